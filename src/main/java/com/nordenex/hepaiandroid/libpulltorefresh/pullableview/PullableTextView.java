/*
 * A TextView that returns true from both isOn and canPullUp, so through Toggleable it never blocks
 * a pull-down or pull-up, regardless of its text or scroll state.
 */
package com.nordenex.hepaiandroid.libpulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.Toggleable;

/**
 * 继承自TextView 实现了Toggleable接口
 */
public class PullableTextView extends TextView implements Toggleable {

	public PullableTextView(Context context) {
		super(context);
	}

	public PullableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isOn() {
		return true;
	}

	@Override
	public boolean canPullUp() {
		return true;
	}

}
