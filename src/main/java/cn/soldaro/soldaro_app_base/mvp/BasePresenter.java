/*
 * Presenter base that holds its view only through a WeakReference, so the presenter never keeps an
 * Activity or Fragment alive, and it checks isViewActive before touching the view. Work meant for
 * the view goes through runOnUiThread, which drops the action when the view is gone or inactive
 * and otherwise runs it or posts it to mHandler. finish, which the Presenter* hosts call on
 * destroy, clears the reference and all queued callbacks. After finish, isViewActive is false, so
 * runOnUiThread returns before it reaches the nulled handler; finish, the check and the post share
 * the presenter's lock, so a worker thread's check and post are never split by finish.
 */
package cn.soldaro.soldaro_app_base.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.soldaro.soldaro_app_base.BaseConfig;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类
 * <p>实现接口 IPresenter</p>
 * <p>[Activity/Fragment] - [Presenter] - [Model]</p>
 * <p>[Activity/Fragment] - 含IVIEW</p>
 * <p>View 以弱引用持有</p>
 */

public class BasePresenter<V extends IView> implements IPresenter {

    protected String mClazzName = getClass().getSimpleName();

    private WeakReference<V> mView;
    private Handler mHandler;

    public BasePresenter(V mvpView) {
        if (BaseConfig.IS_DEBUG) Log.i(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
        // A Handler built without a Looper binds to the constructing thread's Looper, so posted
        // actions reach the main thread only if the presenter is created there.
        mHandler = new Handler();
        mView = new WeakReference<V>(mvpView);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected WeakReference<V> getViewReference() {
        return mView;
    }

    protected Context getContext() {
        // Returns null when the view has been collected or reports itself inactive.
        return isViewActive() ? mView.get().context() : null;
    }

    protected V getView() {
        return mView.get();
    }

    protected synchronized boolean isViewActive() {
        return mView != null && mView.get() != null && mView.get().is_active();
    }

    /**
     * 判断是否为主线程  是则直接执行 否则切换到主线程执行
     * 视图不可用时不执行
     */
    protected final synchronized void runOnUiThread(Runnable action) {
        if (action == null) return;
        if (!isViewActive()) return;
        // Off the main thread the action is queued; on the main thread it runs at once, before
        // this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(action);
        } else {
            action.run();
        }
    }

    protected final synchronized void runOnUiThread(Runnable action, long delayMillis) {
        if (action == null) return;
        if (!isViewActive()) return;
        // Always posts, even on the main thread, and the active check happens now, not when the
        // delayed action later runs.
        mHandler.postDelayed(action, delayMillis);
    }

    protected final void clearTaskQueue() {
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void start() {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  start: ");
    }

    @Override
    public synchronized void finish() {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  finish: ");
        if (mView != null) {
            mView.clear();
            mView = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
