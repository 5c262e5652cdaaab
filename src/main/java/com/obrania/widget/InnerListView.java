package com.obrania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView placed inside another scrolling view (the live room's message list): it keeps the
 * touch to itself, and onScrolled keeps it at the newest row.
 */
public class InnerListView extends ListView {

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    /** Scrolls to the last row. */
    public void onScrolled() {
        if (getCount() > 0) {
            setSelection(getCount() - 1);
        }
    }

    /** The list reached its first row: the enclosing view may take the touch again. */
    public void onReachTop() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }
}
