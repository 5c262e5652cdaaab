/*
 * LinearLayout that holds five child rows built from the adapter and centred on currentItem,
 * whenever the adapter has items, and shifts them together while the user drags. WheelScroller
 * turns touches into the start, scroll-by, fling-finished and finished callbacks. onScrollBy adds
 * each distance to scrollingOffset. Each time a whole row height builds up, it changes currentItem
 * and rebuilds the rows around it, keeping only the remainder as offset. Registered listeners hear
 * when scrolling starts and finishes.
 */
package com.nordenex.hepaiandroid.common.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewAdapter;
import unnamed.WheelScrollListener;
import unnamed.WheelScroller;

/**
 * Vertical picker wheel: shows five rows of its adapter's items around the current one, which
 * sits in the middle; dragging or flinging turns it row by row, cyclically if set.
 */
public class WheelView extends LinearLayout implements WheelScroller.ScrollerListener {

    private static final int VISIBLE_ITEMS = 5;

    private ViewAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * Pixel shift applied to every row; positive moves rows down. It is kept within one row height
     * while scrolling.
     */
    private int scrollingOffset;
    private final WheelScroller scroller;
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        scroller = new WheelScroller(context, this);
    }

    public void setViewAdapter(ViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Pulls the position back into range for a shorter adapter, or to 0 for an empty one.
        if (currentItem >= itemCount()) {
            currentItem = Math.max(0, itemCount() - 1);
        }
        rebuild();
    }

    public ViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // This also wraps negatives: with 10 items, -1 becomes 9 and 12 becomes 2.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        scrollingOffset = 0;
        rebuild();
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Fades the top and bottom rows with a gradient of the three colours. */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    private int itemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int itemHeight() {
        // Before layout the first row has no height, so a fifth of the wheel is used instead. It
        // is at least 1, so onScrollBy never divides by zero.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0
                ? getChildAt(0).getHeight() : Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    private void rebuild() {
        removeAllViews();
        int count = itemCount();
        if (count == 0) {
            return;
        }
        // Rows run from two above to two below the current item, so the middle of the five rows is
        // currentItem.
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View view;
            // Outside the range a non-cyclic wheel shows empty views, while a cyclic one wraps:
            // with 10 items, position -2 shows item 8.
            if (cyclic || (i >= 0 && i < count)) {
                view = viewAdapter.getItem(((i % count) + count) % count, null, this);
            } else {
                view = viewAdapter.getEmptyView(null, this);
            }
            if (view == null) {
                // A plain view keeps the count at five so the middle row stays centred.
                view = new View(getContext());
            }
            // Zero height with weight 1 splits the wheel's height equally among the rows.
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // New rows take the current offset so a rebuild in the middle of a drag does not jump.
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(scrollingOffset);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps scrolling parents from taking the vertical drag away from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.handleTouch(event);
    }

    @Override
    public void onScrollStarted() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    /** Moving the rows down by distance; each full row height turns to the previous item. */
    @Override
    public void onScrollBy(int distance) {
        scrollingOffset += distance;
        int height = itemHeight();
        int count = itemCount();
        // Division truncates toward zero, so only whole rows count. Example: with height 40 and
        // offset 95 this gives 2, the item moves back two, and 15 pixels stay as offset.
        int rows = scrollingOffset / height;
        if (rows != 0) {
            int target = currentItem - rows;
            // Past either end of a non-cyclic list, the item is clamped, the scroller is stopped
            // and the offset is dropped, so the wheel halts at the first or last item.
            if (!cyclic && (target < 0 || target >= count)) {
                target = Math.max(0, Math.min(count - 1, target));
                scroller.stop();
                scrollingOffset = 0;
            } else {
                scrollingOffset -= rows * height;
            }
            currentItem = cyclic ? ((target % count) + count) % count : target;
            rebuild();
        } else {
            applyOffset();
        }
    }

    @Override
    public void onScrollFinished() {
        scrollingOffset = 0;
        applyOffset();
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    public void onFlingFinished() {
        if (Math.abs(scrollingOffset) > itemHeight() / 2) {
            // A fling that ends more than half a row off finishes the turn by topping the offset
            // up to one full row. Example: height 40 and offset 25 add 15, reaching 40 and one
            // item.
            onScrollBy(scrollingOffset > 0 ? itemHeight() - scrollingOffset : -itemHeight() - scrollingOffset);
        }
        // A smaller remainder is dropped, snapping the rows back onto the current item.
        scrollingOffset = 0;
        applyOffset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (topShadow != null) {
            // Each shadow covers two fifths of the height, the top and bottom two rows, leaving
            // the middle row clear.
            int shadowHeight = getHeight() / VISIBLE_ITEMS * 2;
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }
}
