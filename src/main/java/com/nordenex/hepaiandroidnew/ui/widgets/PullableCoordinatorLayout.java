/*
 * A CoordinatorLayout that reports itself through Toggleable as always on and never able to pull
 * up; its constructors only forward their arguments to the superclass.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

import unnamed.Toggleable;

/**
 * Toggleable coordinator layout
 *
 */
public class PullableCoordinatorLayout extends CoordinatorLayout implements Toggleable {
    public PullableCoordinatorLayout(Context context) {
        super(context);
    }

    public PullableCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isOn() {
        return true;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
