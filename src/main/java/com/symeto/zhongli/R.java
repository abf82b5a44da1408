package com.symeto.zhongli;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02008f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07000b;
    }
}
