/*
 * Drives the 1:1 face comparison screen with synthetic camera input. open registers a back and a
 * front camera, grants the camera permission, starts the activity and fires the preview surface
 * callbacks, so that CameraManager holds a camera. stream then sends one face rectangle and one
 * uniform NV21 frame per simulated second until a condition on the UI holds. ShadowYuvImage
 * replaces the frame-to-JPEG step, so captured frames become real JPEG bytes. open must run before
 * stream, because stream reads the preview size that open sets.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.bean.Face1v1Result;
import com.soldaro.minshbusinessvisitor.camera.CameraManager;
import com.soldaro.minshbusinessvisitor.uicomponent.idcard.FaceStaticCaptureView;
import com.soldaro.minshbusinessvisitor.uicomponent.idcard.GetFaceRectListener;

import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Face1v1IdentifyActivityTest.ShadowYuvImage.class)
public class Face1v1IdentifyActivityTest {

    /** Stand-in for the device's NV21-to-JPEG encoder: on Robolectric's host YuvImage.compressToJpeg (native) writes nothing. */
    @Implements(YuvImage.class)
    public static class ShadowYuvImage {
        /**
         * The YuvImage being encoded; its data, width and height drive the conversion.
         */
        @RealObject private YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            byte[] d = real.getYuvData();
            int w = real.getWidth(), h = real.getHeight();
            int[] argb = new int[w * h];
            for (int i = 0; i < w * h; i++) {
                // NV21 holds w*h luma bytes followed by interleaved V,U pairs at quarter
                // resolution. For w = 240 and i = 241 (row 1, column 1): c = 57600 + (1/2)*240 +
                // (1 & ~1) = 57600. Rows 0 and 1, columns 0 and 1 therefore share one pair, with V
                // at c and U at c+1.
                int c = w * h + i / w / 2 * w + (i % w & ~1), y = d[i] & 255, v = (d[c] & 255) - 128, u = (d[c + 1] & 255) - 128;
                // Standard full-range YUV to RGB. The frames stream builds have chroma 128, so u
                // and v are 0 and each pixel becomes grey at its luma value.
                argb[i] = Color.rgb(clamp(y + 1.402 * v), clamp(y - 0.344 * u - 0.714 * v), clamp(y + 1.772 * u));
            }
            // Bitmap.compress writes the JPEG into the given stream at the requested quality, and
            // its boolean becomes this method's result.
            return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int clamp(double x) {
            // Clamps and then truncates, so 255.9 gives 255 and -3.2 gives 0.
            return (int) Math.max(0, Math.min(255, x));
        }
    }

    /** The camera streams faces and grey frames (brightness luma) to the view until done holds. */
    private static void stream(FaceStaticCaptureView view, Camera camera, int luma, BooleanSupplier done) {
        Camera.Face face = new Camera.Face();
        // Camera.Face rectangles use a -1000 to 1000 space, so this is a centred box spanning the
        // middle 30% of each side.
        face.rect = new Rect(-300, -300, 300, 300);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 takes 1.5 bytes per pixel: for 240x320, 76800 luma bytes plus 38400 chroma bytes
        // make 115200.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) luma);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        StandIn.await(() -> {
            // Each round advances the main looper one second first, so the screen's timers fire
            // and done sees their effect before more input is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (done.getAsBoolean()) return true;
            view.onFaceDetection(new Camera.Face[]{face}, camera);
            shadowOf(camera).invokePreviewCallback(frame);
            return false;
        });
    }

    /** Opens the 1:1 screen on a device with a back and a front camera, its preview surface created. */
    private static Face1v1IdentifyActivity open() {
        Backend.ensureStarted();
        // The facing constants double as camera ids here, so the back camera gets id 0 and the
        // front camera id 1.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // the class scans the cameras once when it loads; scan again now that the device has them
        ReflectionHelpers.callStaticMethod(CameraManager.class, "setCameraId");
        // Granted before the activity is built, so the permission is already held when the screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Face1v1IdentifyActivity a = Robolectric.buildActivity(Face1v1IdentifyActivity.class).setup().get();
        FaceStaticCaptureView view = a.findViewById(R.id.face_capture);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Robolectric's fake holder only records callbacks, so each one's surfaceCreated is called
        // by hand; the camera is read from CameraManager only after that.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        Camera camera = CameraManager.getInstance().getmCamera();
        // a portrait preview: Robolectric's legacy graphics blank a bitmap the view would rotate
        camera.getParameters().setPreviewSize(240, 320);
        return a;
    }

    /**
     * Two capture phases with different brightness, 150 and then 90, supply two different images.
     * The first phase ends when tv_tips shows the auto_capture string, and the second when
     * tv_third_text turns the statusBar colour. After that the screen starts the result activity.
     */
    @Test
    public void twoFacesFromPreviewFramesReachTheResultScreenWithTheStandInsSimilarity() {
        Face1v1IdentifyActivity a = open();
        FaceStaticCaptureView view = a.findViewById(R.id.face_capture);
        Camera camera = CameraManager.getInstance().getmCamera();
        TextView tips = a.findViewById(R.id.tv_tips), third = a.findViewById(R.id.tv_third_text);
        stream(view, camera, 150, () -> a.getString(R.string.auto_capture).equals(tips.getText().toString()));
        int blue = a.getResources().getColor(R.color.statusBar);
        stream(view, camera, 90, () -> third.getCurrentTextColor() == blue);
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent next = shadowOf(a).getNextStartedActivity();
        Face1v1Result result = (Face1v1Result) next.getSerializableExtra("face1v1result");
        // 70 is the test's own bound for a pair of different faces; the screen's verdict is
        // checked separately, through the description and the icon.
        assertTrue(result.getPairVerifySimilarity() < 70); // two different faces
        Face1v1ResultActivity r = Robolectric.buildActivity(Face1v1ResultActivity.class, next).setup().get();
        // The score text is the value_like string followed directly by the similarity number.
        assertEquals(r.getString(R.string.value_like) + result.getPairVerifySimilarity(),
                ((TextView) r.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_description).getVisibility());
        assertEquals(R.mipmap.face1v1_warnning, shadowOf(((android.widget.ImageView) r.findViewById(R.id.img_tips)).getDrawable()).getCreatedFromResId());
    }

    /**
     * A steady face must produce rect callbacks and no loss. A single detection round with zero
     * faces must then produce exactly one loss.
     */
    @Test
    public void aFaceInViewIsReportedLostOnlyWhenDetectionFindsNone() {
        Face1v1IdentifyActivity a = open();
        FaceStaticCaptureView view = a.findViewById(R.id.face_capture);
        Camera camera = CameraManager.getInstance().getmCamera();
        // One-element arrays, so that the anonymous listener can update counts that belong to the
        // enclosing method.
        int[] rects = {0}, losses = {0};
        view.setGetFaceRectListener(new GetFaceRectListener() {
            @Override
            public void onFaceRect(Rect rect) {
                rects[0]++;
            }

            @Override
            public void onLoseFace() {
                losses[0]++;
            }
        });
        TextView tips = a.findViewById(R.id.tv_tips);
        stream(view, camera, 150, () -> a.getString(R.string.auto_capture).equals(tips.getText().toString()));
        assertTrue(rects[0] > 0);
        assertEquals(0, losses[0]);
        // An empty Face array, not null, is the input for no face in view.
        view.onFaceDetection(new Camera.Face[0], camera);
        assertEquals(1, losses[0]);
    }
}
