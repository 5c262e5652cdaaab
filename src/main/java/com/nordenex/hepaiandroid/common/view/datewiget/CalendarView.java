/*
 * Frame layout wrapping the platform CalendarView and keeping its own Calendar in step with it.
 * The platform view's date listener writes each tapped day into calendar, and setCalendar writes
 * both. getCalendar hands out a clone, so callers cannot change the stored value through it.
 */
package com.nordenex.hepaiandroid.common.view.datewiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * Month calendar for picking a day; days before today can be made unselectable.
 */
public class CalendarView extends FrameLayout {

    private final android.widget.CalendarView calendarView;
    private final Calendar calendar = Calendar.getInstance();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new android.widget.CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        calendarView.setOnDateChangeListener(new android.widget.CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(android.widget.CalendarView view, int year, int month, int dayOfMonth) {
                // Only year, month and day change, and the time of day stays as it was. Month is
                // zero-based, as Calendar expects.
                calendar.set(year, month, dayOfMonth);
            }
        });
    }

    /** False keeps days before today from being chosen. */
    public void setIsBeforeSelect(boolean beforeSelect) {
        // True leaves the minimum as it is and does not lift a limit set earlier.
        if (!beforeSelect) {
            Calendar today = Calendar.getInstance();
            // Clearing the time fields puts the minimum at the start of today, so today itself
            // stays selectable.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            calendarView.setMinDate(today.getTimeInMillis());
        }
    }

    public void setCalendar(Calendar selected) {
        calendar.setTimeInMillis(selected.getTimeInMillis());
        calendarView.setDate(selected.getTimeInMillis());
    }

    /** The chosen day (its time of day as last set). */
    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }
}
