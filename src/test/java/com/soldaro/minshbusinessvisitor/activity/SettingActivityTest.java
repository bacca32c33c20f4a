/*
 * Covers the settings screen and the password change screen. The first test checks that the
 * signed-in user is shown and that logging out blanks the stored token and password and restarts
 * at login in a fresh task. The second walks the password change through a mismatched repeat, a
 * wrong original password and then a correct change, and finally signs in with the new password to
 * show the change was saved. Both tests start from StandIn.signIn, and the second reuses
 * LoginActivityTest's helpers to wait for started screens and to log in.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.util.Prefs;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Sets the text of the EditText with the given id on the password change screen.
     */
    private static void type(UpdatePasswordActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void settingsShowTheUserAndLogOutClearsTheToken() {
        StandIn.signIn();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView user = a.findViewById(R.id.tv_user);
        StandIn.await(() -> user.getText().toString().equals("当前用户:admin"));
        // Values are written only after the user text has shown up, so the logout click has
        // something to clear.
        Prefs.put(a, "token", "t");
        Prefs.put(a, "password", StandIn.PASSWORD);
        a.findViewById(R.id.rl_login_out).performClick();
        // Logout leaves an empty string rather than removing the key, since a removed key would
        // return the null default here.
        assertEquals("", Prefs.getString(a, "token", null));
        assertEquals("", Prefs.getString(a, "password", null));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags()); // no signed-in screen stays behind
    }

    @Test
    public void changedPasswordSignsIn() {
        StandIn.signIn();
        UpdatePasswordActivity a = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(a, R.id.ed_origin_password, "wrong");
        // A wrong original password still lets the flow move on; it is only rejected after the
        // finish click further down.
        a.findViewById(R.id.tv_next).performClick();
        type(a, R.id.ed_new_password, "654321");
        type(a, R.id.ed_new_password_again, "654320");
        a.findViewById(R.id.tv_finish).performClick();
        // The mismatch is caught on the device, so the toast is there at once without waiting.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_new_password_again, "654321");
        a.findViewById(R.id.tv_finish).performClick();
        // This error arrives asynchronously from the password check, hence the wait, unlike the
        // mismatch above.
        StandIn.await(() -> "修改出错:原始密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.ed_origin_password, StandIn.PASSWORD);
        a.findViewById(R.id.tv_next).performClick();
        type(a, R.id.ed_new_password, "654321");
        type(a, R.id.ed_new_password_again, "654321");
        a.findViewById(R.id.tv_finish).performClick();
        Intent started = LoginActivityTest.awaitStarted(a);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags()); // no signed-in screen stays behind
        // Logging in with the new password proves the change was stored.
        LoginActivity login = LoginActivityTest.login(StandIn.ACCOUNT, "654321");
        assertEquals(MainActivity.class.getName(), LoginActivityTest.awaitStarted(login).getComponent().getClassName());
    }
}
