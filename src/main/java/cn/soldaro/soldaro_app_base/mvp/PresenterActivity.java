/*
 * Activity that owns one presenter for its whole life and acts as that presenter's IView. The
 * presenter is built once in onCreate through onCreatePresenter, and is finished and dropped in
 * onDestroy. The activity counts as active until it starts finishing.
 */
package cn.soldaro.soldaro_app_base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.base.BaseActivity;

/**
 * 带有子窗口处理组件的Activity
 * <p>该Activity已经定义了 PresenterActivity onCreate(),onDestroy()方法</p>
 * <p>使用 onCreatePresenter() factory模式来实现实例的创建</p>
 */

public abstract class PresenterActivity<P extends IPresenter> extends BaseActivity implements IView {

    private P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 上述方法执行后 IView#is_active已经或可以返回正确的结果 */
        mPresenter = onCreatePresenter();
    }

    /**
     * presenter 不提供setter方法 不允许在使用过程中改变实例
     *
     * @return P 实例
     */
    protected P getPresenter() {
        // mPresenter is null before onCreate has run and again after onDestroy, so calls outside
        // that window throw.
        if (mPresenter == null) {
            throw new RuntimeException("shoule call this method after onCreatePresenter");
        }
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.finish();
        }
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    public boolean is_active() {
        // Turns false as soon as finish() has been called, so a BasePresenter stops sending work
        // to this view from then on, even before onDestroy.
        return !isFinishing();
    }

    @Override
    public void show_message(String message) {
        // Delegates to the toast inherited from BaseActivity.
        toast(message);
    }

    @Override
    public Context context() {
        return this;
    }

    @NonNull
    protected abstract P onCreatePresenter();
}
