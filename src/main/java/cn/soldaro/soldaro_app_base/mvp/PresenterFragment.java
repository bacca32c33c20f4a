/*
 * Plain Fragment counterpart of the dialog host. One presenter is created in onCreate through
 * onCreatePresenter and finished in onDestroy, and isAdded decides whether the view counts as
 * active.
 */
package cn.soldaro.soldaro_app_base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.base.BaseFragment;

public abstract class PresenterFragment<P extends IPresenter> extends BaseFragment implements IView {

    private P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = onCreatePresenter();
    }

    protected P getPresenter() {
        if (mPresenter == null) {
            throw new RuntimeException("shoule call this method after onCreatePresenter");
        }
        return mPresenter;
    }

    @Override
    public boolean is_active() {
        // False before attach and after removal, so a BasePresenter skips UI actions during those
        // periods.
        return isAdded();
    }

    @Override
    public void show_message(String message) {
        toast(message);
    }

    @Override
    public Context context() {
        // Can be null when detached; BasePresenter.getContext avoids this by checking is_active
        // first.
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
