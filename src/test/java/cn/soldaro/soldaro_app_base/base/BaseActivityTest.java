/*
 * Checks BaseActivity's loading dialog and fragment helpers through Screen, a bare subclass whose
 * content is a FrameLayout that serves as the fragment container.
 */
package cn.soldaro.soldaro_app_base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.uicomponent.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // Fragments are added under this id, so the container must carry it.
            content.setId(android.R.id.custom);
            setContentView(content);
        }
    }

    private static String text(LoadingDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_loading_dialog)).getText().toString();
    }

    @Test
    public void loadingDialogIsCreatedOnceAndKeepsItsLastMessage() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        screen.showLoadingDialog();
        LoadingDialog first = screen.mLoadingDialog;
        assertEquals(screen.getString(R.string.mab_loading), text(first));

        // After the message changes to Saving and the dialog is hidden, text set while hidden must
        // be ignored, and showing again must reuse the same dialog with Saving still on it.
        screen.showLoadingDialog("Saving");
        screen.hideLoadingDialog();
        screen.setLoadingDialogText("dropped while hidden");
        screen.showLoadingDialog();

        assertSame(first, screen.mLoadingDialog);
        assertTrue(first.isShowing());
        assertEquals("Saving", text(first));
    }

    @Test
    public void addFragmentSkipsFragmentsAlreadyAdded() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        Fragment a = new Fragment();
        Fragment b = new Fragment();
        screen.addFragment(android.R.id.custom, a);
        // Fragment transactions run on the main looper, so it is idled before each next step or
        // check.
        ShadowLooper.idleMainLooper();
        screen.addFragment(android.R.id.custom, a, b);
        ShadowLooper.idleMainLooper();

        // a was already added, so the second call adds only b, which leaves two fragments.
        assertEquals(2, screen.getSupportFragmentManager().getFragments().size());
        screen.switchFragment(a, b);
        ShadowLooper.idleMainLooper();
        assertTrue(b.isHidden());
    }
}
