/*
 * Wraps PullableWebView with two switches that can force canPullUp and isOn to report false. Both
 * switches start false, so neither pull action is allowed until a setter enables it; once enabled,
 * the parent class decides.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableWebView;

public class DisableRefreshWebView extends PullableWebView {
    private boolean loadMoreEnabled;
    private boolean pullDownEnabled;

    public DisableRefreshWebView(Context context) {
        super(context);
    }

    public DisableRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableRefreshWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullUp() {
        if (!loadMoreEnabled) {
            return false;
        }
        return super.canPullUp();
    }

    @Override
    public boolean isOn() {
        if (!pullDownEnabled) {
            return false;
        }
        return super.isOn();
    }

    public void setEnablePullDown(boolean pullDownEnabled) {
        this.pullDownEnabled = pullDownEnabled;
    }

    public void setEnableLoadMore(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * Sets both switches to the same value in one call.
     */
    public void setEnableRefresh(boolean enabled) {
        this.loadMoreEnabled = enabled;
        this.pullDownEnabled = enabled;
    }
}
