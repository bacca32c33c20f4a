/*
 * Opens MessageWarnFragment in a bare FragmentActivity and checks its two lists: arrivals, and
 * device state changes. show attaches the fragment, switches to the exception tab when that list
 * is asked for, and waits through rows until the adapter holds the expected count and a row is
 * laid out. The tests then read rows by adapter position, click them, and check the activity or
 * dialog that opens. Records are added with StandIn.add either before the fragment opens or before
 * a pull-down that reloads, and each test signs in first.
 */
package com.soldaro.minshbusinessvisitor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.activity.DeviceDetailActivity;
import com.soldaro.minshbusinessvisitor.activity.PersonDetailActivity;
import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.StoreDeviceBean;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home message tab: today's arrivals (seeded captures of day 0) and device state changes. */
@RunWith(RobolectricTestRunner.class)
public class MessageWarnFragmentTest {

    /**
     * Set by show; rows and the intent checks read from it, so show must run first in every test.
     */
    private FragmentActivity activity;

    private RecyclerView show(int listId, int rows) {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageWarnFragment()).commitNow();
        // Only the exception list needs a tab click; the arrivals list loads without one.
        if (listId == R.id.exception_list) activity.findViewById(R.id.tv_exception_remind).performClick();
        return rows(listId, rows);
    }

    private RecyclerView rows(int listId, int rows) {
        RecyclerView list = activity.findViewById(listId);
        // Both conditions are needed: the count can match before any row is laid out, and
        // findViewHolderForAdapterPosition would then return null.
        StandIn.await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Works only for positions that are currently laid out; for any other position the holder
        // is null and this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void arrivalsNewestFirstLoadMoreOnPullUpAndRefreshOnPullDown() throws Exception {
        StandIn.signIn();
        // Timestamps start at the day's first millisecond and step by 1 ms, so all 21 fall today
        // yet sort after every seeded capture when the newest comes first.
        long dayStart = DateUtils.getDayStartMilli(System.currentTimeMillis());
        for (int i = 0; i < 21; i++) { // 12 seeded today + 21 older ones today: 33, one more than a page
            StandIn.add("biFaceCapture", "{\"personId\":7,\"customerId\":1,\"customerStoreId\":1,\"gender\":1,\"age\":17,\"timestamp\":" + (dayStart + i) + "}");
        }
        // show waits for exactly 32 of the 33 rows, which leaves one row for the pull-up to load.
        RecyclerView list = show(R.id.arrived_list, 32);
        assertEquals("吴某", text(list, 0, R.id.tv_name)); // seeded 17h, 16h
        assertEquals("男/48", text(list, 1, R.id.tv_sex_and_age));
        // The store-and-time text starts with the store name followed by a newline.
        assertTrue(text(list, 0, R.id.tv_store_and_time).startsWith("天河店\n"));

        PullRefreshLayout layout = activity.findViewById(R.id.refresh_layout);
        // Scrolling to the last row and idling the looper leaves the list at its bottom, where a
        // drag from y 300 up to 100 counts as a pull-up that loads the next page.
        list.scrollToPosition(31);
        ShadowLooper.idleMainLooper();
        StandIn.drag(layout, 300, 100);
        rows(R.id.arrived_list, 33);
        assertEquals(0f, list.getTranslationY(), 0f); // the load-more footer went back

        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // Back at the top, a drag from 100 down to 300 refreshes. The refresh reloads only the
        // first page, so the count drops back to 32.
        StandIn.drag(layout, 100, 300);
        rows(R.id.arrived_list, 32);
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void storeChoiceFiltersAndTapsOpenViewerAndPerson() {
        StandIn.signIn();
        RecyclerView list = show(R.id.arrived_list, 12);
        activity.findViewById(R.id.img_choice_store).performClick();
        // The wait needs both an AlertDialog and its list view, because the click below goes to an
        // item of that list.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        // Item 1 is the second store in the chooser; the label check below confirms which store
        // was picked.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        list = rows(R.id.arrived_list, 3); // 福田店 today: seeded 14h15m, 13h, 12h20m
        assertEquals("福田店", ((TextView) activity.findViewById(R.id.tv_show_store)).getText().toString());
        assertEquals("陈静", text(list, 1, R.id.tv_name));

        // Tapping a row opens PersonDetailActivity with the row's person_id extra, which is 5 for
        // position 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("person_id", 0));

        // Tapping the head image opens a dialog after the main looper idles. Its page label counts
        // from 1, so the second of three rows reads 2/3.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_head).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2/3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_page)).getText().toString());
    }

    @Test
    public void exceptionTabListsStateChangesAndOpensDevice() {
        StandIn.signIn();
        RecyclerView list = show(R.id.exception_list, 2); // seeded today: SN-0003 online at 9h, SN-0002 exception at 8h
        // Rows are listed newest first, so the 9h row comes before the 8h row.
        assertEquals("福田店入口", text(list, 0, R.id.tv_describe));
        assertEquals("南山店出口", text(list, 1, R.id.tv_describe));
        // A row that went to the exception state shows the app's exception string as its info.
        assertEquals(activity.getString(R.string.exception), text(list, 1, R.id.tv_info));

        // Tapping a row opens DeviceDetailActivity with a serialized StoreDeviceBean whose id is
        // the device serial.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SN-0003", ((StoreDeviceBean) intent.getSerializableExtra("storeDeviceBean")).getId());

        activity.findViewById(R.id.tv_arrived_remind).performClick();
        assertTrue(activity.findViewById(R.id.arrived_list).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.exception_flag).getVisibility());
    }

    @Test
    public void exceptionRowOfAnotherStateKeepsNoStatusOfTheRowBefore() {
        StandIn.signIn();
        show(R.id.exception_list, 2);
        // The log entry is added after the list has loaded, so only the pull-down refresh on the
        // next line brings it in.
        StandIn.add("soldaroDeviceStateChangeLog", "{\"deviceId\":1,\"customerStoreId\":1,\"fromState\":2,\"toState\":4,\"timestamp\":" + System.currentTimeMillis() + "}");
        StandIn.drag(activity.findViewById(R.id.refresh_layout), 100, 300); // the new maintenance row comes first, on a row that showed a status
        RecyclerView list = rows(R.id.exception_list, 3);
        // rows only waits for some row to be laid out, so position 0 is awaited separately before
        // its views are read.
        StandIn.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Row views are recycled, and the top holder showed a status before. Binding a row of
        // another state must clear the info text and hide the caution icon rather than keep the
        // old values.
        assertEquals("", text(list, 0, R.id.tv_info));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_caution).getVisibility());
    }
}
