/*
 * Reads and writes String and boolean values in one private SharedPreferences file named by
 * BaseConfig.SHARE_FILE_NAME, and each call looks the file up again through the given Context.
 */
package cn.soldaro.soldaro_app_base.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.soldaro.soldaro_app_base.BaseConfig;

/**
 * SharedPreferences 工具类，文件名为 BaseConfig.SHARE_FILE_NAME
 */
public class Prefs {

    private static SharedPreferences of(Context context) {
        return context.getSharedPreferences(BaseConfig.SHARE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getString right after sees the new value.
        of(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        of(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return of(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return of(context).getBoolean(key, defValue);
    }
}
