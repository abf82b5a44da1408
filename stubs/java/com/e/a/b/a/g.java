// Adapter for Universal-Image-Loader's QueueProcessingType (obfuscated as com.e.a.b.a.g): each value
// names the real UIL value.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum g {
    LIFO(QueueProcessingType.LIFO);

    public final QueueProcessingType type;

    g(QueueProcessingType type) {
        this.type = type;
    }
}
