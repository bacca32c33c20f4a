package com.soldaro.minshbusinessvisitor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Test helper: the backend stand-in at its seed, a signed-in token, and waiting on the main looper. */
public final class StandIn {
    public static final String ACCOUNT = "admin", PASSWORD = "123456";

    private StandIn() {
    }

    /**
     * Starts (once) and reseeds the stand-in, signs in as the app does and hands the token to the app.
     * Statics that outlive a Robolectric test (Glide's engine, FileProvider's roots) start afresh.
     */
    public static String signIn() {
        Glide.tearDown();
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Backend.reset();
        AtomicReference<String> token = new AtomicReference<>();
        ApiManager.login(ACCOUNT, PASSWORD, new API.LoginCallback() {
            @Override
            public void onSuccess(String t) {
                token.set(t);
            }

            @Override
            public void onResponse() {
            }

            @Override
            public void onFailed(String message, Throwable throwable) {
                fail(message);
            }
        });
        await(() -> token.get() != null);
        SoldaroApplication.setToken(token.get());
        return token.get();
    }

    /** Adds a row (JSON) to a table of the signed-in stand-in, as its REST "add" does. */
    public static void add(String table, String row) {
        try {
            new OkHttpClient().newCall(new Request.Builder().url("http://visitor-server.example:58822/api/" + table + "/add")
                    .header("token", SoldaroApplication.getToken())
                    .post(RequestBody.create(MediaType.parse("application/json"), row)).build()).execute().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (responses arrive there), at most 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A finger dragged vertically over the view from y to y: down, two moves, up. */
    public static void drag(View layout, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {from, from + (to - from) / 10, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Runs the main looper for the time given, so that answers still on their way land in this test, not the next. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    public static <T> T awaitValue(AtomicReference<T> value) {
        await(() -> value.get() != null);
        assertNotNull(value.get());
        return value.get();
    }

    /** The adapter in a new list on screen, as a screen's (re)created view sets it. */
    public static RecyclerView host(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    /** The texts of the rows the list lays out. */
    public static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
