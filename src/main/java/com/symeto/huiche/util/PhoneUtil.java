/*
 * Opens the system dialer with a number filled in. dial is an alias of callPhone.
 */
package com.symeto.huiche.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtil {

    // 打开拨号界面并填好号码
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only shows the number in the dialer and waits for the user to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static void dial(Context context, String phone) {
        callPhone(context, phone);
    }
}
