/*
 * Exercises the store list screen against data served through StandIn. openStores signs in, opens
 * StoreManagerActivity through a kept ActivityController and waits for the three seeded stores, so
 * each test starts from that list. The tests add and rename a store through the add and edit
 * screens, reject a blank name, and delete every store before pulling to refresh. Row lookups rely
 * on laidOut and text borrowed from DeviceManagerActivityTest.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static com.soldaro.minshbusinessvisitor.activity.DeviceManagerActivityTest.laidOut;
import static com.soldaro.minshbusinessvisitor.activity.DeviceManagerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StoreManagerActivityTest {

    /**
     * The controller is kept rather than just the activity so a test can pause and resume the
     * screen to get the list loaded again.
     */
    private ActivityController<StoreManagerActivity> controller;
    private RecyclerView list;

    @Before
    public void openStores() {
        StandIn.signIn();
        controller = Robolectric.buildActivity(StoreManagerActivity.class).setup();
        list = controller.get().findViewById(R.id.recycler_store);
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
    }

    private static void fill(Activity a, String name, String city, String street, String address) {
        ((EditText) a.findViewById(R.id.ed_store_name)).setText(name);
        ((EditText) a.findViewById(R.id.ed_city)).setText(city);
        ((EditText) a.findViewById(R.id.ed_street)).setText(street);
        ((EditText) a.findViewById(R.id.ed_detail_address)).setText(address);
    }

    /**
     * Clicks the list screen's add button and builds AddStoreActivity from the intent it started,
     * so the add screen gets whatever extras the list passed.
     */
    private AddStoreActivity openAdd() {
        controller.get().findViewById(R.id.tv_other).performClick();
        return Robolectric.buildActivity(AddStoreActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void addAndEditStoresSaveOnStandIn() {
        AddStoreActivity add = openAdd();
        fill(add, "罗湖店", "深圳市", "人民南路", "人民南路3号");
        add.findViewById(R.id.tv_update).performClick();
        StandIn.await(add::isFinishing);

        // Row 1 is the second seeded store; after the edit its new name is expected at the same
        // position.
        laidOut(list).getChildAt(1).performClick();
        EditStoreActivity edit = Robolectric.buildActivity(EditStoreActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.ed_store_name)).setText("福田旗舰店");
        edit.findViewById(R.id.tv_update).performClick();
        StandIn.await(edit::isFinishing);

        // Pausing and resuming is what brings the added store into the list, so the count of 4 is
        // awaited only after this.
        controller.pause().resume();
        StandIn.await(() -> list.getAdapter().getItemCount() == 4);
        laidOut(list);
        assertEquals("福田旗舰店", text(list.getChildAt(1), R.id.tv_store_name));
        // Child 3, the fourth row, is where the newly added store appears after the three seeded
        // ones.
        assertEquals("罗湖店", text(list.getChildAt(3), R.id.tv_store_name));
    }

    @Test
    public void addingStoreWithoutNameIsRefused() {
        AddStoreActivity add = openAdd();
        // A name of a single space counts as empty, so the refusal is shown at once and the add
        // screen stays open.
        fill(add, " ", "深圳市", "人民南路", "人民南路3号");
        add.findViewById(R.id.tv_update).performClick();
        assertEquals("门店名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void pullToRefreshEndsWhenNoStoreIsLeft() {
        AtomicInteger deleted = new AtomicInteger();
        // Deletes stores 1 to 3 directly through ApiManager rather than the UI; a failed delete
        // raises an AssertionError carrying the returned message.
        for (int id = 1; id <= 3; id++)
            ApiManager.store_delete(id, new API.DefaultCallback() {
                public void onSuccess() { deleted.incrementAndGet(); }
                public void onResponse() { }
                public void onFailed(String m, Throwable t) { throw new AssertionError(m); }
            });
        // All three success callbacks must have run before the pull, or the refresh could still
        // find stores.
        StandIn.await(() -> deleted.get() == 3);
        // A downward pull on the refresh layout to start a refresh with no stores left.
        StandIn.drag(controller.get().findViewById(R.id.refresh_layout), 100, 400);
        StandIn.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0f, list.getTranslationY(), 0f); // the refresh header is back out of sight
    }
}
