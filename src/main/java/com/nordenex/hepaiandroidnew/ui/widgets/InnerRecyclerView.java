/*
 * Lets a list nested inside another list or a pull-to-refresh layout keep a touch gesture to
 * itself. When a gesture starts it asks the parent list not to intercept and turns off pulling;
 * when the gesture ends it restores both. The same handling runs in the interception callback and
 * the touch callback, so the parents are locked or released whichever path an event takes. Both
 * parents are optional and are set after construction.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;

public class InnerRecyclerView extends RecyclerView {
    private RecyclerView parentRecyclerView;
    private PullToRefreshLayout parentPullToRefreshLayout;

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so a second finger's pointer-down event does not
        // match ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setParentScrollAble(false);
            if (null != parentPullToRefreshLayout)
                parentPullToRefreshLayout.setCanPull(false);
            return super.onInterceptTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The parent is released when the gesture ends with ACTION_UP or ACTION_CANCEL.
            setParentScrollAble(true);
            if (null != parentPullToRefreshLayout)
                parentPullToRefreshLayout.setCanPull(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setParentScrollAble(false);
            if (null != parentPullToRefreshLayout)
                parentPullToRefreshLayout.setCanPull(false);
            // On DOWN the list's own touch handling runs, so it keeps receiving the gesture.
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setParentScrollAble(true);
            if (null != parentPullToRefreshLayout)
                parentPullToRefreshLayout.setCanPull(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        }
        return super.onTouchEvent(event);
    }

    private void setParentScrollAble(boolean flag) {
        if (null != parentRecyclerView) {
            // Passing !flag means false stops the parent list from intercepting; ViewGroup also
            // forwards the request to the parent's own ancestors.
            parentRecyclerView.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    /**
     * Until this and setParentPullToRefreshLayout are called, the handlers still run but change
     * nothing.
     */
    public void setParentRecyclerView(RecyclerView parent) {
        parentRecyclerView = parent;
    }

    public void setParentPullToRefreshLayout(PullToRefreshLayout parent){
        parentPullToRefreshLayout = parent;
    }


}
