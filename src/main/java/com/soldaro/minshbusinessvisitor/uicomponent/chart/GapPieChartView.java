/*
 * Draws a pie chart from a list of beans. setDataAndDraw sums the data values, sorts the caller's
 * list in place from largest to smallest, writes each slice's fraction and sweep angle back into
 * its bean, keeps the list and requests a redraw. onMeasure records the view size. onDraw uses
 * that size to draw the last slice in a full-size oval and every earlier slice in an oval inset by
 * a twentieth on each side, so the last slice sits out from the rest. Each slice gets a white
 * label with its value rounded to a whole number.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.soldaro.minshbusinessvisitor.bean.chart.GapPieChartBean;
import com.soldaro.minshbusinessvisitor.utils.ConvertSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能描述：环形饼状图
 */

public class GapPieChartView extends View {

    /**环绕饼状图控件默认大小*/
    private final static int defaultWidth = 120;
    /**
     * Both defaults are in dp and are converted to pixels only when the measure mode is not
     * EXACTLY.
     */
    private final static int defaultHeight = 120;

    private Context mContext;

    /**画笔*/
    private Paint mPaint;

    /**环绕饼状图控件宽度*/
    private int gapPieChartViewWidth;

    /**环绕饼状图控件高度*/
    private int gapPieChartViewHeight;

    /**绘制的数据源*/
    private List<GapPieChartBean> dataList = new ArrayList<>();

    public GapPieChartView(Context context) {
        super(context);
        initView(context);
    }

    public GapPieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GapPieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The paint is shared by slices and labels; onDraw switches it to a stroke for one outline and
     * then restores FILL_AND_STROKE, so the next draw starts from this state.
     */
    private void initView(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(ConvertSize.dp2px(mContext,11));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setDataAndDraw has accepted a non-empty list.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        /**大的扇形绘制区域*/
        RectF bigOval = new RectF(0, 0, gapPieChartViewWidth, gapPieChartViewHeight);

        /**小的扇形绘制区域*/
        RectF smallOval = new RectF();
        // Inset example: a 120px-wide view gives a small oval from x=6 to x=114.
        smallOval.top = gapPieChartViewHeight / 20.0f;
        smallOval.right = bigOval.right - gapPieChartViewWidth / 20.0f;
        smallOval.bottom = bigOval.bottom - gapPieChartViewHeight / 20.0f;
        smallOval.left = gapPieChartViewWidth / 20.0f;

        /**扇形开始角度*/
        float startAngle = 0;

        for (int i=0;i<dataList.size();i++) {
            // getColorId is a color resource id, resolved through the context's resources on each
            // draw.
            mPaint.setColor(mContext.getResources().getColor(dataList.get(i).getColorId()));
            if (dataList.size() - 1 == i) {
                canvas.drawArc(bigOval, startAngle, dataList.get(i).getAngle(),
                        true, mPaint);
                // A 2dp white outline separates the last slice from its neighbours; a single slice
                // is a full circle and has none.
                if (dataList.size() != 1) {
                    mPaint.setColor(Color.WHITE);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(ConvertSize.dp2px(mContext,2));
                    canvas.drawArc(bigOval, startAngle, dataList.get(i).getAngle(),
                            true, mPaint);
                }
                // Restores fill style and a zero stroke width so later slices and the next onDraw
                // are not drawn as outlines.
                mPaint.setColor(Color.WHITE);
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaint.setStrokeWidth(0);
                // The label position is a fixed fraction of the oval, not derived from the slice
                // angle; for a 120px view it is at x≈70.6, baseline y≈54.5.
                canvas.drawText(String.format("%.0f",dataList.get(i).getData()), bigOval.right / 1.7f,
                        bigOval.bottom / 2.2f, mPaint);
            } else {
                canvas.drawArc(smallOval, startAngle, dataList.get(i).getAngle(),
                        true, mPaint);
                mPaint.setColor(Color.WHITE);
                // Placed at a fixed fraction of the small oval; with its right at 114 and bottom
                // at 114, that is x=28.5, baseline y=76.
                canvas.drawText(String.format("%.0f",dataList.get(i).getData()), smallOval.right / 4.0f,
                        smallOval.bottom / 1.5f, mPaint);
            }
            // Slices follow each other clockwise from 0 degrees, the 3 o'clock direction on an
            // Android canvas.
            startAngle += dataList.get(i).getAngle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured size is kept in fields because onDraw builds its ovals from them.
        gapPieChartViewWidth = measureWidth(defaultWidth,widthMeasureSpec);
        gapPieChartViewHeight = measureHeight(defaultHeight,heightMeasureSpec);
        setMeasuredDimension(gapPieChartViewWidth, gapPieChartViewHeight);
    }

    /**设置数据源*/
    public void setDataAndDraw(List<GapPieChartBean> list) {
        // A null or empty list is ignored and the previous data stays on screen.
        if(list == null || list.size() == 0) {
            return;
        }

        float radioTemp = 0;
        float angleTemp = 0;
        float allData = 0.0f;
        for (GapPieChartBean gapPieChartBean : list) {
            allData += gapPieChartBean.getData();
        }
        // When the total is zero or negative, dividing by 1 avoids a zero divisor, and radioTemp
        // starts at 1 so the last slice gets fraction 1-1-sum; with all values 0 every earlier
        // slice gets angle 0 and the last gets the full 360.
        if(allData <= 0) {
            allData = 1;
            radioTemp = 1;
        }
        /**降序排序*/
        Collections.sort(list, new Comparator<GapPieChartBean>() {

            @Override
            public int compare(GapPieChartBean o1, GapPieChartBean o2) {
                // The difference is truncated to int, so values less than 1 apart compare as
                // equal; Collections.sort is stable, so those keep their input order.
                return (int) (o2.getData() - o1.getData());
            }
        });

        for (int i=0;i<list.size();i++) {
            float radio;
            float angle;
            // The last slice takes the remainder so fractions add to 1 and angles to 360 despite
            // rounding; for data 1,1,1 the first two get 0.333 and 119.88, the last 0.334 and
            // 120.24.
            if ((i == (list.size() - 1))) {
                radio = 1 - radioTemp;
                angle = 360 - angleTemp;
            } else {
                // The fraction is rounded to three decimal places before the angle is derived from
                // it.
                radio = Math.round(list.get(i).getData() / allData * 1000) / 1000f;
                angle = 360 * radio;
                radioTemp += radio;
                angleTemp += angle;
            }
            list.get(i).setRadio(radio);
            list.get(i).setAngle(angle);
        }
        // The list is kept by reference, so later edits by the caller show up on the next draw.
        this.dataList = list;
        invalidate();
    }

    /**
     * EXACTLY uses the spec size; every other mode, AT_MOST included, returns the default
     * converted from dp without comparing it to the spec size.
     */
    private int measureWidth(int defaultSize, int measureSpec) {
        int result;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = ConvertSize.dp2px(mContext,defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = ConvertSize.dp2px(mContext,defaultSize);
                break;
            default:
                result = ConvertSize.dp2px(mContext,defaultSize);
                break;
        }

        return result;
    }

    /**
     * Same rule as measureWidth, applied to the height spec.
     */
    private int measureHeight(int defaultSize, int measureSpec) {
        int result;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = ConvertSize.dp2px(mContext,defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = ConvertSize.dp2px(mContext,defaultSize);
                break;
            default:
                result = ConvertSize.dp2px(mContext,defaultSize);
                break;
        }

        return result;
    }
}
