/*
 * Covers sign-in on the login screen. A correct account saves the account, password and token to
 * Prefs and opens MainActivity. An empty field or a wrong password shows a toast and opens
 * nothing. A stored token with a current TOKEN_TIME signs in without any typing. Every test starts
 * with Backend.reset.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.util.Prefs;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Types the account and password into a fresh login screen and presses the login button. */
    static LoginActivity login(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_account)).setText(account);
        ((EditText) a.findViewById(R.id.edit_password)).setText(password);
        // The button handler is called directly with a null view instead of through a click.
        a.loginButtonClick(null);
        return a;
    }

    static Intent awaitStarted(android.app.Activity a) {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first non-null intent.
        // getNextStartedActivity consumes that intent, so the returned value is the only copy the
        // caller gets.
        StandIn.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Before
    public void seed() {
        Backend.reset();
    }

    @Test
    public void signInSavesTheTokenAndOpensHome() {
        LoginActivity a = login(StandIn.ACCOUNT, StandIn.PASSWORD);
        assertEquals("当前版本：1.0", ((TextView) a.findViewById(R.id.txt_version_name)).getText().toString());
        assertEquals(MainActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        assertEquals(StandIn.ACCOUNT, Prefs.getString(a, "key_account", null));
        assertEquals(StandIn.PASSWORD, Prefs.getString(a, "password", null));
        assertEquals(SoldaroApplication.getToken(), Prefs.getString(a, "token", null));
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheirMessages() {
        // With an empty password the toast is checked at once, without waiting, so this check
        // happens before any request.
        login(StandIn.ACCOUNT, "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        LoginActivity a = login(StandIn.ACCOUNT, "wrong");
        // The wrong-password message arrives after the backend answers, so it is awaited.
        StandIn.await(() -> "登陆失败:密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // null means the failed sign-in started no other screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void freshStoredTokenSignsInWithoutTyping() {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        Prefs.put(c, "key_account", StandIn.ACCOUNT);
        Prefs.put(c, "password", StandIn.PASSWORD);
        Prefs.put(c, "token", "stored");
        // TOKEN_TIME holds the current time in milliseconds as a string, so the stored token
        // counts as fresh and must be used as it is.
        Prefs.put(c, "TOKEN_TIME", String.valueOf(System.currentTimeMillis()));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Home must already have been started when setup returns, with no typing and no wait.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("stored", SoldaroApplication.getToken());
        assertEquals(null, ShadowDialog.getLatestDialog()); // no second sign-in opening home again

    }
}
