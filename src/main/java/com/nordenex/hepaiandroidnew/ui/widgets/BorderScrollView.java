/*
 * Pull-to-refresh scroll view that tells a listener when it is at the top or bottom of its
 * content. The check runs on every scroll change, and again when a touch is released after moving
 * more than 10 pixels. Top means a scroll offset of 0. Bottom means the first child's measured
 * height fits within the offset plus the view's own height.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableScrollView;

public class BorderScrollView extends PullableScrollView {

    private OnBorderListener listener;

    private View child;
    private int downX;
    private int downY;

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        checkBorder();
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.listener = onBorderListener;

        if (onBorderListener != null) {
            // The child is captured only here, so the listener must be set after the content view
            // is added. Otherwise child stays null and onBottom is not reported until the listener
            // is set again.
            if (child == null) {
                child = getChildAt(0);
            }
        }
    }

    private void checkBorder() {
        if (getScrollY() == 0) { //顶部
            if (null != listener) {
                listener.onTop();
            }
        } else {
            // Example: child 2000 high, view 800 high, scroll 1200 gives 2000 <= 2000, so onBottom
            // fires, and it fires again on each later scroll event at that position.
            if (null != child && child.getMeasuredHeight() <= getScrollY() + getHeight()) {
                //底部
                if (null != listener) {
                    listener.onBottom();
                }
            }
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops the view from scrolling by itself to bring a focused child on screen.
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                if (getScrollY() == 0) {
                    if ((downY - y) <= 0) {
                        // A squared distance over 100 means the finger moved more than 10 pixels.
                        // At the top, only a drag that went down or stayed level counts.
                        if (Math.abs(downX - x) * Math.abs(downX - x) + Math.abs(downY - y) * Math.abs(downY - y) > 100) {
                            checkBorder();
                        }
                    }
                } else {
                    if (Math.abs(downX - x) * Math.abs(downX - x) + Math.abs(downY - y) * Math.abs(downY - y) > 100) {
                        checkBorder();
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public interface OnBorderListener {

        void onBottom();

        void onTop();
    }
}
