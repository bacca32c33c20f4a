/*
 * Camera preview surface that takes one still of a face per detection. While detection is armed,
 * the first face reported to onFaceDetection disarms it. takePhoto then maps that face's rectangle
 * to screen pixels for the rect listener and flags a capture. The next preview frame goes through
 * bigTask to captureFace on the work thread, which gives the detect listener a downscaled upright
 * bitmap. captureFace then restarts the preview and re-arms detection three seconds later through
 * a handler message.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import cn.soldaro.soldaro_app_base.util.Windows;

import com.soldaro.minshbusinessvisitor.camera.CameraManager;

import java.io.ByteArrayOutputStream;

public class FaceStaticCaptureView extends BaseSurfaceView implements Camera.FaceDetectionListener,Camera.PreviewCallback{
    private Context mContext;
    /**
     * Set by takePhoto and cleared by the next preview frame, which is the one captured.
     */
    private boolean isCapture = false;
    private boolean isStartDetect = true;

    /**
     * Bound to the looper of the thread that constructs the view; message 3 re-arms detection.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:

                    break;
                case 3:
                    isStartDetect = true;
                    break;

            }
        }
    };

    private GetDetectFaceListener mDetectFaceListener;
    private GetFaceRectListener mFaceRectListener;
    private Rect mRect;

    public FaceStaticCaptureView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public FaceStaticCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public FaceStaticCaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    @Override
    public void captureFace(byte[] data) {
        long timeAll = System.currentTimeMillis();
        // Runs on the work thread; size and format come from the current camera parameters, so
        // data must be a frame of that preview.
        Camera.Size size = CameraManager.getInstance().getmCamera().getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        YuvImage image = new YuvImage(data, CameraManager.getInstance().getmCamera().getParameters().getPreviewFormat(), w, h, null);
        Rect rectBounds = new Rect(0, 0, w, h);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // YuvImage only encodes JPEG, so the frame is compressed at quality 80 and decoded back
        // into a bitmap.
        image.compressToJpeg(rectBounds, 80, baos);
        byte[] rawImage = baos.toByteArray();



        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 4 cuts each side to a quarter, e.g. 1280x720 decodes to 320x180, and RGB_565
        // halves the bytes per pixel of ARGB_8888.
        options.inSampleSize = 4;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
        if (mDetectFaceListener != null) {

            // A landscape frame is turned 90 degrees, so the 320x180 example reaches the listener
            // as 180x320; the rotation is skipped when no listener is set.
            if (w >h){
                Matrix matrix = new Matrix();
                matrix.setRotate(90f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            }
            mDetectFaceListener.onDetectFaceListener(bitmap);
        }

        long timeEnd = System.currentTimeMillis();

        System.out.println("总时间"+(timeEnd-timeAll));

        CameraManager.getInstance().startPreview();
        Message msg = new Message();
        msg.what = 3;
        handler.sendMessageDelayed(msg,3000);// 3秒后可以重新截图

    }

    @Override
    public void onBackgroundDraw(@NonNull Canvas canvas, @Nullable Object data) {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        if(mRect!=null && canvas!=null){
            canvas.drawRect(mRect,paint);
        }
    }

    public void initView() {
        CameraManager.getInstance().setDetectFaceListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The superclass goes first so the work thread is running before frames can reach bigTask.
        super.surfaceCreated(holder);
        CameraManager.getInstance().setPreviewCallback(this);
        CameraManager.getInstance().initCamera(mContext);
        CameraManager.getInstance().openCamera(holder);
        CameraManager.getInstance().startFaceDetection();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The threads are stopped before the preview, so a frame arriving in between finds no work
        // handler and is not captured.
        super.surfaceDestroyed(holder);
        System.out.println("surfaceDestroyed");
        CameraManager.getInstance().stopPreview();
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // Loss of the face is reported on every empty callback, armed or not.
        if (faces.length == 0 && mFaceRectListener != null) {
            mFaceRectListener.onLoseFace();
        }
        // Shares the class-object lock with onPreviewFrame, so disarming and flagging a capture
        // happen together; only the first face is used.
        synchronized (FaceStaticCaptureView.class) {
            if (isStartDetect) {
                if(faces.length >0){
                    isStartDetect = false;
                    takePhoto(faces[0].rect);
                }
            }
        }
    }

    private Rect lastFaceRect = new Rect(0,0,0,0);

    private void takePhoto(Rect rect) {
        // Maps Camera.Face coordinates, -1000 to 1000 on each axis, to screen pixels: mirror x for
        // a front camera, rotate 90 degrees, scale the 2000-unit span to the screen and shift the
        // origin to its centre. For a front camera on 1080x1920, (0,0) lands at (540,960) and
        // (-1000,-1000) at (1080,1920).
        Matrix matrix = new Matrix();
        Camera.CameraInfo info = CameraManager.getFrontCameraInfo();
        boolean mirror = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        matrix.setScale(mirror ? -1 : 1, 1);

        matrix.postRotate(90f);
        Point mScreenSize = new Point(Windows.getScreenWidth(mContext), Windows.getScreenHeight(mContext));
        matrix.postScale(mScreenSize.x / 2000f, mScreenSize.y / 2000f);
        matrix.postTranslate(mScreenSize.x / 2f, mScreenSize.y / 2f);
        RectF srcRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        RectF dstRect = new RectF();
        // mapRect keeps the bounding box of the mapped corners, so dstRect stays well ordered
        // after the flip and rotation.
        matrix.mapRect(dstRect, srcRect);
        Rect cropRect = new Rect((int) dstRect.left, (int) dstRect.top, (int) dstRect.right, (int) dstRect.bottom);
        //画个框
        mRect = new Rect(cropRect);
        //把人脸框的坐标点交给ui处理
        if(mFaceRectListener!=null){
            mFaceRectListener.onFaceRect(cropRect);
        }
        int yDistance = Math.abs(rect.bottom - lastFaceRect.bottom);
        int xDistance = Math.abs(rect.left - lastFaceRect.left);

        isCapture = true;


    }


    public void setGetDetectFaceImageListener(GetDetectFaceListener listener) {
        this.mDetectFaceListener = listener;
    }

    public void setGetFaceRectListener(GetFaceRectListener listener) {
        this.mFaceRectListener = listener;
    }



    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        CameraManager.getInstance().addFrameBuffer(data);
        // Tested and cleared under the same lock as onFaceDetection, so each takePhoto sends at
        // most one frame to bigTask.
        synchronized (FaceStaticCaptureView.class) {
        if (isCapture) {
            isCapture = false;
            bigTask(data);
        }
         }
    }







    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
             CameraManager.getInstance().autoFocus();
        }
                return super.onTouchEvent(event);
    }

    public void stopDetectFace(){
        CameraManager.getInstance().stopFaceDetection();
    }
}
