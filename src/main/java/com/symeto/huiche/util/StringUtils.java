/*
 * String checks for null or blank text and for mobile numbers. It also formats dates as text, and
 * the three phone aliases all call isMobile.
 */
package com.symeto.huiche.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    // null 或 "" 返回 true
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // null、"" 或只有空白返回 true
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    // 11 位大陆手机号码, 以 1 开头
    public static boolean isMobile(String phone) {
        // matches needs the whole string: "1" followed by exactly 10 digits passes. A leading "+",
        // a space or a 12-digit string fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isMobileNumber(String phone) {
        return isMobile(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobile(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobile(phone);
    }

    public static String formatDate(Date date) {
        // A new SimpleDateFormat is built on each call, using the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
