/*
 * Checks that CameraManager's front and back camera info match the facing of each registered
 * camera. The test registers two CameraInfo entries with Robolectric's ShadowCamera. It then calls
 * CameraManager's private static setCameraId by reflection and reads the results back through
 * getFrontCameraInfo and getBackCameraInfo.
 */
package com.soldaro.minshbusinessvisitor.camera;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {

    @Test
    public void frontAndBackInfoFollowEachCamerasFacing() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Index 0 faces front and index 1 faces back, so a lookup that returned the same camera
        // for both would fail one of the two asserts.
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
        // the class scans the cameras once when it loads; scan again now that these are set
        ReflectionHelpers.callStaticMethod(CameraManager.class, "setCameraId");

        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraManager.getFrontCameraInfo().facing);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, CameraManager.getBackCameraInfo().facing);
    }
}
