/*
 * A bridge-enabled WebView that allows pull-down at scroll offset 0 and pull-up once scrolled to
 * the bottom of its scaled page.
 */
package com.nordenex.hepaiandroid.libpulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import unnamed.Toggleable;

/**
 * 继承自WebView 实现了Toggleable接口
 */
public class PullableWebView extends BridgeWebView implements Toggleable {

	public PullableWebView(Context context) {
		super(context);
	}

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isOn() {
		return getScrollY() == 0; // 滚动到WebView顶部
	}

	/**
	 * Example: a content height of 1000 at scale 2.0 in a 1500 px view gives 2000 - 1500, so
	 * pull-up is allowed from scrollY 500.
	 */
	@Override
	public boolean canPullUp() {
		//这里有个坑，要注意,webView的getContentHeight乘以getScale才和getScrollY一致
		return getScrollY() >= (getContentHeight() * getScale() - getMeasuredHeight());
	}

}
