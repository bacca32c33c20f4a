/*
 * Draws a horizontal bar chart of six random values between 0 and 50 in orange. The description,
 * legend, right axis, X axis and touch are all turned off. onInitView configures the chart and
 * then calls setData to fill it. Fit-bars, a 2.5 second Y animation and the touch setting are
 * applied only after the data is in place. setData either reuses the chart's first data set or
 * builds and attaches a new BarData.
 */
package com.soldaro.minshbusinessvisitor.fragment.chart;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.base.BaseFragment;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.soldaro.minshbusinessvisitor.R;

import java.util.ArrayList;

public class HotRegionFragment extends BaseFragment {
    private HorizontalBarChart mHorizontalBarChart;

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        mHorizontalBarChart = $(R.id.horizontal_bar);
        mHorizontalBarChart.setDrawBarShadow(false);
        mHorizontalBarChart.setDrawValueAboveBar(true);
        mHorizontalBarChart.getDescription().setEnabled(false);
        // Value labels are drawn only while the visible entry count stays below this limit, so the
        // six bars here keep their labels.
        mHorizontalBarChart.setMaxVisibleValueCount(60);
        mHorizontalBarChart.setPinchZoom(false);
        mHorizontalBarChart.setDrawGridBackground(false);
        XAxis xAxis = mHorizontalBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The X axis is given a position but then disabled, so no labels or line are drawn for it.
        xAxis.setEnabled(false);

        YAxis leftAxis = mHorizontalBarChart.getAxisLeft();

        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);

        // Anchors the value axis at zero so bar lengths start from a common base.
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = mHorizontalBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Requests six bars whose values fall in [0, 50).
        setData(6, 50);
        // Runs after setData so the fit uses the bars just added.
        mHorizontalBarChart.setFitBars(true);
        // The animation lasts 2500 ms.
        mHorizontalBarChart.animateY(2500);
        mHorizontalBarChart.setTouchEnabled(false);

        Legend l = mHorizontalBarChart.getLegend();
        l.setEnabled(false);

    }


    private void setData(int count, float range) {
        // Bars are 9 X-units wide at centers 10 apart, leaving a 1-unit gap; with count 6 the
        // centers are 0, 10, 20, 30, 40 and 50.
        float barWidth = 9f;
        float spaceForBar = 10f;
        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            // Math.random lies in [0, 1), so each value lies in [0, range).
            float val = (float) (Math.random() * range);
            yVals1.add(new BarEntry(i * spaceForBar, val));
        }

        BarDataSet set1;

        // When the chart already holds a data set, only its values and color are replaced and both
        // the data and the chart are notified so bounds are recomputed. Otherwise a new set and
        // BarData are built and attached.
        if (mHorizontalBarChart.getData() != null && mHorizontalBarChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mHorizontalBarChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            set1.setColor(getResources().getColor(R.color.orange));
            mHorizontalBarChart.getData().notifyDataChanged();
            mHorizontalBarChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1, "DataSet 1");
            set1.setColor(getResources().getColor(R.color.orange));
            set1.setDrawIcons(true);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Bar width is in X-axis units and matches the 10-unit spacing of the entries above.
            data.setBarWidth(barWidth);
            data.setValueTextColor(getResources().getColor(R.color.orange));
            mHorizontalBarChart.setData(data);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hot_region;
    }
}
