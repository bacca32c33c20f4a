/*
 * Reads the app's own version name from the package manager, and returns an empty string when the
 * package lookup throws NameNotFoundException.
 */
package cn.soldaro.soldaro_app_base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具类
 */
public class Apps {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
