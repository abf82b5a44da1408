// Stand-in for MobTools' R helper: number and date parsing, screen size, and a URL's query and
// fragment parameters as a Bundle.
package com.mob.tools.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class R {

    public static int parseInt(String s) {
        return Integer.parseInt(s);
    }

    public static long parseLong(String s) {
        return Long.parseLong(s);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; text in another form throws
    public static long strToDate(String s) {
        return parse(s, "yyyy-MM-dd HH:mm:ss");
    }

    // "yyyy-MM-dd" to epoch milliseconds; text in another form throws
    public static long dateStrToLong(String s) {
        return parse(s, "yyyy-MM-dd");
    }

    private static long parse(String s, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(s).getTime();
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    // The name=value pairs after '?' and after '#', decoded.
    public static Bundle urlToBundle(String url) {
        Bundle bundle = new Bundle();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            putPairs(bundle, url.substring(query + 1, fragment > query ? fragment : url.length()));
        }
        if (fragment >= 0) {
            putPairs(bundle, url.substring(fragment + 1));
        }
        return bundle;
    }

    private static void putPairs(Bundle bundle, String pairs) {
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                bundle.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
    }
}
