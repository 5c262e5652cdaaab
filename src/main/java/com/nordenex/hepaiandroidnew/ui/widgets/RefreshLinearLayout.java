/*
 * A LinearLayout that reports itself through Toggleable as always off and never able to pull up;
 * its constructors only forward their arguments to the superclass.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.Toggleable;

/**
 * Toggleable linear layout
 * 
 */
public class RefreshLinearLayout extends LinearLayout implements Toggleable {
	
	public RefreshLinearLayout(Context context) {
		super(context);
	}

	public RefreshLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isOn() {
		return false;
	}

	@Override
	public boolean canPullUp() {
		return false;
	}

}
