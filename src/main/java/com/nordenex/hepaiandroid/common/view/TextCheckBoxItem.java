package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;

/**
 * A filter row: its text with a check box at the right end; the state goes in and out as 1
 * (checked) or 0.
 */
public class TextCheckBoxItem extends CheckBox {

    public TextCheckBoxItem(Context context) {
        this(context, null);
    }

    public TextCheckBoxItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setChecked(int checked) {
        setChecked(checked == 1);
    }

    public int getIntChecked() {
        return isChecked() ? 1 : 0;
    }
}
