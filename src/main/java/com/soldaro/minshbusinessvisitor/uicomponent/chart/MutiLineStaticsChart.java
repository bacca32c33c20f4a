/*
 * Draws a multi-series area line chart. setData stores the series and the time period. onMeasure
 * sizes the view and calls measure, which builds the axis label positions and writes pixel
 * coordinates back into every data bean. onDraw then paints the grid, labels, filled smooth
 * curves, point markers and value labels from those stored positions, so new data appears at new
 * positions only after a measure pass. The first onDraw starts a two-second reveal that clips the
 * canvas from left to right and keeps invalidating until it completes.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.soldaro.minshbusinessvisitor.bean.chart.MutiLineBean;
import com.soldaro.minshbusinessvisitor.bean.chart.MutiLineItem;
import com.soldaro.minshbusinessvisitor.utils.ConvertSize;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MutiLineStaticsChart extends View {

    private Paint mPaint;

    /**
     * Full view size in pixels as measured; onMeasure widens the width to fit all x slots when the
     * axis is longer than the offered width.
     */
    private float realChartWidth;
    private float realChartHeight;

    /**
     * Axis label positions, cleared and rebuilt by measure on each measure pass; each entry holds
     * the label text and the point it is drawn at.
     */
    private List<Coordinate> XCoordinateValues = new ArrayList<>();
    private List<Coordinate> YCoordinateValues = new ArrayList<>();

    private Context context;

    private List<MutiLineItem> dataList;

    /**
     * Selects how measure lays out the x axis; see TimePeriod.
     */
    private TimePeriod mPeriod;

    /**
     * Margin unit in pixels: y labels are drawn at one padding from the left, while x labels and
     * grid lines start at three times this value.
     */
    private float padding = ConvertSize.dp2px(context, 20f);
    //the height of y line
    private float YLineHeight;
    //the width of x line
    private float XLineWidth;

    /**
     * Length of each tick mark drawn downward from the zero grid line at an x label.
     */
    private float xFlagWidth = ConvertSize.dp2px(context, 5f);

    /**
     * Shared by every series' filled area and reset before each one.
     */
    private Path path = new Path();

    /**
     * Fallback size in dp, used unless the parent gives an exact size.
     */
    private static final int defaultWidth = 300;
    private static final int defaultHeight = 150;

    /**
     * Time of the first onDraw; zero means the reveal has not started, and it is never reset, so
     * the reveal runs once per view.
     */
    long startTime = 0;

    /**
     * Canvas of the current onDraw, kept so statAnim can clip it; statAnim therefore needs onDraw
     * to have stored it first.
     */
    private Canvas mCanvas = null;

    /**
     * Horizontal distance in pixels between neighbouring x slots.
     */
    float valueGap = ConvertSize.dp2px(context, 35f);

    private String touchDate = null;
    private int touchIndex = 0;

    /**
     * Each constructor starts with an empty series list, so onMeasure and onDraw see size zero
     * rather than null before setData.
     */
    public MutiLineStaticsChart(Context context) {
        super(context);
        dataList = new ArrayList<>();
        this.context = context;
        initPaint();
    }

    public MutiLineStaticsChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dataList = new ArrayList<>();
        this.context = context;
        initPaint();
    }

    public MutiLineStaticsChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dataList = new ArrayList<>();
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // measure also uses this paint's text width to centre points on x labels, so changing the
        // size shifts points relative to the ticks.
        mPaint.setTextSize(ConvertSize.dp2px(context, 10f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCanvas = canvas;
        if(startTime==0){
            startTime = System.currentTimeMillis();
        }
        // Runs before anything is drawn so its clip applies to the whole frame; it also keeps
        // scheduling frames even when there is no data.
        statAnim();
        if (dataList.size() == 0) {
            return;
        } else {
            // Reused for every y label's bounds; after the loop it holds the last label's bounds,
            // whose height the value labels below use.
            Rect textRect = new Rect();

            float yItemLine = 0f;

            for (int i = 0; i < YCoordinateValues.size(); i++) {
                Coordinate yCoordinate = YCoordinateValues.get(i);
                mPaint.setColor(Color.BLACK);
                canvas.drawText(yCoordinate.getCoordinateText(),
                        yCoordinate.getxCoordinate(), yCoordinate.getyCoordinate(), mPaint);
                mPaint.setColor(Color.GRAY);

                // 绘制y轴刻度对应的横向网格线
                mPaint.getTextBounds(yCoordinate.getCoordinateText(),
                        0, yCoordinate.getCoordinateText().length(), textRect);
                // The grid line is placed half a text height above the label's baseline, so it
                // passes through the middle of the label.
                int textHeight = textRect.height();

                // Grid lines run from the first x slot to the right edge, or to the end of the x
                // axis when that is wider.
                if (XLineWidth < realChartWidth) {
                    canvas.drawLine(padding * 3,
                            yCoordinate.getyCoordinate() - textHeight / 2,
                            realChartWidth,
                            yCoordinate.getyCoordinate() - textHeight / 2,
                            mPaint);
                } else {
                    canvas.drawLine(padding * 3,
                            yCoordinate.getyCoordinate() - textHeight / 2,
                            XLineWidth + padding,
                            yCoordinate.getyCoordinate() - textHeight / 2,
                            mPaint);
                }

                // Index 0 is the label for value 0, so yItemLine is the zero line that ticks hang
                // from and that filled areas close onto.
                if (i == 0) {
                    // 为X轴坐标下标顶部坐标
                    yItemLine = yCoordinate.getyCoordinate() - textHeight / 2;
                }
            }

            for (Coordinate xCoordinate : XCoordinateValues) {
                // 绘制x轴坐标点
                mPaint.setColor(Color.BLACK);
                canvas.drawText(xCoordinate.getCoordinateText(),
                        xCoordinate.getxCoordinate(), xCoordinate.getyCoordinate(), mPaint);

                mPaint.setColor(Color.GRAY);
                // The tick sits at the horizontal centre of the label text, the same x that
                // measure gives the data points of that slot.
                canvas.drawLine(xCoordinate.getxCoordinate() + mPaint.measureText(xCoordinate.getCoordinateText()) / 2,
                        yItemLine,
                        xCoordinate.getxCoordinate() + mPaint.measureText(xCoordinate.getCoordinateText()) / 2,
                        yItemLine + xFlagWidth,
                        mPaint);
            }

            Paint areaPaint = new Paint();
            areaPaint.setAntiAlias(true);
            areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            for (MutiLineItem mutiLineItem : dataList) {
                // A series needs at least two points to form an area; a single point still gets a
                // marker below.
                if (mutiLineItem.getMutiLineItems().size() <= 1) {
                    continue;
                }
                path.reset();
                areaPaint.setColor(context.getResources().getColor(mutiLineItem.getColorId()));
                for (int i = 0; i < mutiLineItem.getMutiLineItems().size() - 1; i++) {
                    MutiLineBean startCoordinate = mutiLineItem.getMutiLineItems().get(i);
                    MutiLineBean endCoordinate = mutiLineItem.getMutiLineItems().get(i + 1);
                    // Both control points share the segment's midpoint x, one at the start height
                    // and one at the end height, so the curve leaves and enters each point level
                    // and bends in the middle. Example: from (100, 80) to (140, 40) the controls
                    // are (120, 80) and (120, 40).
                    float middleX = (startCoordinate.getCoordinateX() + endCoordinate.getCoordinateX()) / 2;
                    float middleY1 = startCoordinate.getCoordinateY();
                    float middleY2 = endCoordinate.getCoordinateY();
                    if (i == 0) {
                        path.moveTo(startCoordinate.getCoordinateX(), startCoordinate.getCoordinateY());
                    }
                    path.cubicTo(middleX, middleY1, middleX, middleY2, endCoordinate.getCoordinateX(), endCoordinate.getCoordinateY());
                }
                // After the last curve the path drops to the zero line, runs back under the first
                // point and rises to it, closing the region that FILL_AND_STROKE paints.
                MutiLineBean maxCoordinate = mutiLineItem.getMutiLineItems().get(mutiLineItem.getMutiLineItems().size() - 1);
                MutiLineBean minCoordinate = mutiLineItem.getMutiLineItems().get(0);
                path.lineTo(maxCoordinate.getCoordinateX(), yItemLine);
                path.lineTo(minCoordinate.getCoordinateX(), yItemLine);
                path.lineTo(minCoordinate.getCoordinateX(), minCoordinate.getCoordinateY());
                canvas.drawPath(path, areaPaint);
            }

            // Markers are squares with sides twice this value, centred on each point.
            float dotRadius = ConvertSize.dp2px(context, 3);
            Paint dotPaint = new Paint();
            dotPaint.setAntiAlias(true);
            dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            for (MutiLineItem item : dataList) {
                dotPaint.setColor(context.getResources().getColor(item.getDotColor()));
                for (MutiLineBean mutiLineBean : item.getMutiLineItems()) {
                    canvas.drawRect(new RectF(mutiLineBean.getCoordinateX() - dotRadius,
                            mutiLineBean.getCoordinateY() - dotRadius,
                            mutiLineBean.getCoordinateX() + dotRadius,
                            mutiLineBean.getCoordinateY() + dotRadius), dotPaint);
                }
            }

            Paint valuePaint = new Paint();
            valuePaint.setAntiAlias(true);
            valuePaint.setTextSize(ConvertSize.dp2px(context, 9f));
            valuePaint.setColor(Color.BLACK);
            // Only the first two series get value labels, each with its own placement rule; any
            // further series gets none. Values are truncated to int for display.
            for (int i = 0; i < dataList.size(); i++) {
                MutiLineItem item = dataList.get(i);
                if(i == 1){
                    for (int j = 0; j < item.getMutiLineItems().size(); j++) {
                        MutiLineBean coordinate = item.getMutiLineItems().get(j);
                        // YLineHeight minus the point's y is its height above the zero axis.
                        // Series 1 writes below points more than 10dp up and above lower ones,
                        // keeping labels off the axis.
                        if(YLineHeight - coordinate.getCoordinateY() > ConvertSize.dp2px(context, 10)){
                            canvas.drawText(String.valueOf((int)coordinate.getyValue()), 
                                    coordinate.getCoordinateX(), 
                                    coordinate.getCoordinateY() + textRect.height() * 0.6f, 
                                    valuePaint);
                        }else {
                            canvas.drawText(String.valueOf((int)coordinate.getyValue()), 
                                    coordinate.getCoordinateX(), 
                                    coordinate.getCoordinateY() - textRect.height() * 0.6f, 
                                    valuePaint);
                        }
                    }
                }else if(i == 0){
                    for (int j = 0; j < item.getMutiLineItems().size(); j++) {
                        MutiLineBean coordinate = item.getMutiLineItems().get(j);
                        // Series 0 writes well above points lower than 20dp, slightly above points
                        // in the middle range, and just below points whose height reaches 97% of
                        // YLineHeight, keeping labels inside the top edge. A point exactly 20dp up
                        // passes neither of the first two tests and takes the last placement.
                        if (YLineHeight - coordinate.getCoordinateY() < ConvertSize.dp2px(context, 20)) {
                            canvas.drawText(String.valueOf((int)coordinate.getyValue()),
                                    coordinate.getCoordinateX(),
                                    coordinate.getCoordinateY() - textRect.height() * 1.5f,
                                    valuePaint);
                        } else if(YLineHeight - coordinate.getCoordinateY() > ConvertSize.dp2px(context, 20)
                                && (YLineHeight - coordinate.getCoordinateY() < (YLineHeight * 0.97f)) ){
                            canvas.drawText(String.valueOf((int)coordinate.getyValue()),
                                    coordinate.getCoordinateX(),
                                    coordinate.getCoordinateY() - textRect.height() * 0.5f,
                                    valuePaint);
                        } else {
                            canvas.drawText(String.valueOf((int)coordinate.getyValue()),
                                    coordinate.getCoordinateX(),
                                    coordinate.getCoordinateY() + textRect.height() * 0.3f,
                                    valuePaint);
                        }
                    }
                }
            }
        }
    }


    public void statAnim() {
        // Progress is the elapsed time since the first draw divided by 2000 ms; for example, 500
        // ms gives 0.25, so a quarter of realChartWidth is visible.
        float time = System.currentTimeMillis()-startTime;//当前已经过去的动画时间
        float makeTime = 2000.0f;
        float rate = time/makeTime;
        if(rate>1){
            rate = 1;
        }
        // Below full progress it clips and invalidates to request the next frame; once progress
        // reaches 1 neither happens, which ends the animation.
        if(rate<1){
            float showPieWidth = realChartWidth*rate;
            //按动画进度裁剪可见宽度，从左向右逐步显示图表
            mCanvas.clipRect(0, 0, showPieWidth, realChartHeight);
            mCanvas.save();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no data the view takes no space and measure is skipped.
        if (dataList == null || dataList.size() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        realChartHeight = measureHeight(defaultHeight, heightMeasureSpec);
        // YLineHeight is the pixel y of value zero; it must be set before measure, which positions
        // everything relative to it.
        YLineHeight = realChartHeight - padding;
        measure(dataList, mPeriod);

        // The width is taken after measure so that XLineWidth is known. When the x axis is at
        // least as wide as the offered width, the view grows to XLineWidth plus padding.
        realChartWidth = measureWidth(defaultWidth, widthMeasureSpec);

        if (XLineWidth < realChartWidth) {
            setMeasuredDimension((int) realChartWidth, (int) realChartHeight);
        } else {
            realChartWidth = XLineWidth + padding;
            setMeasuredDimension((int) realChartWidth, (int) realChartHeight);
        }
    }

    /**
     * Ignores null or empty input and keeps the previous data. It neither measures nor
     * invalidates, so positions are computed on the next onMeasure.
     */
    public void setData(List<MutiLineItem> dataList, TimePeriod period) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        mPeriod = period;
        this.dataList = dataList;
    }

    /**
     * Finds the date span and the largest value across all series, builds y labels on a
     * round-number scale and x labels for the period, then writes each bean's pixel coordinates.
     * When the maximum is zero or the date list is empty it returns early and leaves both label
     * lists empty.
     */
    private void measure(List<MutiLineItem> dataList, TimePeriod mPeriod) {

        XCoordinateValues.clear();
        YCoordinateValues.clear();
        String startDay = null, endDay = null;
        float yValueMax = 0;
        for (MutiLineItem mutiLineItem : dataList) {
            List<MutiLineBean> lineItems = mutiLineItem.getMutiLineItems();
            if (lineItems != null && lineItems.size() > 0) {
                // Dates are compared as strings, which matches date order in yyyy-MM-dd form. Only
                // each series' first and last points are checked, so the span relies on each
                // series being sorted by date.
                if (TextUtils.isEmpty(startDay)) {
                    startDay = lineItems.get(0).getxDesc();
                } else {
                    if (startDay.compareTo(lineItems.get(0).getxDesc()) > 0) {
                        startDay = lineItems.get(0).getxDesc();
                    }
                }
                if (TextUtils.isEmpty(endDay)) {
                    endDay = lineItems.get(lineItems.size() - 1).getxDesc();
                } else {
                    if (endDay.compareTo(lineItems.get(lineItems.size() - 1).getxDesc()) < 0) {
                        endDay = lineItems.get(lineItems.size() - 1).getxDesc();
                    }
                }

                for (MutiLineBean mutiLineBean : mutiLineItem.getMutiLineItems()) {
                    if (yValueMax < mutiLineBean.getyValue()) {
                        yValueMax = mutiLineBean.getyValue();
                    }
                }
            }
        }
        // The dates from startDay to endDay form the x slots; DAY_DISTANCE points are placed by
        // their index in this list.
        List<String> xDesValues = DateUtils.getBetweenDays(startDay, endDay, "yyyy-MM-dd");
        if (yValueMax == 0
                || xDesValues == null
                || xDesValues.size() == 0) {
            return;
        } else {
            int[] yAxisValue = getYCoordinateMaxValue((int) yValueMax);
            if (yAxisValue == null || yAxisValue.length < 2) {
                return;
            }
            // Example: a maximum of 347 gives {3, 300}, so scale is 100 and the labels 0, 100, 200
            // and 300 are made.
            int scale = yAxisValue[1] / yAxisValue[0];
            // Pixels per unit of value, scaled by 0.9 so the largest value reaches 90% of the axis
            // height. With YLineHeight 200 and a maximum of 347, rate is about 0.519 and the 300
            // label sits about 156 px above zero.
            float rate = (YLineHeight / yValueMax) * 0.9f;
            for (int i = 0; i <= yAxisValue[0]; i++) {
                String yName = String.valueOf(i * scale);
                Coordinate coordinate = new Coordinate(padding
                        , YLineHeight - i * scale * rate
                        , yName);
                YCoordinateValues.add(coordinate);
            }

            switch (mPeriod) {
                case DAY_DISTANCE:
                    for (int i = 0; i < xDesValues.size(); i++) {
                        // Labels show the month and day from the yyyy-MM-dd text, valueGap apart
                        // starting at padding * 3, and sit below the zero line.
                        String str = xDesValues.get(i).split("-")[1]
                                + "-" + xDesValues.get(i).split("-")[2];
                        Coordinate coordinate = new Coordinate(padding * 3 + valueGap * i
                                , YLineHeight + padding * 0.8f, str);
                        XCoordinateValues.add(coordinate);
                    }
                    // The axis spans one valueGap more than the slot count; onMeasure compares
                    // this with the measured width to decide whether to widen the view.
                    XLineWidth = valueGap * (xDesValues.size() + 1);

                    for (MutiLineItem mutiLineItem : dataList) {
                        if (mutiLineItem.getMutiLineItems() != null) {
                            for (int i = 0; i < mutiLineItem.getMutiLineItems().size(); i++) {
                                mutiLineItem.getMutiLineItems().get(i).setCoordinateY(
                                        YLineHeight - mutiLineItem.getMutiLineItems().get(i).getyValue() * rate
                                );
                                // A point's x is the start of its date label plus half the label's
                                // width, which matches the tick drawn in onDraw.
                                int index = xDesValues.indexOf(
                                        mutiLineItem.getMutiLineItems().get(i).getxDesc());
                                String dateDesc = xDesValues.get(index).split("-")[1]
                                        + "-" + xDesValues.get(index).split("-")[2];
                                mutiLineItem.getMutiLineItems().get(i).setCoordinateX(
                                        padding * 3 + valueGap * index + mPaint.measureText(dateDesc) / 2
                                );
                            }
                        }
                    }

                    break;
                case HOUR:
                    // HOUR always makes 24 slots labelled 0 to 23, whatever the data contains.
                    for (int i = 0; i < 24; i++) {
                        String str = String.valueOf(i);
                        Coordinate coordinate = new Coordinate(padding * 3 + valueGap * i
                                , YLineHeight + padding * 0.8f, str);
                        XCoordinateValues.add(coordinate);
                    }
                    XLineWidth = valueGap * (25);

                    for (MutiLineItem mutiLineItem : dataList) {
                        if (mutiLineItem.getMutiLineItems() != null) {
                            for (int i = 0; i < mutiLineItem.getMutiLineItems().size(); i++) {
                                mutiLineItem.getMutiLineItems().get(i).setCoordinateY(
                                        YLineHeight - mutiLineItem.getMutiLineItems().get(i).getyValue() * rate
                                );
                                // Hour points use their xValue as the slot number and are centred
                                // on the text of that number truncated to int, so a value of 9
                                // lands at the middle of label 9.
                                mutiLineItem.getMutiLineItems().get(i).setCoordinateX(
                                        padding * 3 + valueGap * mutiLineItem.getMutiLineItems().get(i).getxValue()
                                                + mPaint.measureText(
                                                String.valueOf((
                                                        (int) mutiLineItem.getMutiLineItems().get(i).getxValue()
                                                )))/2
                                );
                            }
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Splits a value into its leading digit and that digit times the matching power of ten: 347
     * gives {3, 300}, 9 gives {9, 9} and 1000 gives {1, 1000}. The first element is the number of
     * label steps above zero and the second is the top label.
     */
    private int[] getYCoordinateMaxValue(int yValue) {
        int j = 1;
        int i = yValue;
        while(i >= 10){
            i = i / 10;
            j = j*10;
        }
        return new int[]{i, j * i};
    }

    /**
     * Returns the parent's size only for EXACTLY; AT_MOST and UNSPECIFIED both return the dp
     * default converted to pixels. measureHeight follows the same rule.
     */
    private int measureWidth(int childWidth, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                return ConvertSize.dp2px(context, childWidth);
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.UNSPECIFIED:
                return ConvertSize.dp2px(context, childWidth);
        }
        return ConvertSize.dp2px(context, childWidth);
    }

    private int measureHeight(int childHeight, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                return ConvertSize.dp2px(context, childHeight);
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.UNSPECIFIED:
                return ConvertSize.dp2px(context, childHeight);
        }
        return ConvertSize.dp2px(context, childHeight);
    }

    /**
     * Text and position of one axis label; both coordinates go straight to drawText, so y is the
     * text baseline.
     */
    public static class Coordinate {
        private float xCoordinate;
        private float yCoordinate;
        private String coordinateText;

        public Coordinate(float xCoordinate, float yCoordinate, String coordinateText) {
            this.xCoordinate = xCoordinate;
            this.yCoordinate = yCoordinate;
            this.coordinateText = coordinateText;
        }

        public String getCoordinateText() {
            return coordinateText;
        }

        public void setCoordinateText(String coordinateText) {
            this.coordinateText = coordinateText;
        }

        public float getxCoordinate() {
            return xCoordinate;
        }

        public void setxCoordinate(float xCoordinate) {
            this.xCoordinate = xCoordinate;
        }

        public float getyCoordinate() {
            return yCoordinate;
        }

        public void setyCoordinate(float yCoordinate) {
            this.yCoordinate = yCoordinate;
        }
    }


    /**
     * 绘制时间跨度支持范围
     */
    public enum TimePeriod {
        /**
         * Fixed 24 slots; points are placed by their xValue.
         */
        HOUR,
        /**
         * One slot per date in the data's date span; points are placed by matching their xDesc.
         */
        DAY_DISTANCE
    }

    public float getRealChartWidth() {
        return realChartWidth;
    }

    /**
     * Any value set here is replaced on the next onMeasure.
     */
    public void setRealChartWidth(float realChartWidth) {
        this.realChartWidth = realChartWidth;
    }

    public float getRealChartHeight() {
        return realChartHeight;
    }

    public void setRealChartHeight(float realChartHeight) {
        this.realChartHeight = realChartHeight;
    }
}
