/*
 * Declares a single static themeChange method taking a Context, with an empty body.
 */
package com.soldaro.minshbusinessvisitor.utils;

import android.content.Context;

public class ThemeColor {

    public  static void themeChange(Context context){
    }
}
