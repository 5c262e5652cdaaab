package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager as tall as its tallest page, for a looping pager whose adapter maps its many
 * positions onto the real pages (PageAdapterCallback).
 */
public class WrapFakeViewPager extends ViewPager {

    /** Adapter of a looping pager: the real page of a pager position. */
    public interface PageAdapterCallback {
        PagerAdapter getPlaceholderAdapter();

        int getRealPosition(int position);
    }

    public WrapFakeViewPager(Context context) {
        super(context);
    }

    public WrapFakeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
