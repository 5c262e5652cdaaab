// Stand-in for the Android-PickerView library's TimePopupWindow: a popup window holding the framework's DatePicker
// and a confirm button that hands the picked date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Date;

/** Date picker popup. */
public class TimePopupWindow extends PopupWindow {

    /** Which fields the picker offers. */
    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    /** Receives the picked date. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final DatePicker datePicker;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The popup draws its own plain background; the picker is the spinner kind, which leaves room on a
        // phone screen for 确定 under it.
        layout.setBackgroundColor(Color.WHITE);
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                Date date = picked.getTime();
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(date);
                }
                dismiss();
            }
        });
        layout.addView(datePicker);
        layout.addView(confirm);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    /** Limits the years offered. */
    public void setRange(int startYear, int endYear) {
        Calendar min = Calendar.getInstance();
        min.set(startYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(endYear, Calendar.DECEMBER, 31);
        datePicker.setMinDate(min.getTimeInMillis());
        datePicker.setMaxDate(max.getTimeInMillis());
    }

    /** Whether the wheels wrap around; the framework picker always scrolls within its range. */
    public void setCyclic(boolean cyclic) {
    }

    public void showAtLocation(View parent, int gravity, int x, int y, Calendar date) {
        if (date != null) {
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        showAtLocation(parent, gravity, x, y);
    }
}
