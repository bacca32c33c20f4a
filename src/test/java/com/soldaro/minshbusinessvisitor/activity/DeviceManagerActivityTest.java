/*
 * Tests the device list, which groups devices under store headers. Collapsed, it shows 4 rows;
 * expanding the first store inserts its 2 devices. The online device's status text starts the live
 * preview, and the offline device's row opens the detail screen. The static helpers text and
 * laidOut are also used by DeviceDetailActivityTest, to read a TextView inside a row and to force
 * a layout so rows exist.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.StoreDeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {

    /**
     * Throws if the id is missing from the row or is not a TextView, which fails the calling test.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric does not lay views out by itself. A measure spec of 0 is UNSPECIFIED, so the
     * list takes its full content height and every row gets bound; the layout is then 1080 px wide
     * at that height. Without this, getChildAt returns null.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    @Test
    public void devicesGroupedByStoreExpandAndOpenDetailOrPreview() {
        StandIn.signIn();
        DeviceManagerActivity a = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_store_device);
        StandIn.await(() -> rv.getAdapter().getItemCount() > 0);
        // stores 1-3, then the not yet assigned in-stock device's group
        assertEquals(4, rv.getAdapter().getItemCount());
        laidOut(rv);
        assertEquals("南山店", text(rv.getChildAt(0), R.id.tv_store_name));
        assertEquals("天河店", text(rv.getChildAt(2), R.id.tv_store_name));

        // A tap on the header container toggles that store's device rows.
        rv.getChildAt(0).findViewById(R.id.rl_container).performClick();
        laidOut(rv);
        // The 4 headers plus the first store's 2 devices make 6, and the devices sit at positions
        // 1 and 2, directly under their header.
        assertEquals(6, rv.getAdapter().getItemCount());
        View online = rv.getChildAt(1), offline = rv.getChildAt(2);
        assertEquals("南山店入口", text(online, R.id.tv_device_name));
        assertEquals("查看预览", text(online, R.id.tv_status));
        assertEquals("南山店出口", text(offline, R.id.tv_device_name));
        assertEquals("离线", text(offline, R.id.tv_status));

        // The intents are consumed in order: the preview intent first, then the detail intent,
        // which carries the whole bean as a serializable extra.
        online.findViewById(R.id.tv_status).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraWebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("SN-0001", preview.getStringExtra("deviceId"));
        offline.findViewById(R.id.rl_device).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SN-0002", ((StoreDeviceBean) detail.getSerializableExtra("storeDeviceBean")).getId());

        // A second tap on the same header collapses the list back to 4 rows.
        rv.getChildAt(0).findViewById(R.id.rl_container).performClick();
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    /**
     * Expanding and collapsing the first store leaves its device rows for reuse, and a device of
     * 天河店 then binds into one of them. Neither the status text nor the preview tap from the
     * earlier device may carry over: the text must be empty and a tap must start nothing.
     */
    @Test
    public void aDeviceUnderRepairTakesNoLabelOrPreviewFromTheRowItReuses() {
        StandIn.signIn();
        DeviceManagerActivity a = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_store_device);
        StandIn.await(() -> rv.getAdapter().getItemCount() > 0);
        laidOut(rv).getChildAt(0).findViewById(R.id.rl_container).performClick();
        laidOut(rv).getChildAt(0).findViewById(R.id.rl_container).performClick(); // the online and offline rows go back to the pool
        // Waits for the collapse animation to end so the freed rows are back in the pool before
        // the next expansion.
        StandIn.await(() -> !laidOut(rv).isAnimating());
        laidOut(rv).getChildAt(2).findViewById(R.id.rl_container).performClick(); // 天河店
        // Position 3 is the first device under the header at position 2.
        View repair = laidOut(rv).getChildAt(3);
        assertEquals("天河店重点区域", text(repair, R.id.tv_device_name));
        assertEquals("", text(repair, R.id.tv_status));
        repair.findViewById(R.id.tv_status).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
