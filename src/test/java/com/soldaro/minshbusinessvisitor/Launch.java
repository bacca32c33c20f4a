/*
 * Resolves the launcher intent, builds that activity, lets the main looper run for three seconds,
 * then prints the texts of visible views and draws the window into a PNG. When the account
 * property is set, it fills the two sign-in fields, clicks the first button it finds and waits for
 * either a started activity, which it shows the same way, or a toast, which it prints.
 */
package com.soldaro.minshbusinessvisitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import backend.Backend;

/**
 * The app's host (README, "Run"): starts the stand-ins, launches the manifest's launcher activity,
 * prints its visible texts and writes target/screen-1.png; with -Daccount and -Dpassword it signs in
 * and does the same for the screen it reaches (target/screen-2.png). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        Backend.ensureStarted();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity a = show(launch, 1);
        // Without an account the run ends after the first screen.
        if (System.getProperty("account") == null) return;
        ((EditText) a.findViewById(R.id.edit_account)).setText(System.getProperty("account"));
        ((EditText) a.findViewById(R.id.edit_password)).setText(System.getProperty("password", ""));
        // The first Button in a depth-first walk of the window is clicked; find returns null when
        // there is none.
        find(a.getWindow().getDecorView(), Button.class).performClick();
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity takes the intent off its queue, so the lambda keeps
        // it in next[0]; await fails the run after 15 seconds.
        StandIn.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null || ShadowToast.getTextOfLatestToast() != null);
        if (next[0] == null) System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
        else show(next[0], 2);
    }

    private static Activity show(Intent intent, int n) throws Exception {
        // The intent must name a component, whose class is loaded by name and set up through to a
        // resumed activity.
        @SuppressWarnings("unchecked")
        Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        // Three seconds of looper time let responses and layout land before the screen is read.
        long end = System.currentTimeMillis() + 3000;
        StandIn.await(() -> System.currentTimeMillis() > end);
        View root = a.getWindow().getDecorView();
        System.out.println("== " + a.getClass().getSimpleName());
        print(root);
        // The bitmap takes the decor view's laid-out size, and a zero width or height makes
        // createBitmap throw; the target folder must exist for the file to open.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        String file = "target/screen-" + n + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file);
        return a;
    }

    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A view that is not shown stops the walk, so nothing inside a hidden group prints; an
            // empty text falls back to the hint, so empty input fields still print their prompt.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) System.out.println(s);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }
}
