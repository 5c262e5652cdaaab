/*
 * Lets a scroll view nested in another scroll view or a pull-to-refresh layout keep drags when its
 * content is taller than itself. Interception locks both parents on ACTION_DOWN and frees them on
 * ACTION_UP or ACTION_CANCEL. onTouchEvent locks or frees them again on each event, depending on
 * whether the content overflows. The parents are optional and are set after construction.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;

public class InnerScrollView extends ScrollView {
    private ScrollView parentScrollView;
    private PullToRefreshLayout parentPullToRefreshLayout;

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setParentScrollAble(false);
            setParentPullToRefreshLayoutAble(false);
            return super.onInterceptTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setParentScrollAble(true);
            setParentPullToRefreshLayoutAble(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requires a child at index 0. E.g. 1200px of content in an 800px view keeps the parents
        // locked during the drag, while 600px of content frees them.
        if (getChildAt(0).getMeasuredHeight() > getHeight()) {
            setParentScrollAble(false);
            setParentPullToRefreshLayoutAble(false);
        } else {
            setParentScrollAble(true);
            setParentPullToRefreshLayoutAble(true);
        }
        // UP and CANCEL always release the parents, even when the content overflows.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setParentScrollAble(true);
            setParentPullToRefreshLayoutAble(true);
        }
        return super.onTouchEvent(event);
    }

    private void setParentScrollAble(boolean flag) {

        if (null != parentScrollView) {
            // false becomes requestDisallowInterceptTouchEvent(true), which stops the parent from
            // taking the gesture.
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    private void setParentPullToRefreshLayoutAble(boolean flag) {
        if (null != parentPullToRefreshLayout)
            parentPullToRefreshLayout.setCanPull(flag);
    }

    public void setParentScrollView(ScrollView parent) {
        parentScrollView = parent;
    }

    public void setParentPullToRefreshLayout(PullToRefreshLayout parent){
        parentPullToRefreshLayout = parent;
    }


}
