/*
 * Returns the screen width and height in pixels, taken from the display metrics of the given
 * Context's resources.
 */
package cn.soldaro.soldaro_app_base.util;

import android.content.Context;

/**
 * 屏幕尺寸工具类（像素）
 */
public class Windows {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
