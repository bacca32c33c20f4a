/*
 * Application that turns on multidex and keeps a static reference to itself. The static getToken
 * and setToken reach an in-memory token through that reference. The token lives only as long as
 * the process.
 */
package com.soldaro.minshbusinessvisitor;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class SoldaroApplication extends MultiDexApplication {
    private static SoldaroApplication mInstance;
    private String mToken;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //分包机制初始化
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The static token accessors depend on this assignment; calling them before onCreate runs
        // throws a NullPointerException on the null instance.
        mInstance = this;
    }

    public static SoldaroApplication getmInstance() {
        return mInstance;
    }

    public static void setmInstance(SoldaroApplication mInstance) {
        SoldaroApplication.mInstance = mInstance;
    }

    private String _getToken() {
        return mToken;
    }

    private void _setToken(String token) {
        this.mToken = token;
    }

    /**
     * The token is read straight from the field and may be null if setToken was never called.
     */
    public static String getToken() {
        return mInstance._getToken();
    }

    public static void setToken(String token) {
        mInstance._setToken(token);
    }
}
