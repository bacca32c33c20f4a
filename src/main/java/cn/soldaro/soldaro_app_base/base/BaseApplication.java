/*
 * Base application that logs its creation when debugging and installs itself as the default
 * uncaught-exception handler for every thread. On a crash it prints the stack trace, opens
 * CrashActivity with the throwable, and then kills its own process. Subclasses may override either
 * of the last two steps.
 */
package cn.soldaro.soldaro_app_base.base;

import android.app.Application;
import android.os.Process;
import android.util.Log;

import cn.soldaro.soldaro_app_base.BaseConfig;

/**
 * <b>描 述：</b> Application基类
 */

public abstract class BaseApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Log打印TAG
     */
    protected String mClazzName = this.getClass().getSimpleName();

    public BaseApplication() {
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreate: ");
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        // The crash page is started before the process is killed; the other way round, nothing
        // would run after the kill.
        _openCrashPage(e);
        _exit();
    }

    protected void _openCrashPage(Throwable e) {
        CrashActivity.start(this, e);
    }

    protected void _exit() {
        Process.killProcess(Process.myPid());
    }
}
