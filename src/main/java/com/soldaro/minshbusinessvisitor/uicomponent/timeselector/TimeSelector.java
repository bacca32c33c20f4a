/*
 * Builds a dialog of three number pickers for year, month and day, bounded by the start and end
 * times the constructor parses and opened on the end date. Changing the year or month resets the
 * day picker's maximum to that month's length. On OK the picked date is clamped into the
 * start-to-end range, cut to midnight and handed to the handler as text in FORMAT.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.soldaro.minshbusinessvisitor.uicomponent.timeselector.Utils.DateUtil;

import java.util.Calendar;

/**
 * 时间选择对话框: 在 startDate 与 endDate ("yyyy-MM-dd HH:mm..." 文字) 之间选年、月、日,
 * 确定后以 "yyyy-MM-dd HH:mm" 文字 (时分为 00:00) 回调 ResultHandler
 */
public class TimeSelector {

    public enum MODE {
        YMD
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private final Context context;
    private final ResultHandler handler;
    /**
     * Only show() reads both bounds, so the constructor must fill them first, and startDate and
     * endDate must be text in FORMAT.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        start.setTime(DateUtil.parse(startDate, FORMAT));
        end.setTime(DateUtil.parse(endDate, FORMAT));
    }

    /** 只有年月日一种模式 */
    public void setMode(MODE mode) {
    }

    public void show() {
        // The year picker spans only the start to end years, but month and day span a whole year,
        // so a picked date can still fall outside the range; the OK handler clamps it.
        NumberPicker year = picker(start.get(Calendar.YEAR), end.get(Calendar.YEAR), end.get(Calendar.YEAR));
        NumberPicker month = picker(1, 12, end.get(Calendar.MONTH) + 1);
        NumberPicker day = picker(1, end.getActualMaximum(Calendar.DAY_OF_MONTH), end.get(Calendar.DAY_OF_MONTH));
        // Day one of the picked month gives that month's length, e.g. a common year with month 2
        // gives a maximum of 28.
        NumberPicker.OnValueChangeListener monthDays = (picker, oldVal, newVal) ->
                day.setMaxValue(date(year.getValue(), month.getValue(), 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        year.setOnValueChangedListener(monthDays);
        month.setOnValueChangedListener(monthDays);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(year);
        layout.addView(month);
        layout.addView(day);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // 超出范围时取起止日
                    Calendar chosen = date(year.getValue(), month.getValue(), day.getValue());
                    // A pick earlier than start becomes start's instant, hour and minute included,
                    // and a pick later than end becomes end's; the next line then drops the time
                    // to 00:00.
                    long time = Math.max(start.getTimeInMillis(), Math.min(end.getTimeInMillis(), chosen.getTimeInMillis()));
                    chosen.setTimeInMillis(time);
                    chosen = date(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH) + 1, chosen.get(Calendar.DAY_OF_MONTH));
                    handler.handle(DateUtil.format(chosen.getTime(), FORMAT));
                })
                .show();
    }

    /**
     * The range is set before the value so that the value lands inside the new range and not the
     * default one.
     */
    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    /**
     * clear() zeroes every field, so the result is midnight of the given day; the month arrives
     * 1-based and is shifted to Calendar's 0-based month.
     */
    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }
}
