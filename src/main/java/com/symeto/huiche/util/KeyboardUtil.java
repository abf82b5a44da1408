/*
 * Hides the soft keyboard of an activity's window. It also forwards phone dialing to PhoneUtil
 * with the arguments in PhoneUtil's order.
 */
package com.symeto.huiche.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    // 隐藏软键盘
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still supplies this window's token, so the hide
            // request targets the right window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void callPhone(String phone, Context context) {
        PhoneUtil.callPhone(context, phone);
    }
}
