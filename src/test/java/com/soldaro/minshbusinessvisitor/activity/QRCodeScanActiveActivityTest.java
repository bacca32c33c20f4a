/*
 * Drives the QR scanning screen under Robolectric by handing the camera a built preview frame that
 * contains a QR code, then follows what the screen does with the decoded serial. openScanner signs
 * in, grants CAMERA, builds the activity and fires surfaceCreated on the view's fake surface
 * holder, and only then reads from CameraManager the camera that showQrCode needs for its preview
 * size and callback. One test checks an unknown serial. The other follows a known one through
 * activation and reads the result back both through ApiManager.device_query and on the device
 * detail screen.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.camera.CameraManager;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.qrcode.QRCodeView;
import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.StoreDeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Instrumented qrcode package: Robolectric makes QRCodeView's System.loadLibrary("iconv") a no-op. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldaro.minshbusinessvisitor.qrcode")
public class QRCodeScanActiveActivityTest {

    /**
     * Set afresh by openScanner before each test; camera is whatever CameraManager holds once the
     * surface callbacks have run.
     */
    private QRCodeScanActiveActivity scanner;
    private QRCodeView qrView;
    private Camera camera;

    @Before
    public void openScanner() {
        StandIn.signIn();
        // Granted before the activity is built, so the permission is already in place while the
        // activity goes through setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner = Robolectric.buildActivity(QRCodeScanActiveActivity.class).setup().get();
        qrView = scanner.findViewById(R.id.qr_view);
        // the surface comes up: the view opens the camera
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(qrView)).getFakeSurfaceHolder();
        // Calls surfaceCreated on every callback registered on the fake holder, standing in for a
        // real surface appearing; the camera read on the next line depends on this having run.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        camera = CameraManager.getInstance().getmCamera();
    }

    /** One NV21 preview frame showing a QR code of the text. */
    private void showQrCode(String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a width*height luminance plane followed by interleaved chroma of half that
        // size, hence 3/2; a 640x480 preview gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255 so the luminance plane is white, and only the dark modules are
        // written as 0 below.
        Arrays.fill(frame, (byte) 255);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++) if (m.get(x, y)) frame[(y + 10) * size.width + x + 10] = 0;
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /**
     * Waits until the latest alert dialog has its list view, then clicks the zero-based item
     * which.
     */
    private static void chooseItem(int which) {
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    @Test
    public void unknownSerialToastsAndKeepsScanning() throws Exception {
        showQrCode("SN-9999");
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无该设备信息", ShadowToast.getTextOfLatestToast());
        assertFalse(qrView.isScan());
    }

    @Test
    public void inStockSerialOpensActivationWhichActivatesDeviceOnStandIn() throws Exception {
        showQrCode("SN-0005");
        // The scanner finishing is taken as the sign that the serial was looked up and the next
        // screen was started.
        StandIn.await(scanner::isFinishing);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ActiveDeviceActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent so the activation screen gets the same extras the scanner
        // put on it.
        ActiveDeviceActivity active = Robolectric.buildActivity(ActiveDeviceActivity.class, next).setup().get();
        TextView type = active.findViewById(R.id.tv_type);
        StandIn.await(() -> type.length() > 0);
        assertEquals("设备型号客流分析盒子 B2", type.getText().toString());
        active.findViewById(R.id.rl_change_store).performClick();
        // Item 1 of the store list; the store name asserted after the query further down comes
        // from this choice.
        chooseItem(1);
        active.findViewById(R.id.rl_local_type).performClick();
        chooseItem(1); // 离店
        active.findViewById(R.id.tv_finish).performClick();
        StandIn.await(active::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        AtomicReference<Device> device = new AtomicReference<>();
        // Reads the device back by its serial; onSuccess takes the first entry, so this relies on
        // the query returning at least one match.
        ApiManager.device_query(true, new QueryParms().equal("deviceSerial", "SN-0005"), new API.DeviceQueryCallback() {
            public void onSuccess(List<Device> list) { device.set(list.get(0)); }
            public void onResponse() { }
            public void onFailed(String message, Throwable throwable) { }
        });
        StandIn.awaitValue(device);
        assertEquals(2, device.get().getDeviceState());
        assertEquals("福田店", device.get().getCustomerStoreName());

        StoreDeviceBean bean = new StoreDeviceBean();
        bean.setId("SN-0005");
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, new Intent().putExtra("storeDeviceBean", bean)).setup().get();
        TextView local = detail.findViewById(R.id.tv_local);
        StandIn.await(() -> local.length() > 0);
        // Joins the store chosen above with the location type picked on the activation screen.
        assertEquals("福田店出门", local.getText().toString());
    }
}
