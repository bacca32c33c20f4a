/*
 * Null-or-empty checks for strings; a whitespace-only string such as " " counts as non-empty and
 * is returned unchanged.
 */
package cn.soldaro.soldaro_app_base.util;

/**
 * 字符串工具类
 */
public class Strings {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String defaultIfEmpty(String s, String defValue) {
        return isNullOrEmpty(s) ? defValue : s;
    }
}
