// Stand-in for MobTools' log helper under its obfuscated name f: c(Throwable) logs a warning.
package com.mob.tools.utils;

import android.util.Log;

public class f {
    public static void c(Throwable t) {
        Log.w("MobTools", t);
    }
}
