// Stand-in for MobTools' DeviceHelper under its obfuscated name c_2: c() the device id
// (Settings.Secure.ANDROID_ID), x() the device's extra info (none here).
package com.mob.tools.utils;

import android.content.Context;
import android.provider.Settings;

public class c_2 {
    private final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 a(Context context) {
        return new c_2(context.getApplicationContext());
    }

    public String c() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String x() {
        return "";
    }
}
