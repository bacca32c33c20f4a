/*
 * Converts dp to whole pixels by scaling with the system display density and adding 0.5 before
 * truncating, e.g. 10 dp at density 1.5 gives 15.
 */
package com.soldaro.minshbusinessvisitor.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸转换；字段初始化时 context 可能尚为 null，故按系统屏幕密度换算
 */
public class ConvertSize {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
