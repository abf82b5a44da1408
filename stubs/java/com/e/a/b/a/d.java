// Adapter for Universal-Image-Loader's ImageScaleType (obfuscated as com.e.a.b.a.d): each value names
// the real UIL value.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum d {
    EXACTLY(ImageScaleType.EXACTLY),
    IN_SAMPLE_POWER_OF_2(ImageScaleType.IN_SAMPLE_POWER_OF_2);

    public final ImageScaleType type;

    d(ImageScaleType type) {
        this.type = type;
    }
}
