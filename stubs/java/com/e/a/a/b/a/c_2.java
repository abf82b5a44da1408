// Adapter for Universal-Image-Loader's UsingFreqLimitedMemoryCache (obfuscated as com.e.a.a.b.a.c_2):
// the real memory cache, limited to the given size in bytes.
package com.e.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;

public class c_2 extends UsingFreqLimitedMemoryCache {

    public c_2(int sizeLimit) {
        super(sizeLimit);
    }
}
