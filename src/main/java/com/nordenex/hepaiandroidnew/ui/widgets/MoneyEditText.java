/*
 * Clearable text field for an amount of money, limited to decimal number input. An InputFilter
 * builds the text the edit would produce and rejects the whole edit if more than two digits would
 * follow the first decimal point.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * Clearable edit text for an amount of money: decimal input with at most two digits after the point.
 */
public class MoneyEditText extends ClearEditText {

    public MoneyEditText(Context context) {
        this(context, null);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The decimal number keyboard allows one point and no sign, while the filter below limits
        // the decimals.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would be after the edit: the part before the replaced
                // range, the new characters, and the rest after it.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                int point = result.indexOf('.');
                // Counts the characters after the first point: "12.34" has 2 and passes, while
                // typing one more digit to make "12.345" gives 3.
                if (point >= 0 && result.length() - point - 1 > 2) {
                    // Returning "" drops the whole edit, so a paste that would end up with three
                    // decimals is rejected in full, not trimmed.
                    return "";
                }
                // Null accepts the edit unchanged.
                return null;
            }
        }});
    }
}
