// Adapter for Universal-Image-Loader's FailReason (obfuscated as com.e.a.b.a.b_2): wraps the real one.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 {

    public final FailReason reason;

    public b_2(FailReason reason) {
        this.reason = reason;
    }
}
