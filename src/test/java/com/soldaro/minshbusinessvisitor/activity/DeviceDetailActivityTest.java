/*
 * Tests the detail screen of device SN-0002 against the seeded backend: its header fields, its
 * paged state-change log, and an edit made through EditDeviceActivity. One ActivityController is
 * kept per test, so the same screen can be paused and resumed; that is how a return from another
 * screen is simulated. The tests expect each resume to load the screen again and check what the
 * list and header show afterwards.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static com.soldaro.minshbusinessvisitor.activity.DeviceManagerActivityTest.laidOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.StoreDeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {

    /**
     * Kept beyond setup so tests can pause and resume this same activity instance.
     */
    private ActivityController<DeviceDetailActivity> controller;
    private DeviceDetailActivity detail;

    @Before
    public void openDetailOfOfflineDevice() {
        StandIn.signIn();
        StoreDeviceBean bean = new StoreDeviceBean();
        bean.setId("SN-0002");
        // Only the id is set on the bean, so the name, type, place and IP asserted later come from
        // somewhere other than this object.
        controller = Robolectric.buildActivity(DeviceDetailActivity.class, new Intent().putExtra("storeDeviceBean", bean)).setup();
        detail = controller.get();
        RecyclerView log = detail.findViewById(R.id.recycler_device_status_detail);
        // Setup waits for the first log row, so every test starts with the initial load done and
        // any later count change comes from the test's own actions.
        StandIn.await(() -> log.getAdapter().getItemCount() > 0);
    }

    private String text(int id) {
        return DeviceManagerActivityTest.text(detail.getWindow().getDecorView(), id);
    }

    @Test
    public void showsDeviceAndSeededStateLog() {
        assertEquals("设备:南山店出口", text(R.id.tv_device));
        assertEquals("型号:人脸抓拍摄像机 F1", text(R.id.tv_type));
        assertEquals("南山店出门", text(R.id.tv_local));
        assertEquals("设备IP:cam2.example", text(R.id.tv_device_ip));
        // laidOut forces a layout so that getChildAt(0) returns the bound row rather than null.
        RecyclerView log = laidOut(detail.findViewById(R.id.recycler_device_status_detail));
        assertEquals(1, log.getAdapter().getItemCount());
        assertEquals("异常设备", DeviceManagerActivityTest.text(log.getChildAt(0), R.id.tv_describe));
    }

    /**
     * The 55 added rows plus the one seeded row make 56. The first load shows a page of 50, and
     * the pull-up fetches the remaining 6. After a return the list must start again at 50, neither
     * keeping 56 nor appending a second copy.
     */
    @Test
    public void returnAfterPullUpKeepsEachLogRowOnce() {
        for (int i = 0; i < 55; i++)
            StandIn.add("soldaroDeviceStateChangeLog", "{\"deviceId\":2,\"customerStoreId\":1,\"fromState\":2,\"toState\":3,\"timestamp\":" + i + "}");
        RecyclerView log = detail.findViewById(R.id.recycler_device_status_detail);
        // The resume makes the screen see the added rows; its first page stops at 50 of the 56.
        controller.pause().resume();
        StandIn.await(() -> log.getAdapter().getItemCount() == 50);
        // Scrolls to the last of the 50 and lets the main looper lay out, so the drag on
        // pull_refresh starts from the end of the list.
        log.scrollToPosition(49);
        ShadowLooper.idleMainLooper();
        StandIn.drag(detail.findViewById(R.id.pull_refresh), 300, 100);
        StandIn.await(() -> log.getAdapter().getItemCount() == 56);

        controller.pause().resume(); // back from another screen
        // Waits for the count to leave 56 and then requires exactly 50. A reload that appended its
        // page would give 106, and one that kept the old list would stay at 56.
        StandIn.await(() -> log.getAdapter().getItemCount() != 56);
        assertEquals(50, log.getAdapter().getItemCount());
    }

    /**
     * Renames the device, picks entry 2 in both the image list and the location list, and saves.
     * After the resume, the detail screen must show the new name and the location the test expects
     * for that pick.
     */
    @Test
    public void editSavesNameStoreAndLocationOnStandIn() {
        detail.findViewById(R.id.tv_other).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        EditDeviceActivity e = Robolectric.buildActivity(EditDeviceActivity.class, edit).setup().get();
        e.findViewById(R.id.rl_device_name).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.ed_face_id)).setText("南山店后门");
        input.findViewById(R.id.btn_confirm).performClick();
        e.findViewById(R.id.rl_change_img).performClick();
        // The image dialog's list is awaited before clicking, because it may be filled after the
        // dialog opens.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        e.findViewById(R.id.rl_local_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        e.findViewById(R.id.tv_update).performClick();
        // The edit screen finishes itself after a successful save, which is what isFinishing waits
        // for.
        StandIn.await(e::isFinishing);

        // back on the detail screen, which reloads the device
        controller.pause().resume();
        // The header name is awaited, not read at once, because the reload after resume completes
        // later.
        StandIn.await(() -> text(R.id.tv_device).equals("设备:南山店后门"));
        assertEquals("天河店重要区域", text(R.id.tv_local));
    }
}
