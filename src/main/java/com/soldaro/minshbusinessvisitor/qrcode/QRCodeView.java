/*
 * Camera preview surface that scans each preview frame for a QR code and reports the first result
 * to a listener. Once the surface exists, the view registers itself with the shared CameraManager
 * as the preview callback and opens the camera on its holder. It stops the preview when the
 * surface is destroyed. Every frame is decoded by the view's own QRCodeModule. The isScan flag
 * latches after a report, so further codes are ignored until a caller resets it with
 * setScan(false).
 */
package com.soldaro.minshbusinessvisitor.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.soldaro.minshbusinessvisitor.camera.CameraManager;

public class QRCodeView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 预览布局
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * 当前是否扫描
     */
    private boolean isScan = false;

    /**
     * 二维码管理类
     */
    private QRCodeModule qrCodeModule;

    /**
     * 二维码监听
     */
    private GetQRCodeContentListener mQRCodeListener;


    static {
        // Runs once when the class is loaded, so the native iconv library is present before any
        // instance scans a frame.
        System.loadLibrary("iconv");
    }

    public QRCodeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * All three constructors end here. The view creates its own QRCodeModule rather than using the
     * shared getInstance one.
     */
    public void initView() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        qrCodeModule = new QRCodeModule("qrcode");
    }

    public void setGetQRCodeContentListener(GetQRCodeContentListener listener) {
        this.mQRCodeListener = listener;
    }

    /**
     * Camera work waits for this callback because openCamera needs this surface's holder to show
     * the preview.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        //设置回调
        CameraManager.getInstance().setPreviewCallback(this);
        //初始化相机
        CameraManager.getInstance().initCamera(mContext);
        //开启摄像头
        CameraManager.getInstance().openCamera(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        CameraManager.getInstance().stopPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame's buffer is handed back to the camera manager before decoding runs on the same
        // array.
        CameraManager.getInstance().addFrameBuffer(data);
        //调用二维码识别
        String qrcode = qrCodeModule.scanQRCode(data, camera);
        // Only the first non-empty result is delivered; later frames are still decoded but dropped
        // while isScan is true. With no listener set, a result is discarded and isScan stays
        // false.
        if (!TextUtils.isEmpty(qrcode) && mQRCodeListener != null && !isScan) {
            isScan = true;
            mQRCodeListener.qrcodeContent(qrcode);
        }

    }

    public boolean isScan() {
        return isScan;
    }


    /**
     * Passing false re-arms the view so the next decoded code is reported.
     */
    public void setScan(boolean scan) {
        isScan = scan;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only a touch-down triggers autofocus; every event still goes on to the default
        // SurfaceView handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                CameraManager.getInstance().autoFocus();
                break;
        }
        return super.onTouchEvent(event);
    }
}
