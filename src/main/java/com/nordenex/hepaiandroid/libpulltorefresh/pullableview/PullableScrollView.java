/*
 * A ScrollView that allows pull-down only at scroll offset 0 and pull-up only once scrolled to the
 * end of its first child.
 */
package com.nordenex.hepaiandroid.libpulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.Toggleable;

/**
 * 继承自ScrollView 实现了Toggleable接口
 */
public class PullableScrollView extends ScrollView implements Toggleable {

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isOn() {
		return getScrollY() == 0; // 滚动到ScrollView的顶部
	}

	@Override
	public boolean canPullUp() {
		// Example: a child 2000 px tall in an 800 px view allows pull-up at scrollY 1200 or more;
		// a child shorter than the view makes the threshold negative, so the result is always
		// true.
		return (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()));
	}
}
