// Adapter for Universal-Image-Loader's Md5FileNameGenerator (obfuscated as com.e.a.a.a.b.c_2): the real
// generator.
package com.e.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
}
