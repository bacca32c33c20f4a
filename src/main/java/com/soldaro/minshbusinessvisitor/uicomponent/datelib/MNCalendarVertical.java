/*
 * Builds a flat list of month titles, leading blanks and day cells once, in the constructor, and
 * shows it in a seven-column grid where each title spans a full row. Tapping a day calls choose,
 * which keeps the start and end of the selection and asks the adapter to redraw. The adapter then
 * colours the two ends and the days between them. localTodyPosition scrolls to the current month's
 * title, whose position the constructor records.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.datelib;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.util.Dates;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.uicomponent.datelib.constant.MNConst;
import com.soldaro.minshbusinessvisitor.uicomponent.datelib.listeners.OnCalendarRangeChooseListener;
import com.soldaro.minshbusinessvisitor.uicomponent.datelib.model.MNCalendarItemModel;
import com.soldaro.minshbusinessvisitor.utils.ConvertSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 竖向月份列表日历, 选日期区间: 依次点两天, 按先后顺序回调 OnCalendarRangeChooseListener
 * (同一天点两次即选这一天). 列出到本月为止的 MONTHS 个月, 每行 7 天, 周日在前.
 */
public class MNCalendarVertical extends RecyclerView {

    /**
     * Number of months listed, ending with the current month; the constructor starts MONTHS - 1 =
     * 23 months back.
     */
    private static final int MONTHS = 24;
    /**
     * View types for title rows and leading blanks. Day cells use 0, so these two must stay
     * non-zero and distinct.
     */
    private static final int TITLE = 1, BLANK = 2;

    /** 月份标题 String, 月初前的空格 null, 日期 MNCalendarItemModel */
    private final List<Object> items = new ArrayList<>();
    /**
     * Adapter position of the current month's title. The loop overwrites it with each title's
     * index, and the last pass is the current month.
     */
    private int thisMonthPosition;
    private OnCalendarRangeChooseListener listener;
    /**
     * Selection state: both are null before any tap, only start is set after the first tap, and
     * both are set once a range is chosen.
     */
    private Date start, end;

    public MNCalendarVertical(Context context) {
        this(context, null);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar month = Calendar.getInstance();
        // Day 1 makes DAY_OF_WEEK below refer to the first day of each month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1 - MONTHS);
        for (int i = 0; i < MONTHS; i++, month.add(Calendar.MONTH, 1)) {
            thisMonthPosition = items.size();
            items.add(MNConst.sdf_yyyy_MM.format(month.getTime()));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month that starts on a
            // Wednesday (4) gets 3 blanks and its 1st lands in the fourth column.
            for (int blank = month.get(Calendar.DAY_OF_WEEK) - 1; blank > 0; blank--) {
                items.add(null);
            }
            Calendar day = Calendar.getInstance();
            // clear() drops the time of day, so each cell's Date is midnight and the same day
            // always gives equal Dates.
            day.clear();
            day.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
            for (int d = month.getActualMaximum(Calendar.DAY_OF_MONTH); d > 0; d--, day.add(Calendar.DAY_OF_MONTH, 1)) {
                items.add(new MNCalendarItemModel(day.getTime(), null));
            }
        }
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title takes all 7 columns, so every month begins on a new row.
                return items.get(position) instanceof String ? 7 : 1;
            }
        });
        setLayoutManager(manager);
        setAdapter(new DayAdapter());
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener listener) {
        this.listener = listener;
    }

    /** 滚到本月 */
    public void localTodyPosition() {
        ((GridLayoutManager) getLayoutManager()).scrollToPositionWithOffset(thisMonthPosition, 0);
    }

    private void choose(Date date) {
        // A tap with nothing chosen, or after a finished range, starts a new selection.
        if (start == null || end != null) {
            start = date;
            end = null;
        } else {
            // end must be computed before start is reassigned, because both lines compare against
            // the old start. Tapping the 5th after the 10th gives start 5th and end 10th, and
            // tapping the same day twice gives start == end. The listener must be set by now,
            // since it is called without a null check.
            end = date.before(start) ? start : date;
            start = date.before(start) ? date : start;
            listener.onRangeDate(start, end);
        }
        // Rebinds every cell so that both the old and the new highlight are redrawn.
        getAdapter().notifyDataSetChanged();
    }

    private class DayAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            return item instanceof String ? TITLE : item == null ? BLANK : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(getResources().getColor(R.color.black));
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ConvertSize.dp2px(getContext(), 40)));
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            ViewHolder holder = new ViewHolder(view) {
            };
            if (viewType == 0) {
                // Reads the position at click time because a recycled holder shows different days;
                // title and blank cells get no listener.
                view.setOnClickListener(v -> choose(((MNCalendarItemModel) items.get(holder.getAdapterPosition())).getDate()));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            Object item = items.get(position);
            // Titles and blanks only set their text. Their separate view types keep day colours
            // and backgrounds from being recycled onto them.
            if (!(item instanceof MNCalendarItemModel)) {
                view.setText(item == null ? "" : (String) item);
                return;
            }
            Date date = ((MNCalendarItemModel) item).getDate();
            // Dates are compared to the millisecond, which works because every day Date is built
            // at midnight; inside excludes the two ends and stays false until end is set.
            boolean edge = date.equals(start) || date.equals(end);
            boolean inside = end != null && date.after(start) && date.before(end);
            view.setText(Dates.dateToString(date, "d"));
            // Colours are set on every bind so a recycled day cell loses any earlier highlight.
            view.setTextColor(getResources().getColor(edge ? R.color.white : R.color.black));
            view.setBackgroundColor(edge ? getResources().getColor(R.color.blue2)
                    : inside ? getResources().getColor(R.color.lightBlue) : Color.TRANSPARENT);
        }
    }
}
