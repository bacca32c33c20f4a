/*
 * Runs MainActivity, switches to the monitor tab from the bottom bar, and checks the capture list
 * that tab loads. openMonitorTab signs in, keeps the token for direct HTTP calls, and waits for
 * the first page. The tests then check the default list, narrow it with a chip, open a row's
 * detail screen, and run a face search by returning a seeded person's photo as the camera result.
 */
package com.soldaro.minshbusinessvisitor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.activity.CustomerDetailActivity;
import com.soldaro.minshbusinessvisitor.activity.MainActivity;
import com.soldaro.minshbusinessvisitor.http.API;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MonitorFragmentTest {
    /**
     * Token returned by signIn, sent in the token header when a test fetches data directly.
     */
    private String token;
    private MainActivity main;
    private RecyclerView list;

    /** Signs in, opens the home screen and its monitor tab from the bottom bar, waits for the first page. */
    @Before
    public void openMonitorTab() {
        token = StandIn.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_monitor).performClick();
        list = main.findViewById(R.id.recycler);
        StandIn.await(() -> list.getAdapter().getItemCount() > 0);
    }

    private String row(int i, int id) {
        // Waits until at least i + 1 rows are laid out, since the adapter count can be ahead of
        // layout.
        StandIn.await(() -> list.getChildCount() > i);
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void monitorTabListsTodaysCaptures() {
        // Once the monitor tab is selected, its label takes the statusBar color.
        assertEquals(main.getResources().getColor(R.color.statusBar), ((TextView) main.findViewById(R.id.tv_monitor)).getCurrentTextColor());
        assertEquals(12, list.getAdapter().getItemCount()); // today's seeded captures, latest first
        assertEquals("吴某/女/34", row(0, R.id.tv_info));
        assertEquals("天河店", row(0, R.id.tv_store_name));
    }

    @Test
    public void chipNarrowsTheCaptures() {
        RecyclerView chips = main.findViewById(R.id.ry_title);
        // The chip row is scrolled first so that position 1 has a view holder to click.
        chips.scrollToPosition(1);
        StandIn.await(() -> chips.findViewHolderForAdapterPosition(1) != null);
        chips.findViewHolderForAdapterPosition(1).itemView.performClick(); // 常客
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("常客", row(0, R.id.tv_level));
        assertEquals("杨磊/男/35", row(0, R.id.tv_info));
    }

    @Test
    public void rowOpensThePersonsArrivalRecord() {
        // Called only for its wait, so that row 0 is laid out before it is clicked.
        row(0, R.id.tv_info);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is passed to a real CustomerDetailActivity to check that it loads the
        // person's name and is not finishing.
        CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, next).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        StandIn.await(() -> "吴某".equals(name.getText().toString()));
        assertFalse(detail.isFinishing());
        StandIn.settle(300); // its capture lists too
    }

    @Test
    public void faceSearchWithASeededPersonsPhotoFindsThatPerson() throws Exception {
        main.findViewById(R.id.img_face).performClick();
        // The face button opens a dialog; tapping take-photo starts a camera intent for result
        // that carries an EXTRA_OUTPUT uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The seeded photo is fetched directly with the session token. Its path is Base64-encoded
        // without line breaks and appended to the person-image URL from API.
        byte[] photo = new OkHttpClient().newCall(new Request.Builder().header("token", token)
                .url(API.URL_GET_PERSON_IMG_BY_URI + Base64.encodeToString("biPerson/4.jpg".getBytes(), Base64.NO_WRAP))
                .build()).execute().body().bytes();
        // the camera app writes where the FileProvider uri points (external-path captureImage/)
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath()).toPath(), photo);
        // Delivering RESULT_OK for the same intent hands the written photo to the activity, and
        // the list is then expected to hold exactly one match.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StandIn.await(() -> list.getAdapter().getItemCount() == 1);
        // Only the name before the first slash is compared, because the info text also holds
        // gender and age.
        assertEquals("刘洋", row(0, R.id.tv_info).split("/")[0]);
    }
}
