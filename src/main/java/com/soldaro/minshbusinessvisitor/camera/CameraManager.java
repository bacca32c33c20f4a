/*
 * Wraps one android.hardware.Camera for preview, face detection and still capture. A static block
 * scans the device cameras once, when the class loads. initCamera checks the CAMERA permission,
 * opens the back-facing id, hands parameter setup to CameraConfiguration and attaches the buffered
 * preview callback. Each callback must be set before the call that uses it: the preview callback
 * before initCamera, the face listener before startFaceDetection and the picture callback before
 * takePhoto. openCamera then shows and starts the preview. stopPreview releases the camera.
 */
package com.soldaro.minshbusinessvisitor.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    /**
     * Index of the last camera that reports CAMERA_FACING_BACK. It stays 0 when no camera reports
     * that facing.
     */
    private static int backFaceId;

    private static int frontFaceId;

    private static CameraInfo frontCameraInfo;

    private static CameraInfo backCameraInfo;

    private static CameraManager mCameraManager;

    static {
        setCameraId();
    }

    /**
     * Without the CAMERA permission it returns before opening, which leaves mCamera null and
     * isGrant false. A failure while applying the desired parameters is printed and not rethrown,
     * so initialization carries on.
     */
    public void initCamera(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            isGrant = false;
            return;
        }
        isGrant = true;
        mCameraConfiguration = new CameraConfiguration(context);
        mCamera = Camera.open(backFaceId);
        mCameraConfiguration.initFromCameraParameters(mCamera);
        try {
            mCameraConfiguration.setDesiredCameraParameters(mCamera, false);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (mPreviewCallback != null) {
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            // One buffer sized for an NV21 frame at the current preview size. NV21 uses 12 bits
            // per pixel, so 640x480 needs 640*480*12/8 = 460800 bytes. Only this one buffer is
            // queued, so frames are dropped until the callback returns it through addFrameBuffer.
            byte[] buffer = new byte[size.width * size.height
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
            mCamera.addCallbackBuffer(buffer);
            mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
        }
    }

    /**
     * Queues the buffer again for the buffered preview callback. Call it only while the camera is
     * open, because mCamera is not null-checked here.
     */
    public void addFrameBuffer(byte[] buffer) {
        mCamera.addCallbackBuffer(buffer);
    }

    /**
     * Set only by initCamera. While it is false, openCamera starts no preview.
     */
    private boolean isGrant = false;

    public static CameraInfo getFrontCameraInfo() {
        return frontCameraInfo;
    }

    public static CameraInfo getBackCameraInfo() {
        return backCameraInfo;
    }

    private static void setCameraId() {
        int num = Camera.getNumberOfCameras();
        for (int i = 0; i < num; i++) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                backFaceId = i;
                backCameraInfo = cameraInfo;
            } else if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                frontFaceId = i;
                frontCameraInfo = cameraInfo;
            }
        }
    }

    private Camera mCamera;

    private Camera.PreviewCallback mPreviewCallback;

    private Camera.FaceDetectionListener mDetectFaceListener;

    private Camera.PictureCallback mCapturePhotoCallback;

    private CameraConfiguration mCameraConfiguration;

    public void autoFocus() {
        final Camera.AutoFocusCallback autoFocusListener = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {

            }
        };
        mCamera.autoFocus(autoFocusListener);
    }

    public void startFaceDetection() {
        if (null != mCamera) {
            // Runs only when the hardware reports at least one detectable face and a listener is
            // set. Detection is stopped first because the camera API throws if detection is
            // already running. Detection also needs a started preview.
            if (mCamera.getParameters().getMaxNumDetectedFaces() > 0 && mDetectFaceListener != null) {
                mCamera.stopFaceDetection();
                mCamera.setFaceDetectionListener(mDetectFaceListener);
                mCamera.startFaceDetection();
            }
        }
    }

    public void stopFaceDetection() {
        if (null != mCamera) {
            if (mCamera.getParameters().getMaxNumDetectedFaces() > 0 && mDetectFaceListener != null) {
                mCamera.stopFaceDetection();
            }
        }
    }

    public void takePhoto() {
        if (null != mCamera) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Thumbnail quality uses the API's 1 to 100 scale. Only the JPEG callback is passed,
            // so no shutter or raw callback is made.
            parameters.setJpegThumbnailQuality(80);
            parameters.setPictureFormat(PixelFormat.JPEG);
            mCamera.setParameters(parameters);
            mCamera.takePicture(null, null, mCapturePhotoCallback);
        }
    }

    /**
     * Needs an earlier initCamera that opened the camera with permission granted. If
     * setPreviewDisplay fails, the error is printed and the preview is not started.
     */
    public void openCamera(SurfaceHolder surfaceHolder) {
        if (null != mCamera && null != surfaceHolder) {
            if (!isGrant) return;
            try {
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Camera getmCamera() {
        return mCamera;
    }

    /**
     * Releases the whole camera, not just the preview, and sets mCamera to null, so initCamera
     * must run again before the preview can resume. Errors during teardown are printed and
     * swallowed.
     */
    public void stopPreview() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewDisplay(null);
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops frames but keeps the camera open, so startPreview can resume without opening it again.
     */
    public void pausePreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public static CameraManager getInstance() {
        if (mCameraManager == null) {
            synchronized (CameraManager.class) {
                if (mCameraManager == null) {
                    mCameraManager = new CameraManager();
                }
            }
            mCameraManager = new CameraManager();
        }
        return mCameraManager;
    }

    public void setPreviewCallback(Camera.PreviewCallback mPreviewCallback) {
        this.mPreviewCallback = mPreviewCallback;
    }

    public void setDetectFaceListener(Camera.FaceDetectionListener detectFaceListener) {
        this.mDetectFaceListener = detectFaceListener;
    }

    public void setTakePictureListener(Camera.PictureCallback mCapturePhotoCallback) {
        this.mCapturePhotoCallback = mCapturePhotoCallback;
    }


}
