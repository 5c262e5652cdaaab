/*
 * Measures a ListView at the height of all its rows, rather than as a scrollable window, by
 * replacing the height spec it receives.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class InScrollListView extends ListView {
    public InScrollListView(Context context) {
        super(context);
    }

    public InScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its size in the low 30 bits, so shifting Integer.MAX_VALUE right by 2
        // gives the largest size that fits; with AT_MOST, ListView sums the heights of all its
        // rows up to that bound.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }
}
