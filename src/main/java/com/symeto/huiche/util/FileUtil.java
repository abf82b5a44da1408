package com.symeto.huiche.util;

import java.io.File;

public class FileUtil {

    // 拍照图片的保存目录 (调用者负责创建)
    public static String getImageDir() {
        return PathUtil.getRootDir() + "/huiche/camera";
    }

    // path 可以带 "file://" 前缀
    public static boolean deleteFile(String path) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        // Returns false when File.delete fails, for example when nothing exists at the path.
        return new File(path).delete();
    }
}
