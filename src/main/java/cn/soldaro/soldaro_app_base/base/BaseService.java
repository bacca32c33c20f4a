/*
 * Base class for Android services that logs each lifecycle callback under
 * BaseConfig.TAG_LIFE_CYCLE when BaseConfig.IS_DEBUG is set, then falls through to the framework's
 * default behaviour. It also gives subclasses short and long toast helpers. Every log line carries
 * the runtime subclass name held in mClazzName.
 */
package cn.soldaro.soldaro_app_base.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.soldaro.soldaro_app_base.BaseConfig;
import cn.soldaro.soldaro_app_base.util.Toasts;

/**
 * 服务基类
 */

public abstract class BaseService extends Service {

    /**
     * Takes the runtime class, so a subclass named UploadService logs as "UploadService". Field
     * initializers run before the constructor body, so the constructor's log line already has the
     * name.
     */
    protected String mClazzName = getClass().getSimpleName();

    public BaseService() {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreate: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onBind: ");
        // Returning null gives clients no binder, so a subclass must override this to support
        // binding.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onUnbind: ");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onRebind: ");
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onDestroy: ");
        super.onDestroy();
    }

    protected void toast(String msg) {
        // Uses the service itself as the Context handed to Toasts.
        Toasts.showShort(this, msg);
    }

    protected void toastLong(String msg) {
        Toasts.showLong(this, msg);
    }
}
