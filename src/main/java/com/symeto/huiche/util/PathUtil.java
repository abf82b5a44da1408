/*
 * Gives the absolute path of the external storage directory.
 */
package com.symeto.huiche.util;

import android.os.Environment;

public class PathUtil {

    // 外部存储根目录
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
