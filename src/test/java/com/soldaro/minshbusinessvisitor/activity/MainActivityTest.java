/*
 * Tests the home screen's two tabs and how it reacts to the notify extra. One test signs in, sets
 * ENABLE_VIP and message_come, and checks the red dot, tab switching, tab colours and the manager
 * tab's counts. The other tests put a token and TOKEN_TIME in Prefs, or leave them out, and check
 * three things. The notify extra must open the message tab. A chosen tab must survive a stop and
 * restart. A missing token must start LoginActivity exactly once. Tests that keep a controller
 * destroy the screen at the end.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.util.Prefs;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.fragment.ManagerFragment;
import com.soldaro.minshbusinessvisitor.fragment.MessageWarnFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchAndManagerTabCountsSeededDevicesAndPersons() {
        StandIn.signIn();
        // Both flags are written before the activity is built, so the screen reads them during
        // setup.
        Prefs.put(RuntimeEnvironment.getApplication(), "ENABLE_VIP", true);
        Prefs.put(RuntimeEnvironment.getApplication(), "message_come", true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(17, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_red_warning).getVisibility());
        // Opening the message tab must hide the red dot and write message_come as false. The read
        // uses a default of true, so a missing key would also fail.
        a.findViewById(R.id.rl_message_mind).performClick();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_layout) instanceof MessageWarnFragment);
        assertEquals(View.GONE, a.findViewById(R.id.view_red_warning).getVisibility());
        assertEquals(false, Prefs.getBoolean(a, "message_come", true));
        a.findViewById(R.id.rl_manager).performClick();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_layout) instanceof ManagerFragment);
        // The selected tab's label takes the statusBar colour and the other tab's label gray3.
        assertEquals(a.getResources().getColor(R.color.statusBar), ((TextView) a.findViewById(R.id.tv_manager)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.gray3), ((TextView) a.findViewById(R.id.tv_message)).getCurrentTextColor());
        // The counts arrive after the manager tab loads, so the two totals are awaited. The normal
        // and exception counts are then read directly: of 5 devices, 2 are normal and 1 is in
        // exception.
        StandIn.await(() -> text(a, R.id.tv_total).equals("13") && text(a, R.id.tv_device_total).equals("/5台"));
        assertEquals("2", text(a, R.id.tv_device_normal));
        assertEquals("1", text(a, R.id.tv_device_exception));
    }

    @Test
    public void notifyWithFreshStoredTokenOpensMessageTabAndUsesTheToken() {
        // A TOKEN_TIME of now makes the stored token fresh, so the screen must take it as the
        // session token instead of signing in.
        Prefs.put(RuntimeEnvironment.getApplication(), "token", "stored");
        Prefs.put(RuntimeEnvironment.getApplication(), "TOKEN_TIME", String.valueOf(System.currentTimeMillis()));
        Intent notify = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notify", true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, notify).setup().get();
        assertEquals("stored", SoldaroApplication.getToken());
        // The notify extra alone selects the message tab.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_layout) instanceof MessageWarnFragment);
    }

    @Test
    public void notifyWithFreshTokenKeepsTheChosenTabOnReturn() {
        Prefs.put(RuntimeEnvironment.getApplication(), "token", "stored");
        Prefs.put(RuntimeEnvironment.getApplication(), "TOKEN_TIME", String.valueOf(System.currentTimeMillis()));
        Intent notify = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notify", true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, notify).setup();
        // The manager tab is chosen after the notify extra has opened the message tab.
        c.get().findViewById(R.id.rl_manager).performClick();
        // A full stop and restart runs onStart and onResume again. The assertion fails if that
        // path goes back to the message tab that notify chose.
        c.pause().stop().restart().start().resume(); // back from another screen
        // Lets the work posted during the restart run before the fragment is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.fl_layout) instanceof ManagerFragment);
        c.pause().stop().destroy(); // its requests with the stale token answer no later test
    }

    @Test
    public void notifyWithoutTokenStartsLoginOnceNotOnEveryReturn() {
        Intent notify = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notify", true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, notify).setup();
        // The restart runs after setup has already started LoginActivity once.
        c.pause().stop().restart().start().resume(); // backed out of the login screen
        int logins = 0;
        // Drains every started intent and counts only those aimed at LoginActivity, so other
        // started screens do not change the count.
        for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(LoginActivity.class.getName())) logins++;
        // Exactly 1: the start made during setup counts, and the restart must not add a second.
        assertEquals(1, logins);
        c.pause().stop().destroy(); // its requests without a token answer no later test
    }
}
