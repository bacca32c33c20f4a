/*
 * DialogFragment that owns one presenter and acts as its IView. The presenter is created in
 * onCreate through onCreatePresenter and finished in onDestroy. The fragment reports itself active
 * only while it is added to an activity.
 */
package cn.soldaro.soldaro_app_base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.base.BaseDialogFragment;

/**
 * DialogFragment 支持 MVP 模式
 */

public abstract class PresenterDialogFragment<P extends IPresenter> extends BaseDialogFragment implements IView {

    private P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = onCreatePresenter();
    }

    protected P getPresenter() {
        // Throws before onCreate and after onDestroy, when no presenter is held.
        if (mPresenter == null) {
            throw new RuntimeException("shoule call this method after onCreatePresenter");
        }
        return mPresenter;
    }

    @Override
    public boolean is_active() {
        return isAdded();
    }

    @Override
    public void show_message(String message) {
        toast(message);
    }

    @Override
    public Context context() {
        // May be null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.finish();
        }
        mPresenter = null;
        super.onDestroy();
    }

    @NonNull
    protected abstract P onCreatePresenter();
}
