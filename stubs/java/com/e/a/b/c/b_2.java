// Adapter for Universal-Image-Loader's RoundedBitmapDisplayer (obfuscated as com.e.a.b.c.b_2): the real
// displayer, rounding corners by the given radius in pixels.
package com.e.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class b_2 extends RoundedBitmapDisplayer {

    public b_2(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
