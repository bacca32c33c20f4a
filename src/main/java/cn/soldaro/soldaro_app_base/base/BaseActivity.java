/*
 * Base activity that screens extend to get lifecycle logging, optional fullscreen, toasts, a
 * reusable loading dialog and fragment transaction helpers. Each lifecycle override calls super
 * first. Then, when BaseConfig.IS_DEBUG is set, it writes one verbose line under TAG_LIFE_CYCLE
 * naming the concrete subclass. The loading dialog lives in mLoadingDialog: the first show creates
 * it, and later shows, hides and text changes reuse it; onDestroy dismisses it if it still shows,
 * so its window does not outlive the activity. The fragment helpers use the support
 * fragment manager and commit at once, either strictly or allowing state loss.
 */
package cn.soldaro.soldaro_app_base.base;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.soldaro.soldaro_app_base.BaseConfig;
import cn.soldaro.soldaro_app_base.R;
import cn.soldaro.soldaro_app_base.util.Strings;
import cn.soldaro.soldaro_app_base.util.Toasts;
import com.soldaro.minshbusinessvisitor.uicomponent.LoadingDialog;

/**
 * <b>描 述：</b>Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 加载Dialog
     */
    protected LoadingDialog mLoadingDialog;

    /**
     * Log打印TAG
     */
    protected String mClazzName = this.getClass().getSimpleName();

    /**
     * 默认构造函数
     */
    public BaseActivity() {
        // Field initializers run before this body, so mClazzName already holds the simple name of
        // the runtime subclass, not BaseActivity.
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreate: ");
        }

        // A subclass turns on fullscreen just by implementing FullScreenable. The flag is set
        // inside super.onCreate of the subclass, so it is in place before any content the subclass
        // sets afterwards.
        if (this instanceof FullScreenable) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onRestart: ");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onStart: ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onResume: ");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onPause: ");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onStop: ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onDestroy: ");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onWindowFocusChanged: " +
                    "hasFocus: " + hasFocus);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onSaveInstanceState: ");
        }
    }

    /**
     * find View by id
     *
     * @param id id
     * @param <T> View
     * @return View T
     */
    public <T extends View> T $(@IdRes int id) {
        // The return type is inferred from the assignment target, so callers need no cast. A wrong
        // target type fails with ClassCastException at the call site.
        return findViewById(id);
    }

    /**
     * 获取颜色值
     *
     * @param colorRes 颜色ID
     * @return 颜色值
     */
    @ColorInt
    protected int getColour(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    /**
     * 短时间显示Toast提示
     *
     * @param message 提示内容
     */
    protected void toast(String message) {
        Toasts.showShort(this, message);
    }

    /**
     * 长时间显示Toast提示
     *
     * @param message 提示内容
     */
    protected void toastLong(String message) {
        Toasts.showLong(this, message);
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
        // The dialog is created once and then reused. Example: showLoadingDialog() first builds it
        // with the mab_loading text. showLoadingDialog("Saving") then only updates the text. A
        // later showLoadingDialog() keeps "Saving", because a null or empty message never resets
        // it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(
                    this, Strings.defaultIfEmpty(message, getString(R.string.mab_loading)));
            // This is set only at creation, so every later show of the same instance is also
            // non-cancelable.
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
        // The field is not cleared after dismiss, so the next show reuses the same instance with
        // its last message.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void setLoadingDialogText(String message) {
        // Only a visible dialog is updated; a call while it is hidden is dropped.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setMessage(message);
        }
    }

    protected void addFragment(@IdRes int layoutId, Fragment... fragments) {
        addFragment(layoutId, false, fragments);
    }

    protected void switchFragment(Fragment showFragment, Fragment... hideFragments) {
        switchFragment(showFragment, false, hideFragments);
    }

    protected void addFragment(@IdRes int layoutId, boolean allowLoss, Fragment... fragments) {
        // An empty call commits nothing. Fragments already added are skipped, so repeating a call
        // with the same set adds no duplicates. All new fragments go into one container in a
        // single transaction.
        if (fragments == null || fragments.length == 0) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fg : fragments) {
            if (!fg.isAdded()) {
                ft.add(layoutId, fg);
            }
        }
        // commit() throws IllegalStateException once the activity has saved its state. allowLoss
        // switches to commitAllowingStateLoss, which accepts that the change may be lost on
        // restore.
        if (allowLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    protected void switchFragment(Fragment showFragment, boolean allowLoss, Fragment... hideFragments) {
        // This returns early only when both are null. An empty varargs array is not null, so a
        // null show fragment with no hide fragments still commits an empty transaction.
        if (showFragment == null && hideFragments == null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment not yet added is not shown here, so add it with addFragment first. The hide
        // fragments are hidden without this check.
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

    protected Fragment findFragmentById(@IdRes int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    protected Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void showDialog(DialogFragment dialogFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every dialog shown this way shares one fixed tag. Removing the previous one in the same
        // transaction leaves at most one such dialog. DialogFragment.show adds the new dialog and
        // commits the transaction.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("cn.soldaro.dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        dialogFragment.show(ft, "cn.soldaro.dialog");
    }
}
