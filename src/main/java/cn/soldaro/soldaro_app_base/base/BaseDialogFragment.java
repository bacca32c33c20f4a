/*
 * Base dialog fragment that inflates a layout supplied by the subclass into a dialog without a
 * title, then hands setup to onInitView. onCreateView stores the inflated root in mRootView, and
 * findViewById and $ search only that root, so lookups work only after it has run. Each onStart
 * passes the dialog window to onWindowPrepare so subclasses can adjust it. show(activity, tag)
 * replaces any dialog already under that tag. The other lifecycle overrides only call super and,
 * when BaseConfig.IS_DEBUG is on, log a TAG_LIFE_CYCLE line naming the subclass.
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.soldaro.soldaro_app_base.BaseConfig;
import cn.soldaro.soldaro_app_base.util.Toasts;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View mRootView;

    /**
     * Log打印TAG
     */
    protected String mClazzName = this.getClass().getSimpleName();

    public BaseDialogFragment() {
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onAttach: ");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onCreate: ");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onCreateView: ");
        }

        // The title has to be removed before the dialog receives its content view, and that comes
        // only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        // This makes the root consume taps on its own empty area instead of passing them to views
        // underneath.
        mRootView.setClickable(true);
        // This runs before the root is returned, when getView() is still null. Subclasses must
        // therefore reach views through mRootView, via $ or findViewById.
        onInitView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onViewCreated: ");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onActivityCreated: ");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onStart: ");
        }
        // onStart runs again on every restart, so onWindowPrepare can be called several times and
        // should set values rather than add to them. A null window skips the hook.
        Window window = getDialog().getWindow();
        if (window != null) {
            onWindowPrepare(window);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onResume: ");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onPause: ");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onStop: ");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onDestroyView: ");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onDestroy: ");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onDetach: ");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " -- onSaveInstanceState: ");
        }
    }

    /**
     * find View by id
     * @param id    id
     * @param <T>   View
     * @return  View T
     */
    protected <T extends View> T $(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * find View by id
     * @param id    id
     * @param <T>   View
     * @return  View T
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        // This throws NullPointerException if called before onCreateView has set mRootView.
        return mRootView.findViewById(id);
    }

    /**
     * 短时间显示Toast提示
     *
     * @param message 提示内容
     */
    protected void toast(String message) {
        // getActivity() returns null while the fragment is detached, so call the toast and colour
        // helpers only while it is attached.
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
        return ContextCompat.getColor(getActivity(), colorRes);
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Any fragment already under the tag is removed, and this one is added in the same
     * transaction, so repeated calls with one tag leave a single instance. show(ft, tag) commits
     * that transaction.
     */
    public void show(FragmentActivity activity, String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        show(ft, tag);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void onInitView(@Nullable Bundle savedInstanceState);

    /**
     * An empty hook, called from onStart with the non-null dialog window; override it to change
     * window attributes.
     */
    public void onWindowPrepare(@NonNull Window window) {

    }
}
