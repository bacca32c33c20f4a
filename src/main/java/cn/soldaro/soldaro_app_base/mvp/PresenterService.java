/*
 * Service that owns one presenter and acts as its IView, creating the presenter in onCreate and
 * finishing it in onDestroy.
 */
package cn.soldaro.soldaro_app_base.mvp;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.soldaro.soldaro_app_base.base.BaseService;

public abstract class PresenterService<P extends IPresenter> extends BaseService implements IView {

    private P mPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        mPresenter = onCreatePresenter();
    }

    protected P getPresenter() {
        if (mPresenter == null) {
            // mPresenter is null before onCreate and after onDestroy, so calls at those times
            // throw.
            throw new RuntimeException("shoule call this method after createPresenter");
        }
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.finish();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void show_message(String message) {
        toast(message);
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public boolean is_active() {
        // Always active, so a BasePresenter keeps running UI actions until its finish clears the
        // view reference.
        return true;
    }

    @NonNull
    protected abstract P onCreatePresenter();
}
