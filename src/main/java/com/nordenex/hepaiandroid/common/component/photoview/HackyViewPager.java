/*
 * ViewPager whose touch handling can be switched off by a lock flag, keeping the current page.
 */
package com.nordenex.hepaiandroid.common.component.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Photo pager that can be locked on its page: while locked it takes no swipes.
 */
public class HackyViewPager extends ViewPager {

    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked the pager neither intercepts touches, so child views such as a zoomed photo
        // keep them, nor acts on its own.
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
