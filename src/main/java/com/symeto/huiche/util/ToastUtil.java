/*
 * Shows the given text as a Toast with the long duration, Toast.LENGTH_LONG.
 */
package com.symeto.huiche.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * 显示一个Toast
     * @param context
     * @param text
     */
	public static void showToast(Context context,String text){
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
