package com.soldaro.minshbusinessvisitor.utils;

import android.content.Context;

import cn.soldaro.soldaro_app_base.util.Prefs;

public class MessageMindUtils {

    public static boolean isMessageMind(Context context) {
        boolean enbaleNew = Prefs.getBoolean(context, "ENABLE_NEW", false);
        boolean enbaleOld = Prefs.getBoolean(context, "ENABLE_OLD", false);
        boolean enbaleVip = Prefs.getBoolean(context, "ENABLE_VIP", false);
        boolean blackList = Prefs.getBoolean(context, "ENABLE_BLACK_LIST", false);

        return enbaleNew || enbaleOld ||
                enbaleVip || blackList;
    }
}
