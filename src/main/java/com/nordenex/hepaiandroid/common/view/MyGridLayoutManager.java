/*
 * Grid layout manager that, when its adapter reports a positive getLayoutResId(), measures the
 * RecyclerView itself as the row count times that value plus vertical padding, optionally capped
 * by maxHeight. Otherwise, or on any exception, it defers to GridLayoutManager's own measurement.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.BaseListAdapter2;

public class MyGridLayoutManager extends GridLayoutManager {


    private RecyclerView recyclerView;
    private BaseListAdapter2 adapter;
    /**
     * -1 means no cap; any other value limits the total row height before padding is added.
     */
    private int maxHeight = -1;

    public MyGridLayoutManager(Context context, int spanCount, RecyclerView recyclerView, BaseListAdapter2 adapter) {
        super(context, spanCount);
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        try {
            // With no items, getViewForPosition(0) throws, and the catch falls back to the default
            // measurement.
            View view = recycler.getViewForPosition(0);
            measureChild(view, widthSpec, heightSpec);
            int measuredHeight = view.getMeasuredHeight();
            recycler.recycleView(view);
            if (adapter != null && adapter.getLayoutResId()>0) {
                int width = View.MeasureSpec.getSize(widthSpec);
                // The value of getLayoutResId() is taken as the height of one row in pixels.
                int unitHeight = adapter.getLayoutResId();
                // Rows are rounded up: 7 items in 3 spans give 2 full rows plus 1, so 3 rows; with
                // a row value of 100 that is 300, cut to 250 if maxHeight is 250, before padding
                // is added.
                int totalRows = adapter.getItemCount()/getSpanCount();
                if (adapter.getItemCount()%getSpanCount() > 0){
                    totalRows ++;
                }
                int totalHeight = totalRows* unitHeight;
                if (maxHeight != -1 && totalHeight >maxHeight){
                    totalHeight = maxHeight;
                }
                int height = totalHeight + recyclerView.getPaddingBottom() + recyclerView.getPaddingTop();
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }catch (Exception e){
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    /**
     * Takes effect on the next measure pass; pass -1 to remove the cap.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
