/*
 * Returns true if at least one of four boolean preferences is enabled: new, old, VIP or black
 * list. A missing key reads as false, so with no stored settings the result is false.
 */
package com.soldaro.minshbusinessvisitor.utils;

import android.content.Context;

import cn.soldaro.soldaro_app_base.util.Prefs;

public class MessageMindUtils {

    public static boolean isMessageMind(Context context) {
        boolean enableNew = Prefs.getBoolean(context, "ENABLE_NEW", false);
        boolean enableOld = Prefs.getBoolean(context, "ENABLE_OLD", false);
        boolean enableVip = Prefs.getBoolean(context, "ENABLE_VIP", false);
        boolean blackList = Prefs.getBoolean(context, "ENABLE_BLACK_LIST", false);

        return enableNew || enableOld ||
                enableVip || blackList;
    }
}
