/*
 * Base fragment that inflates a layout given by the subclass, hands setup to onInitView, and adds
 * view lookup, toasts, colours, a reusable loading dialog and fragment transaction helpers.
 * mRootView, set in onCreateView, backs every view lookup. mLoadingDialog is created on the first
 * show and reused after that. addFragment and switchFragment use the child fragment manager, so
 * they manage fragments nested inside this one, while removeParentFragment uses the host
 * activity's manager. The lifecycle overrides call super and, when BaseConfig.IS_DEBUG is on, log a
 * TAG_LIFE_CYCLE line with the subclass name; onDestroyView also dismisses a loading dialog that
 * still shows, so its window does not outlive the activity.
 */
package cn.soldaro.soldaro_app_base.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.soldaro.soldaro_app_base.BaseConfig;
import cn.soldaro.soldaro_app_base.R;
import cn.soldaro.soldaro_app_base.util.Strings;
import cn.soldaro.soldaro_app_base.util.Toasts;
import com.soldaro.minshbusinessvisitor.uicomponent.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    protected LoadingDialog mLoadingDialog;
    protected View mRootView;

    /**
     * Log打印TAG
     */
    protected String mClazzName = this.getClass().getSimpleName();

    /**
     * mClazzName is initialized before this body runs, so the log shows the concrete subclass
     * name.
     */
    public BaseFragment() {
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onAttach: ");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreate: ");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreateView: ");
        }

        // Passing the container with attach set to false gives the root LayoutParams suited to
        // that container without adding it; the fragment manager attaches it later.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        // This consumes taps on empty parts of the root, so they do not reach fragments stacked
        // beneath it in the same container.
        mRootView.setClickable(true);
        // getView() is still null until this method returns, so subclasses reach views through
        // mRootView, via $ or findViewById.
        onInitView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onViewCreated: ");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onActivityCreated: ");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onStart: ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onResume: ");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onPause: ");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onStop: ");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoadingDialog();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onDestroyView: ");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onDestroy: ");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onDetach: ");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onSaveInstanceState: ");
        }
    }

    /**
     * find View by id
     * @param id    id
     * @param <T>   View
     * @return  View T
     */
    public <T extends View> T $(@IdRes int id) {
        // This delegates to this class's findViewById, which searches mRootView. The return type
        // is inferred from the assignment target.
        return findViewById(id);
    }

    /**
     * find View by id
     * @param id    id
     * @param <V>   View
     * @return  View V
     */
    protected <V extends View> V findViewById(@IdRes int id) {
        // This throws NullPointerException before onCreateView. After onDestroyView it still
        // searches the old root, because this class never clears the field.
        return mRootView.findViewById(id);
    }

    /**
     * 短时间显示Toast提示
     *
     * @param message 提示内容
     */
    protected void toast(String message) {
        Toasts.showShort(getActivity(), message);
    }

    /**
     * 长时间显示Toast提示
     *
     * @param message 提示内容
     */
    protected void toastLong(String message) {
        Toasts.showLong(getActivity(), message);
    }

    /**
     * 获取颜色值
     *
     * @param colorRes 颜色ID
     * @return 颜色值
     */
    @ColorInt
    protected int getColour(@ColorRes int colorRes) {
        // This uses getContext() while the toasts use getActivity(). Both are null when the
        // fragment is detached, so call these only while it is attached.
        return ContextCompat.getColor(getContext(), colorRes);
    }

    protected void addFragment(@IdRes int layoutId, Fragment... fragments) {
        addFragment(layoutId, false, fragments);
    }

    protected void switchFragment(Fragment showFragment, Fragment... hideFragments) {
        switchFragment(showFragment, false, hideFragments);
    }

    protected void addFragment(@IdRes int layoutId, boolean allowLoss, Fragment... fragments) {
        if (fragments == null || fragments.length == 0) return;
        // With the child manager, layoutId must name a container inside this fragment's own
        // layout. Fragments already added are skipped, so repeated calls do not duplicate them.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (Fragment fg : fragments) {
            if (!fg.isAdded()) {
                ft.add(layoutId, fg);
            }
        }
        // commit() throws IllegalStateException after state has been saved; allowLoss uses
        // commitAllowingStateLoss instead.
        if (allowLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    protected void switchFragment(Fragment showFragment, boolean allowLoss, Fragment... hideFragments) {
        if (showFragment == null && hideFragments == null) return;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Only a fragment that is already added gets shown, while the hide fragments are hidden
        // without this check. A null show fragment with no hide fragments still commits an empty
        // transaction, because an empty varargs array is not null.
        if (showFragment != null && showFragment.isAdded()) {
            ft.show(showFragment);
        }
        if (hideFragments != null && hideFragments.length > 0) {
            for (Fragment fg : hideFragments) {
                ft.hide(fg);
            }
        }
        if (allowLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    protected void removeParentFragment(Fragment fragment) {
        removeParentFragment(fragment, false, false);
    }

    protected void removeParentFragment(Fragment fragment, boolean anim, boolean allowLoss) {
        // This uses the activity's manager, not the child one, so the fragment passed in must
        // belong to the activity level, for example this fragment itself.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (anim) {
            // For a removal only the exit animation, fade_out, actually plays, because nothing
            // enters.
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        ft.remove(fragment);
        // The single-argument overload passes false, so it commits strictly and throws if the
        // activity has already saved its state.
        if (allowLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    /**
     * 显示加载Dialog
     */
    protected void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /**
     * 显示加载Dialog
     *
     * @param message Loading提示
     */
    protected void showLoadingDialog(@Nullable String message) {
        // Created once and reused. Example: showLoadingDialog() builds it with the mab_loading
        // text. showLoadingDialog("Saving") then only changes the text. A later
        // showLoadingDialog() keeps "Saving", because a null or empty message never resets it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(
                    getActivity(), Strings.defaultIfEmpty(message, getString(R.string.mab_loading)));
            // Set once, so it holds for every reuse. The dialog is built with getActivity(), so
            // the first show must happen while the fragment is attached.
            mLoadingDialog.setCancelable(false);
        } else if (!Strings.isNullOrEmpty(message)) {
            mLoadingDialog.setMessage(message);
        }
        mLoadingDialog.show();
    }

    /**
     * 隐藏加载Dialog
     */
    protected void hideLoadingDialog() {
        // The field is kept after dismiss, so the next show reuses the instance with its last
        // text.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void setLoadingDialogText(String message) {
        // A call made while the dialog is hidden is ignored, so the text it carries is lost.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setMessage(message);
        }
    }

    public View getRootView() {
        return mRootView;
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Called from onCreateView with the same savedInstanceState, which is null on a fresh
     * creation.
     */
    protected abstract void onInitView(@Nullable Bundle savedInstanceState);
}
