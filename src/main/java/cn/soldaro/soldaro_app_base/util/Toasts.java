/*
 * Shows a message as a short or long Toast, building a new Toast through Toast.makeText on every
 * call.
 */
package cn.soldaro.soldaro_app_base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class Toasts {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
