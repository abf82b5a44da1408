// Adapter for Universal-Image-Loader's UnlimitedDiskCache (obfuscated as com.e.a.a.a.a.b_2): the real
// disk cache in the given folder.
package com.e.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class b_2 extends UnlimitedDiskCache {

    public b_2(File cacheDir) {
        super(cacheDir);
    }
}
