/*
 * Shows a staff member's detail screen with a stacked bar chart of three attendance measures per x
 * position, and a link to the edit screen. The chart is set up once in initChart: axes, legend and
 * formatters come first, and initChartData supplies the entries. initChartData either refills the
 * existing first data set or builds a new one with three colours and stack labels. The bar heights
 * come from Math.random, so they change on every launch.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.uicomponent.staffmanager.StaffAndStoreBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StaffDetailActivity extends AppCompatActivity {

    private BarChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_detail);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);

        // The staff detail passed by the caller under "staffDetail" is read here.
        StaffAndStoreBean staffDetailBean = (StaffAndStoreBean) getIntent().getSerializableExtra("staffDetail");//员工详情
        initView();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.staff_detail));

        mChart = findViewById(R.id.staff_chart);
        LinearLayout ll_edit = findViewById(R.id.ll_edit);
        ll_edit.setOnClickListener(v -> startActivity(new Intent(StaffDetailActivity.this, EditStaffActivity.class)));
        initChart();

    }

    private void initChart() {
        // Touch, pinch zoom, grid background and bar shadows are all off, so the chart is a fixed,
        // static picture.
        mChart.setMaxVisibleValueCount(40);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(false);
        mChart.setHighlightFullBarEnabled(false);
        mChart.setTouchEnabled(false);
        mChart.setFitBars(true);//柱子完整显示在图表内

        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

        IAxisValueFormatter leftAxisFormatter = new MyAxisValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(leftAxisFormatter);
        // The left axis starts at zero so that stacked bars are drawn from the baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xLabels = mChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Twelve labels match the twelve bars that initChartData(13, 8) creates at x = 1 to 12.
        xLabels.setLabelCount(12);
        xLabels.setDrawGridLines(false);
        //设置x,y坐标值
        initChartData(13, 8);

        Legend legend = mChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setFormToTextSpace(4f);
        legend.setXEntrySpace(6f);
    }

    /**
     * numbOfX is one past the last x value, because the loop starts at 1. For example, 13 gives
     * bars at x = 1 to 12.
     */
    private void initChartData(int numbOfX, int range) {
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 1; i < numbOfX; i++) {
            float finalRange = (float) range;
            //Y轴值
            float mul = finalRange / 3;
            // Each segment is random*range + range/3, truncated to an int. With range 8 the offset
            // is about 2.67, so each value falls from 2 to 10 and a full bar from 6 to 30.
            float val1 = (int) (Math.random() * finalRange + mul);
            float val2 = (int) (Math.random() * finalRange + mul);
            float val3 = (int) (Math.random() * finalRange + mul);
            yVals1.add(new BarEntry(i, new float[]{val1, val2, val3}, null));//这里的i对应的就是x的坐标上的值
        }

        BarDataSet set;
        // If data already exists, the first set is refilled and both the data and the chart are
        // notified, so repeated calls replace the bars instead of adding sets.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            set = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set = new BarDataSet(yVals1, "");
            set.setDrawIcons(false);
            set.setColors(getColors());
            // The labels are given in segment order, so val1, val2 and val3 appear under these
            // names, coloured by getColors in the same order.
            set.setStackLabels(new String[]{"最早签到", "迟到天数", "上班天数"});
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData data = new BarData(dataSets);
            data.setValueFormatter(new MyValueFormatter());
            // White value text is meant to sit on the coloured segments, since values are drawn
            // inside the bars.
            data.setValueTextColor(Color.WHITE);
            data.setDrawValues(true);
            mChart.setData(data);
        }
        // Forces a redraw in both branches; without it the new entries may not appear.
        mChart.invalidate();
    }

    private int[] getColors() {
        // Builds one colour per stack segment (red, blue, grey), so the count must match the three
        // values in each BarEntry.
        int stacksize = 3;
        int[] colors = new int[stacksize];
        int[] data = new int[stacksize];
        data[0] = ColorTemplate.rgb("#F5212D");
        data[1] = ColorTemplate.rgb("#1687FD");
        data[2] = ColorTemplate.rgb("#D9D9D9");
        for (int i = 0; i < colors.length; i++) {
            colors[i] = data[i];
        }
        return colors;
    }

    public class MyAxisValueFormatter implements IAxisValueFormatter {

        /**
         * A DecimalFormat with the default locale pattern, so fractional axis steps keep their
         * decimals, unlike the bar values.
         */
        private DecimalFormat mFormat;
        public MyAxisValueFormatter() {
            mFormat = new DecimalFormat();
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mFormat.format(value) + "";
        }
    }

    public class MyValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;
        public MyValueFormatter() {
            // The grouping pattern has no decimals, so, for example, 1234.0 is shown as "1,234",
            // and the whole-number segment values show with no fraction.
            mFormat = new DecimalFormat("###,###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + "";
        }
    }
}
