/*
 * An ImageView that returns true from both isOn and canPullUp, whatever its content or scroll
 * state, so a caller polling it through Toggleable can start a pull-down or pull-up at any time.
 */
package com.nordenex.hepaiandroid.libpulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.Toggleable;

/**
 * 继承自ImageView 实现了Toggleable接口
 */
public class PullableImageView extends ImageView implements Toggleable {

	public PullableImageView(Context context) {
		super(context);
	}

	public PullableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableImageView(Context context, AttributeSet attrs, int defStyle) {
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
