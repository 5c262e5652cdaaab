package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sex icon and age badge of the live module's SexAgeView, for the older screens, which also
 * hand the age in as a number.
 */
public class SexAgeView extends com.obrania.widget.SexAgeView {

    public SexAgeView(Context context) {
        this(context, null);
    }

    public SexAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAge(int age) {
        setAge(String.valueOf(age));
    }
}
