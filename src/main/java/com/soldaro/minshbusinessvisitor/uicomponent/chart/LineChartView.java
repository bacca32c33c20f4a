/*
 * Draws a line chart with a gradient-filled area under the line, a gradient polyline, a bottom
 * axis and a right-hand vertical axis, tick labels, and a tooltip for a touched point.
 * setDataAndDraw stores the bean list and the X-axis mode (DATE_FLAG or HOUR_FLAG) and
 * invalidates. onMeasure derives the axis positions from the view size minus a 40dp padding. Each
 * onDraw first calls valueToCoordinate, which rebuilds both tick label lists and writes pixel
 * coordinates into the data beans, so those positions depend on the latest measured size. A
 * touch-down selects the bean whose x coordinate is nearest, and onDraw then marks it with a dot
 * and a value box.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldaro.minshbusinessvisitor.bean.chart.LineChartBean;
import com.soldaro.minshbusinessvisitor.utils.ConvertSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：折线图控件
 */

public class LineChartView extends View {

    /**折线图控件默认大小*/
    private final static int defaultWidth = 300;
    /**
     * Both defaults are in dp and are used unless the measure mode is EXACTLY.
     */
    private final static int defaultHeight = 150;

    /**XY轴边界离view大小 单位dp*/
    private float padding = 40;

    /**日期标志符*/
    public final static int DATE_FLAG = 1001;

    /**小时标志符*/
    public final static int HOUR_FLAG = 1002;

    private Context mContext;

    /**画笔*/
    private Paint mPaint;

    /**折线图控件宽度*/
    private float lineChartViewWidth;

    /**折线图控件高度*/
    private float lineChartViewHeight;

    /**X轴的宽度，不同于屏幕宽度*/
    private float XLineWidth;

    /**Y轴的高度，不同于屏幕高度*/
    private float YLineHeight;

    /**XY轴边框离View边界的距离*/
    private float paddingPx;

    /**绘制的数据源*/
    private List<LineChartBean> dataList = new ArrayList<>();

    /**X轴坐标点集合*/
    private List<CoordinateBean> XCoordinateValues = new ArrayList<>();

    /**Y轴坐标点集合*/
    private List<CoordinateBean> YCoordinateValues = new ArrayList<>();

    /**日期标志符*/
    private int flag;

    /**触摸点索引*/
    private int touchMinValueIndex = -1;

    /**坐标bean*/
    static class CoordinateBean {

        /**
         * Pixel position of a tick label. For X labels it is the centre, because onDraw subtracts
         * half the text width; for Y labels it is the left end of the baseline.
         */
        private float xValue;
        private float yValue;
        private String value;

        public CoordinateBean(float x,float y,String coordinateValue) {
            xValue = x;
            yValue = y;
            value = coordinateValue;
        }

        /**
         * Used by valueToCoordinate, which fills the fields through the setters.
         */
        public CoordinateBean() {

        }

        public float getxValue() {
            return xValue;
        }

        public void setxValue(float xValue) {
            this.xValue = xValue;
        }

        public float getyValue() {
            return yValue;
        }

        public void setyValue(float yValue) {
            this.yValue = yValue;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public LineChartView(Context context) {
        super(context);
        initView(context);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The 15dp text size is replaced by 8dp partway through onDraw and is not restored, so labels
     * and tooltip text all use 8dp.
     */
    private void initView(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ConvertSize.dp2px(mContext,15));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Coordinates are recomputed on every draw so they follow the current size and data.
        valueToCoordinate();

        // YCoordinateValues stays empty when the largest y value is 0, so such data draws nothing.
        if (dataList == null || dataList.size() == 0 || YCoordinateValues.size() == 0) {
            return;
        }

        Path path = new Path();

        // The gradient runs from the first to the last data point in pixels, so the colour changes
        // along the line's direction.
        Shader mShader = new LinearGradient(dataList.get(0).getxValue(),dataList.get(0).getyValue(),
                dataList.get(dataList.size() - 1).getxValue(),dataList.get(dataList.size() - 1).getyValue(),
                new int[]{Color.argb(0x44,0xfc,0xd9,0x8c),Color.argb(0x33,0xf1,0xce,0xae)},null,
                Shader.TileMode.CLAMP);
        /**绘制渐变颜色背景 start*/
        mPaint.setShader(mShader);
        mPaint.setStyle(Paint.Style.FILL);
        // The fill outline follows every point, drops to the bottom axis under the last point,
        // runs back under the first point and closes.
        path.moveTo(dataList.get(0).getxValue(),dataList.get(0).getyValue());
        for (int i=1;i<dataList.size();i++) {
            path.lineTo(dataList.get(i).getxValue(),dataList.get(i).getyValue());
        }
        path.lineTo(dataList.get(dataList.size() - 1).getxValue(),YLineHeight);
        path.lineTo(dataList.get(0).getxValue(),YLineHeight);
        path.close();
        canvas.drawPath(path,mPaint);
        /**绘制渐变颜色背景 end*/

        /**绘制折线*/
        path.reset();
        path.moveTo(dataList.get(0).getxValue(),dataList.get(0).getyValue());
        // A second, opaque gradient over the same span is used for the line itself.
        mShader = new LinearGradient(dataList.get(0).getxValue(),dataList.get(0).getyValue(),
                dataList.get(dataList.size() - 1).getxValue(),dataList.get(dataList.size() - 1).getyValue(),
                new int[]{Color.rgb(0xfc,0xd9,0x8c),Color.rgb(0xfb,0x5e,0x6a)},null,
                Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
        mPaint.setStrokeWidth(ConvertSize.dp2px(mContext,2));
        mPaint.setStyle(Paint.Style.STROKE);
        for (int i=1;i<dataList.size();i++) {
            path.lineTo(dataList.get(i).getxValue(),dataList.get(i).getyValue());
        }
        canvas.drawPath(path,mPaint);

        // The axis path starts at paddingPx on the bottom axis, runs right to XLineWidth, then up
        // to the top edge. The line's shader is still set, so the axes use the same gradient with
        // a 4dp stroke.
        path.reset();
        /**画坐标系*/
        path.moveTo(paddingPx,YLineHeight);
        path.lineTo(XLineWidth,YLineHeight);
        path.lineTo(XLineWidth,0);
        mPaint.setStrokeWidth(ConvertSize.dp2px(mContext,4));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path,mPaint);

        path.reset();
        // Clearing the shader lets the text and tooltip use plain colours.
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(ConvertSize.dp2px(mContext,1));
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(ConvertSize.dp2px(mContext,8));
        /**绘制X轴坐标点值*/
        for (CoordinateBean coordinateBean : XCoordinateValues) {
            mPaint.setColor(Color.WHITE);
            // The label is centred on its x by subtracting half its measured width.
            canvas.drawText(String.format("%s",coordinateBean.getValue()),coordinateBean.getxValue() - mPaint.measureText(coordinateBean.getValue()) / 2.0f, coordinateBean.getyValue(),mPaint);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(String.format("%s",coordinateBean.getValue()),coordinateBean.getxValue() - mPaint.measureText(coordinateBean.getValue()) / 2.0f, coordinateBean.getyValue(),mPaint);
        }
        /**绘制Y轴坐标点值*/
        for (CoordinateBean coordinateBean : YCoordinateValues) {
            mPaint.setColor(Color.WHITE);
            // Y labels start at their x, just right of the vertical axis.
            canvas.drawText(String.format("%s",coordinateBean.getValue()),coordinateBean.getxValue(), coordinateBean.getyValue(),mPaint);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(String.format("%s",coordinateBean.getValue()),coordinateBean.getxValue(), coordinateBean.getyValue(),mPaint);
        }

        // touchMinValueIndex is -1 until a touch selects a point and is reset by setDataAndDraw.
        if(touchMinValueIndex != -1) {
            mPaint.setColor(Color.rgb(0xff,0xc7,0x60));
            canvas.drawCircle(dataList.get(touchMinValueIndex).getxValue(),dataList.get(touchMinValueIndex).getyValue(),ConvertSize.dp2px(mContext,4),mPaint);
            // The box is positioned relative to the selected point by computeRectFValue.
            RectF rectF = computeRectFValue(dataList.get(touchMinValueIndex).getxValue(),dataList.get(touchMinValueIndex).getyValue());
            mPaint.setColor(Color.rgb(0xfc,0xd9,0x8c));
            canvas.drawRect(rectF,mPaint);
            mPaint.setColor(Color.WHITE);
            // Shows yData rounded to a whole number, then either the xData string in DATE_FLAG
            // mode or the hour without decimals otherwise.
            String textValue = "人数:"+String.format("%.0f",dataList.get(touchMinValueIndex).getyData()) +"  时间:"+(flag == DATE_FLAG? dataList.get(touchMinValueIndex).getxData() : String.format("%.0f",dataList.get(touchMinValueIndex).getHour()));
            // Text is centred horizontally in the box, with its baseline 13dp below the box top.
            canvas.drawText(textValue,rectF.left + rectF.width() / 2.0f - mPaint.measureText(textValue) / 2.0f ,rectF.top + ConvertSize.dp2px(mContext,13),mPaint);
        }
    }

    /**确认触摸显示的基准点*/
    private RectF computeRectFValue(float x,float y) {
        // The box is 100dp wide, centred on x, 20dp tall, with its bottom 3dp above the point. If
        // its top would go above the view, it moves below. Example in dp: a point at y=10 gives
        // y1=7 and top=-13, so the box becomes 27 to 47. The horizontal position is not clamped.
        float y1 = y;
        y1 -= ConvertSize.dp2px(mContext,3);
        float left = x - ConvertSize.dp2px(mContext,50);
        float top = y1 - ConvertSize.dp2px(mContext,20);
        float right =  x + ConvertSize.dp2px(mContext,50);
        float bottom =  y1;
        if(top < 0) {
            top = y1 + ConvertSize.dp2px(mContext,20);
            bottom = y1 + ConvertSize.dp2px(mContext,20) * 2.0f;
        }
        return new RectF(left,top,right,bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        lineChartViewWidth = measureWidth(defaultWidth,widthMeasureSpec);
        lineChartViewHeight = measureHeight(defaultHeight,heightMeasureSpec);
        // Axis positions as distances from the view's top-left. A 300dp by 150dp view puts the
        // vertical axis at x=260dp, the bottom axis at y=110dp, and the left end at
        // paddingPx=40dp.
        XLineWidth = lineChartViewWidth - ConvertSize.dp2px(mContext,padding);
        YLineHeight = lineChartViewHeight - ConvertSize.dp2px(mContext,padding);
        paddingPx = ConvertSize.dp2px(mContext,padding);
        setMeasuredDimension((int) lineChartViewWidth, (int) lineChartViewHeight);
    }
    /**
     * 设置数据并且绘制折线图，flag为{@link LineChartView#DATE_FLAG}表示折线图X轴单位为日期
     * 或者为{@link LineChartView#HOUR_FLAG}表示折线图X轴单位为小时
     */
    public void setDataAndDraw(List<LineChartBean> list,int flag) {
        // A null or empty list is ignored and the previous chart stays.
        if(list == null || list.size() == 0) {
            return;
        }
        // Clears the old selection, whose index may not exist in the new list.
        touchMinValueIndex = -1;
        this.flag = flag;
        // The list is kept by reference; valueToCoordinate writes xValue and yValue into these
        // same beans.
        this.dataList = list;
        invalidate();
    }

    /**
     * 把数据转换成坐标点值
     */
    private void valueToCoordinate() {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        YCoordinateValues.clear();
        XCoordinateValues.clear();

        /**绘制Y轴坐标点*/
        /**获取Y轴坐标最大值*/
        float maxValue = 0;
        for (int i=0;i<dataList.size();i++) {
            if(i == 0) {
                maxValue = dataList.get(i).getyData();
            } else {
                maxValue = maxValue < dataList.get(i).getyData() ? dataList.get(i).getyData() : maxValue;
            }
        }
        // A largest value of 0 leaves both tick lists empty, which makes onDraw stop early.
        if(maxValue == 0) {
            return;
        }
        // Example: a maximum of 347 gives {3, 300}, a step of 100, ticks 0, 100, 200 and 300, and
        // unitHeight = YLineHeight / 447. That leaves one step of headroom above the highest
        // point.
        int[] temp = getYCoordinateMaxValue((int) maxValue);
        if(temp == null || temp.length != 2) {
            return;
        }
        /**Y轴每格代表的数值*/
        int step = temp[1] / temp[0];
        /**每单位数值对应的高度*/
        float unitHeight = YLineHeight / (maxValue + step);
        for (int i=0;i<=temp[0];i++) {
            CoordinateBean coordinateBean = new CoordinateBean();
            int value = i * step;
            coordinateBean.setValue(String.valueOf(value));
            // Y labels sit a seventh of the padding to the right of the vertical axis.
            coordinateBean.setxValue(XLineWidth + paddingPx/7f);
            coordinateBean.setyValue(YLineHeight - value * unitHeight);
            YCoordinateValues.add(coordinateBean);
        }

        /**绘制X坐标点*/
        float detX = 0;
        // Any other flag value builds no X labels and leaves detX at 0, which puts every point at
        // x = paddingPx.
        switch (flag) {
            case DATE_FLAG:
                // The axis span is split into one slot per point, so the last point lands one detX
                // short of XLineWidth.
                detX = (XLineWidth - paddingPx) / (dataList.size());
                /**X坐标集合过大，只显示七个标志点*/
                if (dataList.size() > 7) {
                    // This local padding shadows the field and is the index stride. For 20 points
                    // it is 2, so indices 0, 2, …, 12 get labels.
                    int padding = dataList.size() / 7;
                    for (int i=0;i<7;i++) {
                        CoordinateBean coordinateBean = new CoordinateBean();
                        coordinateBean.setyValue(YLineHeight + paddingPx / 3f);
                        coordinateBean.setxValue(paddingPx + i * padding * detX);
                        coordinateBean.setValue(dataList.get(i * padding).getxData());
                        XCoordinateValues.add(coordinateBean);
                    }
                } else {
                    for (int i=0;i<dataList.size();i++) {
                        CoordinateBean coordinateBean = new CoordinateBean();
                        coordinateBean.setyValue(YLineHeight + paddingPx / 3f);
                        coordinateBean.setxValue(paddingPx + i * detX);
                        coordinateBean.setValue(dataList.get(i).getxData());
                        XCoordinateValues.add(coordinateBean);
                    }
                }
                break;
            case HOUR_FLAG:
                // Hour mode always labels 24 slots, 0 to 23, whatever the data count.
                detX = (XLineWidth - paddingPx) / 24;
                for (int i=0;i<24;i++) {
                    CoordinateBean coordinateBean = new CoordinateBean();
                    coordinateBean.setyValue(YLineHeight + paddingPx / 3f);
                    coordinateBean.setxValue(paddingPx + i * detX);
                    coordinateBean.setValue(String.valueOf(i));
                    XCoordinateValues.add(coordinateBean);
                }
                break;
        }

        /**绘制点坐标*/
        for (int i=0;i<dataList.size();i++) {
            // Date points are spaced by list index. Hour points are placed by getHour, so missing
            // hours leave gaps.
            float xValue = flag == DATE_FLAG? paddingPx + i * detX : paddingPx + dataList.get(i).getHour() * detX;
            /**按每单位数值的高度换算Y坐标*/
            float yValue = YLineHeight - dataList.get(i).getyData() * unitHeight;
            dataList.get(i).setxValue(xValue);
            dataList.get(i).setyValue(yValue);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event changes the selection; the event is still passed to the default
        // handling.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            compareTouchMinValue(event.getX());
        }
        return super.onTouchEvent(event);
    }

    /**
     * 确认触摸点X轴最近的坐标点的索引
     */
    private void compareTouchMinValue(float x) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Nearest point by x alone, using the coordinates from the last draw. The strict
        // comparison keeps the lower index on ties.
        float minValue = Math.abs(x - dataList.get(0).getxValue());
        touchMinValueIndex = 0;
        for (int i=1;i<dataList.size();i++) {
            if(minValue > Math.abs(x - dataList.get(i).getxValue())) {
                minValue = Math.abs(x - dataList.get(i).getxValue());
                touchMinValueIndex = i;
            }
        }
        invalidate();
    }

    /**
     * @return 返回0 代表坐标轴分的格数，1代表坐标的最大值
     */
    private int[] getYCoordinateMaxValue(int maxValue) {
        // Strips trailing digits to get the leading digit and its place value. 347 becomes {3,
        // 300}, and any value under 10, such as 7, gives {7, 7} and a step of 1.
        int k = 1;
        while (maxValue >= 10) {
            maxValue = maxValue/10;
            k *= 10;
        }
        return new int[] {maxValue,k*maxValue};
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
