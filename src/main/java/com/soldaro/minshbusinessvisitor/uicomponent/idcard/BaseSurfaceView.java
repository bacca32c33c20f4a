/*
 * Base SurfaceView that draws off the UI thread. On surfaceCreated it starts two threads. The draw
 * thread handles WHAT_DRAW by locking the canvas for onBackgroundDraw, and WHAT_CLEAR by erasing
 * the canvas. The work thread passes byte arrays queued by bigTask to captureFace.
 * surfaceDestroyed drops the queued messages and quits both threads. The volatile mIsSurfaceActive
 * flag is true only between those two callbacks, so postDraw, postClear and runOnDrawThread do
 * nothing outside that window.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback,ThreadView {

    private final SurfaceHolder mHolder;
    public static final int WHAT_DRAW = 1111;
    public static final int WHAT_CLEAR = 2222;

    /**
     * Volatile because the surface callbacks write it while the draw thread and other callers read
     * it.
     */
    private volatile boolean mIsSurfaceActive;
    private HandlerThread mDrawThread;
    private Handler mDrawHandler;
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;


    public BaseSurfaceView(Context context) {
        this(context, null);
    }

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // The transparent format gives the surface an alpha channel, so pixels erased by doClear
        // show what lies behind it.
        mHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override

    public void surfaceCreated(SurfaceHolder holder) {
        mWorkThread = new HandlerThread("work_thread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg!=null && msg.what==1){
                    captureFace((byte[]) msg.obj);
                }
            }
        };
        mDrawThread = new HandlerThread("draw_thread");
        mDrawThread.start();

        mDrawHandler = new Handler(mDrawThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_DRAW:
                        doDraw(msg.obj);
                        break;
                    case WHAT_CLEAR:
                        doClear();
                        break;
                }
            }
        };
        // Set only after both handlers exist, so a caller that sees true finds a draw handler to
        // post to.
        mIsSurfaceActive = true;
    }





    @Override

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so new requests stop being queued; pending messages are removed before
        // each thread quits so queued draws or captures are not run.
        mIsSurfaceActive = false;
        if (mDrawHandler != null) {
            mDrawHandler.removeCallbacksAndMessages(null);
            mDrawHandler = null;
        }
        if (mDrawThread != null) {
            mDrawThread.quit();
            mDrawThread = null;
        }
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacksAndMessages(null);
            mWorkHandler = null;
        }
        if (mWorkThread != null) {
            mWorkThread.quit();
            mWorkThread = null;
        }
    }


    private void doDraw(@Nullable Object data) {
        if (mIsSurfaceActive) {
            Canvas canvas = null;
            try {
                // lockCanvas returns null when the surface cannot be drawn on, and then nothing is
                // drawn; the finally block posts a locked canvas even if onBackgroundDraw throws,
                // releasing the lock.
                canvas = mHolder.lockCanvas();
                if (canvas != null) {
                    onBackgroundDraw(canvas, data);
                }
            } finally {
                //避免canvas为空的情况
                if (canvas != null) {
                    mHolder.unlockCanvasAndPost(canvas);
                }
            }
            }
    }




    /**
     * Like doDraw, but wipes the canvas with CLEAR instead of calling onBackgroundDraw.
     */
    private void doClear() {
        if (mIsSurfaceActive) {
            Canvas canvas = null;
            try {
                canvas = mHolder.lockCanvas();
                if (canvas != null) {
                    //清空屏幕，擦除所有
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }
            } finally {
                //避免canvas为空的情况
                if (canvas != null) {
                    mHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }




    protected void runOnDrawThread(Runnable runnable) {
        runOnDrawThread(runnable, 0);
    }



    /**
     * Silently dropped for a null runnable, an inactive surface or a missing draw handler; a delay
     * of 0 runs it after messages already queued.
     */
    protected void runOnDrawThread(Runnable runnable, long delayMillis) {
        if(runnable==null){
            return;
        }
        if (!mIsSurfaceActive) {
            return;
        }
        if (mDrawHandler == null) {
            return;
        }
        mDrawHandler.postDelayed(runnable, delayMillis);
    }



    public void postDraw(@Nullable Object data) {
        if (mIsSurfaceActive) {
            // Null data goes as an empty message, so onBackgroundDraw then receives null.
            if (data == null) {
                mDrawHandler.sendEmptyMessage(WHAT_DRAW);
            } else {
                Message msg = Message.obtain();
                msg.obj = data;
                msg.what = WHAT_DRAW;
                mDrawHandler.sendMessage(msg);
            }
        }
    }



    public void postClear() {
        if (mIsSurfaceActive) {
            mDrawHandler.sendEmptyMessage(WHAT_CLEAR);
        }
    }



    /**
     * Queues the array itself, not a copy, for captureFace on the work thread; it checks only that
     * the work handler exists, not the surface flag.
     */
    public void bigTask(byte[] data){
        if(mWorkHandler!=null){
            Message msg = mWorkHandler.obtainMessage();
            msg.what = 1;
            msg.obj = data;
            mWorkHandler.sendMessage(msg);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
