/*
 * Draws a pie chart whose slices, sorted largest first, are each drawn in a rectangle inset
 * further than the one before, with a white disc in the middle and optional centre text from the
 * centerText XML attribute. setDataAndDraw turns raw values into rounded fractions and sweep
 * angles stored on the beans, then invalidates. onDraw reads those angles together with the square
 * size chosen in onMeasure and hands the prepared list to a registered listener on every draw.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.chart.ScrewViewBean;
import com.soldaro.minshbusinessvisitor.utils.ConvertSize;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScrewView extends View {

    private Paint mPaint;
    private OnDataChangeListener mListener;

    private List<ScrewViewBean> dataList = null;
    private Context mContext;

    /**
     * Side of the square the chart fills; onMeasure sets both fields to the smaller of the two
     * measured sizes.
     */
    private int screwViewWidth;
    private int screwViewHeight;

    /**
     * Fallback size in dp, used unless the size is exact.
     */
    private int defaultWidth = 200;
    private int defaultHeight = 200;
    private String centerText;

    public ScrewView(Context context) {
        super(context);
        initView(context);
    }

    public ScrewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScrewView);
        centerText = mTypedArray.getString(R.styleable.ScrewView_centerText);
        mTypedArray.recycle();
    }

    public ScrewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScrewView);
        centerText = mTypedArray.getString(R.styleable.ScrewView_centerText);
        mTypedArray.recycle();
    }

    private void initView(Context context) {
        mContext = context;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);  
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        int padding = 0;

        int centerX = screwViewWidth / 2;
        int centerY = screwViewHeight / 2;

        RectF rectF = new RectF(padding, padding, screwViewWidth, screwViewHeight);
        float startAngle = 0f;
        // Each following slice is inset by a twentieth of the width on every side; at width 400
        // the second slice is inset 20 px and the third 40 px, so later, smaller slices are also
        // drawn with a smaller radius. The division is integer.
        float interval = screwViewWidth / 20;

        for (int i = 0; i < dataList.size(); i++) {
            mPaint.setColor(getResources().getColor(dataList.get(i).getColorId()));
            // Slices follow each other clockwise from the 3 o'clock position, each starting where
            // the previous sweep ended.
            canvas.drawArc(rectF, startAngle, dataList.get(i).getAngle(), true, mPaint);
            startAngle += dataList.get(i).getAngle();
            rectF.top += interval;
            rectF.left += interval;
            rectF.right -= interval;
            rectF.bottom -= interval;
        }

        mPaint.setColor(Color.WHITE);
        // A disc one sixth of the width in radius turns the pie into a ring.
        canvas.drawCircle(screwViewWidth / 2, screwViewHeight / 2, screwViewWidth / 6, mPaint);

        if (!TextUtils.isEmpty(centerText)) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(ConvertSize.dp2px(mContext, 15f));
            float startPoint = centerX - mPaint.measureText(centerText) / 2f;
            // The text is centred horizontally, with its baseline 10 px below the centre.
            canvas.drawText(centerText, startPoint, centerY + 10, mPaint);
        }

        // Runs on every draw, not only after setDataAndDraw.
        if (mListener != null) {
            mListener.onDataChange(dataList);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        screwViewWidth = measureWidth(defaultWidth, widthMeasureSpec);
        screwViewHeight = measureHeight(defaultHeight, heightMeasureSpec);
        // Both sides are reduced to the smaller one so the pie stays round.
        if (screwViewWidth > screwViewHeight) {
            screwViewWidth = screwViewHeight;
        } else {
            screwViewHeight = screwViewWidth;
        }
        setMeasuredDimension(resolveSize(screwViewWidth, widthMeasureSpec), resolveSize(screwViewHeight, heightMeasureSpec));
    }

    public void setDataAndDraw(List<ScrewViewBean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        float total = 0f;
        for (int i = 0; i < dataList.size(); i++) {
            total += dataList.get(i).getData();
        }

        // Sorts the caller's own list in place, largest value first; the comparator truncates the
        // difference to int.
        Collections.sort(dataList, new Comparator<ScrewViewBean>() {
            @Override
            public int compare(ScrewViewBean o1, ScrewViewBean o2) {
                return (int) (o2.getData() - o1.getData());
            }
        });
        float radios = 0f;
        float angles = 0f;
        // Each ratio is rounded to three decimals and turned into degrees, and the last item takes
        // whatever remains, so the ratios sum to 1 and the angles to 360. Example: 50, 30 and 20
        // give 0.5/180, 0.3/108 and then 0.2/72. Items with a zero value are skipped and get no
        // ratio or angle assigned.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getData() == 0) {
                continue;
            }
            float radio = 0f;
            float angle = 0f;
            if (i == dataList.size() - 1) {
                radio = 1f - radios;
                angle = 360f - angles;
            } else {
                radio = Math.round(dataList.get(i).getData() / total * 1000f) / 1000f;
                angle = radio * 360f;
                radios += radio;
                angles += angle;
            }
            dataList.get(i).setRadio(radio);
            dataList.get(i).setAngle(angle);
        }
        this.dataList = dataList;
        invalidate();
    }

    /**
     * Same rule as the chart's other measure helper: the parent's size only under EXACTLY,
     * otherwise the dp default converted to pixels.
     */
    private int measureWidth(int childWidth, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                return ConvertSize.dp2px(mContext, childWidth);
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.UNSPECIFIED:
                return ConvertSize.dp2px(mContext, childWidth);
        }
        return ConvertSize.dp2px(mContext, childWidth);
    }

    private int measureHeight(int childHeight, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                return ConvertSize.dp2px(mContext, childHeight);
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.UNSPECIFIED:
                return ConvertSize.dp2px(mContext, childHeight);
        }
        return ConvertSize.dp2px(mContext, childHeight);
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        mListener = listener;
    }

    /**
     * Receives the sorted list, whose ratios and angles are already set.
     */
    public interface OnDataChangeListener {
        void onDataChange(List<ScrewViewBean> dataList);
    }
}
