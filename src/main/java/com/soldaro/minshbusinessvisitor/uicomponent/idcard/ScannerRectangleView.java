/*
 * Draws a card-scanning frame: four thick corner brackets with 100 px arms at stroke 20, joined by
 * 5 px edges. Its size comes from the screen's width and height rather than the view's bounds,
 * together with the left, top and equal attributes. When not equal, the frame's height is derived
 * from its width instead of matching it.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.idcard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.soldaro.soldaro_app_base.util.Windows;

import com.soldaro.minshbusinessvisitor.R;

public class ScannerRectangleView extends View {



    private boolean isEqual; // 上下两边是否相等

    // 左边到屏幕左边的距离
    private float left;

    // 矩形到顶部的距离
    private float top;

    private Paint paint;
    private Context mContext;


    public ScannerRectangleView(Context context) {
        super(context);
        mContext = context;
        initPaint();
    }

    public ScannerRectangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.scanRectangle);
        // Unset attributes default to a 120 left inset here but 0 in the three-argument
        // constructor; the one-argument constructor reads none, leaving left and top at 0.
        isEqual = tArray.getBoolean(R.styleable.scanRectangle_scan_equal, false);
        left = tArray.getDimension(R.styleable.scanRectangle_scan_left,120);
        top = tArray.getDimension(R.styleable.scanRectangle_scan_top, 200);
        initPaint();
    }

    public ScannerRectangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.scanRectangle);
        isEqual = tArray.getBoolean(R.styleable.scanRectangle_scan_equal, false);
        left = tArray.getDimension(R.styleable.scanRectangle_scan_left, 0);
        top = tArray.getDimension(R.styleable.scanRectangle_scan_top, 200);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.statusBar));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = Windows.getScreenHeight(mContext);
        int width = Windows.getScreenWidth(mContext);
        // wlDistance is the inner width between the corner arms and hlDistance the inner height.
        // On a 1080x1920 screen with left 120, wDistance is 1080-240-200 = 640, and the
        // tall-screen branch keeps 120 and 640. Without isEqual the height becomes 2*640-300 =
        // 980, so the frame spans x 120 to 960 and y top to top+1180; when equal it is an 840 px
        // square.
        paint.setStrokeWidth(20);
        float topDistance = top;
        float hDistance = left;
        float wDistance = width - 2 * hDistance - 200;
        float hlDistance = wDistance;
        // An inset too wide for the screen, e.g. left 300 on a 720 px width giving -80, falls back
        // to a 100 px inset and a 320 px inner size.
        if(wDistance<100){
            hlDistance = (width - 200) - 200;
            hDistance = 100;
        }

        // Screens 1900 px tall or more ignore the left attribute and use a 120 px inset.
        if(height>=1900){
            hDistance =120;
            hlDistance = (width - 240) - 200;
        }
        float wlDistance = hlDistance;
        if(height>=1900){
            if(!isEqual){
                hlDistance = 2 * hlDistance - 300;
            }
        }else {
            if(!isEqual){
                hlDistance = 2 * hlDistance - 50;
            }
        }


        Path path = new Path();

        // 顶部线条
        path.moveTo(hDistance, topDistance);
        path.lineTo(hDistance + 100, topDistance);
        // Each side grows one path: the corner arm is drawn at stroke 20, then the whole path at
        // stroke 5, whose thin line over the arm leaves the thick bracket showing.
        canvas.drawPath(path, paint);
        path.lineTo(hDistance + 100 + wlDistance, topDistance);
        paint.setStrokeWidth(5);
        canvas.drawPath(path, paint);
        path.reset();

        // 右边线条
        path.moveTo(hDistance + 100 + wlDistance, topDistance);
        path.lineTo(hDistance + 100 + wlDistance + 100, topDistance);
        paint.setStrokeWidth(20);
        canvas.drawPath(path, paint);
        path.lineTo(hDistance + 100 + wlDistance + 100, topDistance + 100);
        canvas.drawPath(path, paint);
        path.lineTo(hDistance + 100 + wlDistance + 100, topDistance + 100 + hlDistance);
        paint.setStrokeWidth(5);
        canvas.drawPath(path, paint);
        path.reset();

        // 底部线条
        path.moveTo(hDistance + 100 + wlDistance + 100, topDistance + 100 + hlDistance);
        path.lineTo(hDistance + 100 + wlDistance + 100, topDistance + 100 + hlDistance + 100);
        paint.setStrokeWidth(20);
        canvas.drawPath(path, paint);
        path.lineTo(hDistance + 100 + wlDistance, topDistance + 100 + hlDistance + 100);
        canvas.drawPath(path, paint);
        path.lineTo(hDistance + 100, topDistance + 100 + hlDistance + 100);
        paint.setStrokeWidth(5);
        canvas.drawPath(path, paint);
        path.reset();

        // 左边线条
        path.moveTo(hDistance + 100, topDistance + 100 + hlDistance + 100);
        path.lineTo(hDistance, topDistance + 100 + hlDistance + 100);
        paint.setStrokeWidth(20);
        canvas.drawPath(path, paint);
        path.lineTo(hDistance, topDistance + 100 + hlDistance);
        canvas.drawPath(path, paint);
        path.lineTo(hDistance, topDistance + 100);
        paint.setStrokeWidth(5);
        canvas.drawPath(path, paint);
        path.reset();

        // 左上线条
        path.moveTo(hDistance, topDistance + 100);
        // Extends 10 px above the top line, covering the half of the 20 px top stroke that lies
        // above it, so the top-left corner closes.
        path.lineTo(hDistance, topDistance - 10);
        paint.setStrokeWidth(20);
        canvas.drawPath(path, paint);

    }

    public void setEqual(boolean equal) {
        // Redraws so the new height rule applies.
        isEqual = equal;
        invalidate();
    }
}
