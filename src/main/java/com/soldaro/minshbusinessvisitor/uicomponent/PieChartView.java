/*
 * Draws a pie chart of up to six ChartDescription values over a base half-circle and reports the
 * annotated items to a listener. setList copies the items and requests a redraw. Each onDraw sorts
 * them largest first and writes an image resource and a rounded percentage into each item. It then
 * turns the percentages into sweep angles and paints them clockwise from the 3 o'clock position.
 */
package com.soldaro.minshbusinessvisitor.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.ChartDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PieChartView extends View {
    private int colors[] = {
            R.color.rose1,
            R.color.rose2,
            R.color.rose3,
            R.color.rose4,
            R.color.rose5,
            R.color.rose6

    };
    private Context mContext;
    private Paint paint;
    private int imgSrc[] = new int[]{
            R.mipmap.chart_item_1,
            R.mipmap.chart_item_2,
            R.mipmap.chart_item_3,
            R.mipmap.chart_item_4,
            R.mipmap.chart_item_5,
            R.mipmap.chart_item_6

    };
    private int rectWidth;
    private int rectHeight;
    private int gap = 30;

    /**
     * Uses the listener type declared in RoseChartView; called at the end of every complete draw,
     * so it can fire many times for one data set.
     */
    private RoseChartView.ChartResultDataListener mListener;

    private List<ChartDescription> data = new ArrayList<>();

    public PieChartView(Context context) {
        super(context);
        initPaint();
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.size() == 0)
            return;


        // Descending by value, so the first slice and the last color and image go to the largest
        // item.
        Collections.sort(data, new Comparator<ChartDescription>() {
            @Override
            public int compare(ChartDescription o1, ChartDescription o2) {

                return o2.getValue().intValue() - o1.getValue().intValue();
            }
        });
        List<Integer> colorList = new ArrayList<>();
        int total = 0;
        // More than six items would run past the color and image arrays, so nothing is drawn and
        // the listener is not called.
        if (data.size() > colors.length)
            return;
        for (int i = 0; i < data.size(); i++) {
            total += data.get(i).getValue().intValue();
            // Taken from the end of the arrays: the largest item gets rose6 and chart_item_6, the
            // next rose5 and chart_item_5.
            colorList.add(new Integer(colors[colors.length - 1 - i]));
            data.get(i).setImageSrc(imgSrc[imgSrc.length - i - 1]);
        }

        float angles[] = new float[data.size()];
        float startAngle = 0;
        float sweepAngle = 0;
        float totalSweep = 0;
        float totalPer = 0;
        for (int i = 0; i < data.size(); i++) {

            // Every slice but the last gets its per-mille share rounded, and the last takes what
            // is left, so percentages total 100 and angles 360. For values 1, 1, 1, tmp is 333.3,
            // giving 33.3% and 119.88 degrees twice, and the last slice gets 120.24 degrees and
            // 33.4%. If all values are 0, tmp is NaN and rounds to 0, so the last slice gets the
            // full circle.
            if (i == data.size() - 1) {
                sweepAngle = 360 - totalSweep;
                data.get(i).setRadio(Math.round((100 - totalPer) * 10) / 10f + "%");
            } else {
                float tmp = data.get(i).getValue().intValue() / (float) total * 1000;
                float percent = Math.round(tmp) / 10f;
                data.get(i).setRadio(percent + "%");
                totalPer = Math.round((totalPer + percent) * 10) / 10f;

                tmp = Math.round(tmp) / 1000f;
                sweepAngle = 360 * tmp;
                totalSweep = totalSweep + sweepAngle;
            }

            angles[i] = sweepAngle;

        }


        RectF rectF;
        RectF rectF2;//底部的半圆
        int startA = 0;
        // Both ovals use the shorter side: the pie is 110 px less tall than wide and the base 90
        // px less, so the base's lower half (0 to 180 degrees) shows as a 20 px rim below the pie.
        if (rectHeight > rectWidth) {
            rectF = new RectF(0, 0, rectWidth, rectWidth - 110);
            rectF2 = new RectF(0, startA, rectWidth - 0, rectWidth - 90);
        } else {
            rectF = new RectF(0, 0, rectHeight, rectHeight - 110);
            rectF2 = new RectF(0, startA, rectHeight - 0, rectHeight - 90);
        }

        paint.setColor(getResources().getColor(R.color.blue_bottom));
        canvas.drawArc(rectF2, 0, 180, true, paint);
        for (int j = 0; j < angles.length; j++) {//画每块的区域颜色
            paint.setColor(getResources().getColor(colorList.get(j)));
            canvas.drawArc(rectF, startAngle, angles[j], true, paint);
            startAngle += angles[j];//更新角度
        }
        if (mListener != null) {
            mListener.onResult(data);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rectWidth = getMeasuredWidth();
        rectHeight = getMeasuredHeight();
    }

    public void setList(List<ChartDescription> list) {
        data.clear();
        data.addAll(list);
        invalidate();
    }


    public void setChartResultDataListner(RoseChartView.ChartResultDataListener listner) {
        mListener = listner;
    }

    public interface ChartResultDataListener {
        void onResult(List<ChartDescription> list);
    }
}
