/*
 * Camera preview surface that hands all camera work to the CameraManager singleton. When its
 * surface is created, it registers itself as preview callback, initializes the camera and opens it
 * on its own holder, then registers as face-detection listener. When the surface is destroyed, it
 * stops the preview. Each preview frame goes straight to CameraManager.addFrameBuffer, and a touch
 * press requests autofocus.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.idcard;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.soldaro.minshbusinessvisitor.camera.CameraManager;

public class Face1v1IdentifyView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback, Camera.FaceDetectionListener{

    private SurfaceHolder mSurfaceHolder;
    private Context mContext;

    public Face1v1IdentifyView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public Face1v1IdentifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public Face1v1IdentifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void initView() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        CameraManager.getInstance().setPreviewCallback(this);
        CameraManager.getInstance().initCamera(mContext);
        CameraManager.getInstance().openCamera(surfaceHolder);
        CameraManager.getInstance().setDetectFaceListener(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        CameraManager.getInstance().stopPreview();
    }


    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // The frame is only passed back to CameraManager; this view does not inspect it.
        CameraManager.getInstance().addFrameBuffer(bytes);
        }



    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {

    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press starts autofocus; every event, press included, still goes to the
        // superclass, whose result is returned.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
             CameraManager.getInstance().autoFocus();
        }
                return super.onTouchEvent(event);
    }
}
