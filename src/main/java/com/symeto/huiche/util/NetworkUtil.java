/*
 * Reports whether Wi-Fi or mobile data is connected or still connecting, and returns false only
 * when both are absent or idle.
 */
package com.symeto.huiche.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
    	ConnectivityManager conManager = (ConnectivityManager) context
    			.getSystemService(Context.CONNECTIVITY_SERVICE);
    	// Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; either one being
    	// connected or connecting is enough to return true.
    	NetworkInfo networkInfo = conManager.getNetworkInfo(1);
    	NetworkInfo networkInfo2 = conManager.getNetworkInfo(0);
    	// 没有对应网络类型的设备会返回null
    	if ((networkInfo == null || !networkInfo.isConnectedOrConnecting())
    			&& (networkInfo2 == null || !networkInfo2.isConnectedOrConnecting())) {
    		return false;
    	} else {
    		return true;
    	}
    }
}
