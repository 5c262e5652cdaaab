/*
 * A horizontal bar of two grey single-line TextViews, one showing a date and one a time, each
 * opening a picker dialog through DateUtils when tapped. The picker callbacks and the setters
 * update both the shown text and the date and time fields, which start at the moment of
 * construction. getDateAndTime joins the calendar day of the date field with the hour and minute
 * of the time field into a new Date.
 */
package com.nordenex.hepaiandroid.common.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

import unnamed.DateUtils;

public class DateTimeBar extends LinearLayout {

    private static final String TAG = DateTimeBar.class.getSimpleName();

    private TextView dateText = null;
    private TextView timeText = null;

    /**
     * The two values are kept apart, and getDateAndTime reads only the day part of date and only
     * the hour and minute of time.
     */
    private Date date = Calendar.getInstance().getTime();
    private Date time = Calendar.getInstance().getTime();

    public DateTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);

        // date bar layout
        int background = android.R.color.transparent;
        int color = Color.parseColor("#808080");

        dateText = new TextView(context);
        dateText.setSingleLine();
        // The initial text is formatted on its own rather than from the date field, though both
        // reflect the moment of construction.
        dateText.setText(DateUtils.formatCurrentDate());
        dateText.setTextColor(color);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        dateText.setBackgroundColor(getResources().getColor(background));

        dateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored date is passed as the picker's starting value, so reopening shows the
                // last choice.
                DateUtils.showDatePicker(
                        dateText.getContext(),
                        date,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Calendar.getInstance starts at now, and set(year, month, day)
                                // leaves the current hour, minute and second in place; monthOfYear
                                // is 0-based, as Calendar expects.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, monthOfYear, dayOfMonth);
                                String date = DateUtils.formatDate(calendar.getTime());
                                dateText.setText(date);
                                // The field has to be qualified because the local String named
                                // date shadows it.
                                DateTimeBar.this.date = calendar.getTime();
                            }
                        });
            }
        });

        addView(dateText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // time bar layout
        color = Color.parseColor("#808080");
        timeText = new TextView(context);
        timeText.setSingleLine();
        timeText.setBackgroundColor(getResources().getColor(background));
        timeText.setTextColor(color);
        // setTextSize(float) works in scaled pixels, so this is the same 16sp as the date text.
        timeText.setTextSize(16);
        timeText.setText(DateUtils.formatCurrentTime());

        timeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtils.showTimePicker(timeText.getContext(), time,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                                // Only hour and minute are set, so the Date keeps today's day and
                                // the current seconds; getDateAndTime reads just the hour and
                                // minute from it.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendar.set(Calendar.MINUTE, minutes);
                                String time = DateUtils.formatTime(calendar.getTime());
                                timeText.setText(time);
                                // Qualified for the same reason: the local String time shadows the
                                // field.
                                DateTimeBar.this.time = calendar.getTime();
                            }
                        });
            }
        });
        // The 10 px left margin separates the time from the date.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 0, 0);
        addView(timeText, params);
    }

    /**
     * Null is ignored, leaving the text and the field unchanged.
     */
    public void setDate(Date date) {
        if (date != null) {
            String time = DateUtils.formatDate(date);
            dateText.setText(time);
            this.date = date;
        }
    }

    public void setTime(Date time) {
        if (time != null) {
            String times = DateUtils.formatTime(time);
            timeText.setText(times);
            this.time = time;
        }
    }

    public Date getDate() {
        return date;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Working on a clone keeps setHours and setMinutes from changing the stored date. For example,
     * date 5 March 09:00 and time 17:45 give 5 March 17:45 with the seconds of the date field.
     */
    public Date getDateAndTime() {
        Date date = (Date) this.date.clone();
        date.setHours(time.getHours());
        date.setMinutes(time.getMinutes());

        return date;
    }

    /**
     * One Date sets both parts; null changes neither.
     */
    public void setDateAndTime(Date date) {
        setDate(date);
        setTime(date);
    }

}
