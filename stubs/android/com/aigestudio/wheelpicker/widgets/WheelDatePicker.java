/*
 * Stand-in for the WheelPicker library (com.aigestudio.wheelpicker), which is not served here.
 * Three wheels side by side: year, month (0 to 11, as Calendar counts them) and day. Whenever one
 * of them stops, the day wheel is fitted to the month and the date is reported to
 * OnDateSelectedListener.
 */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDatePicker extends LinearLayout {

    private final WheelPicker yearWheel;
    private final WheelPicker monthWheel;
    private final WheelPicker dayWheel;
    private int yearStart = 1900;
    private int yearEnd = 2100;
    private int year;
    private int month;
    private int day;
    private OnDateSelectedListener listener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DAY_OF_MONTH);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        refresh();
    }

    private WheelPicker addWheel(Context context) {
        final WheelPicker wheel = new WheelPicker(context);
        wheel.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelSelected(int position) {
                selected(wheel, position);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void refresh() {
        year = Math.max(yearStart, Math.min(year, yearEnd));
        yearWheel.setData(range(yearStart, yearEnd));
        yearWheel.setSelectedItemPosition(year - yearStart);
        monthWheel.setData(range(1, 12));
        monthWheel.setSelectedItemPosition(month);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.min(day, days);
        dayWheel.setData(range(1, days));
        dayWheel.setSelectedItemPosition(day - 1);
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    public void setYearStart(int start) {
        yearStart = start;
        refresh();
    }

    public void setYearEnd(int end) {
        yearEnd = end;
        refresh();
    }

    public void setYear(int year) {
        this.year = year;
        refresh();
    }

    /**
     * Takes a month from 0 to 11 here, as Calendar counts; the library's setMonth takes 1 to 12
     * and selects position month - 1.
     */
    public void setMonth(int month) {
        this.month = month;
        refresh();
    }

    public void setSelectedDay(int day) {
        this.day = day;
        refresh();
    }

    public void setSelectedItemTextColor(int color) {
        yearWheel.setSelectedItemTextColor(color);
        monthWheel.setSelectedItemTextColor(color);
        dayWheel.setSelectedItemTextColor(color);
    }

    public void setCurved(boolean curved) {
        yearWheel.setCurved(curved);
        monthWheel.setCurved(curved);
        dayWheel.setCurved(curved);
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** Called by a wheel once it stops: reads the three wheels and reports the date. */
    private void selected(WheelPicker wheel, int position) {
        if (wheel == yearWheel) {
            year = yearStart + position;
        } else if (wheel == monthWheel) {
            month = position;
        } else {
            day = position + 1;
        }
        refresh();
        if (listener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            listener.onDateSelected(this, calendar.getTime());
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }
}
