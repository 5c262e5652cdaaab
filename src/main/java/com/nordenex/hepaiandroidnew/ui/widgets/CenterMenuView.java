/*
 * Square grid of CenterMenuItemView cells, four columns by default with no spacing. onMeasure
 * gives every cell the same square size from the available width and sets the height from the
 * number of rows. onLayout then places the cells row by row, using the cell size from that pass.
 * The cells are also kept in a list so that badge and background updates reach all of them.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CenterMenuItem;
import unnamed.SelectionListener2;

public class CenterMenuView extends RelativeLayout {

    private int spacing;
    private int cellSize;
    private int columnCount;

    /**
     * Holds the same views that are added as children, in insertion order. Nothing is removed, so
     * adding items twice keeps both sets.
     */
    private List<SelectionListener2> items;
    public CenterMenuView(Context context) {
        this(context, null);
    }

    public CenterMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        spacing = 0;
        columnCount = 4;

        items = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080, 4 columns and spacing 0 give cells of 270. The division
            // truncates, so any remainder is left unused at the right.
            cellSize = (width - 2 * spacing) / columnCount;

            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY));

                // Five cells over 4 columns give 2 rows, so the height is 2 * 270 + 1 * 0 = 540.
                int lines = count / columnCount;
                if (count % columnCount != 0)
                    lines++;

                int h = lines * cellSize + (lines - 1) * spacing;
                // The plain width and height are stored as the measured size, set again on every
                // pass of the loop.
                setMeasuredDimension(width, h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        if (count == 0)
            super.onLayout(changed, l, t, r, b);
        else {
            for (int i = 0; i < count; i++) {
                View v = getChildAt(i);

                int col = i % columnCount;
                int line = i / columnCount;

                // Cell 5 lands at column 1, row 1, so left and top are both 270 when spacing is 0.
                int left = col * cellSize + col * spacing;
                int top = line * cellSize + line * spacing;

                v.layout(left, top, left + cellSize, top + cellSize);
            }
        }
    }

    public void addItems(List<CenterMenuItem> items) {
        int count = items.size();

        for (int i = 0; i < count; i++) {
            CenterMenuItemView cellView = new CenterMenuItemView(getContext());
            cellView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cellView.setGravity(Gravity.CENTER);
            cellView.bind(items.get(i));

            addView(cellView);
            this.items.add(cellView);
        }
    }

    /**
     * columnCount must be above zero, since measure and layout divide by it. It is set before
     * adding, so the next measure pass uses it.
     */
    public void addItemsWithColumns(List<CenterMenuItem> items, int columnCount) {
        this.columnCount = columnCount;
        addItems(items);
    }

    public void setBadgeByKey(String key, int value) {
        for (SelectionListener2 listener : items) {
            listener.onValueChanged(key, value);
        }
    }

    public void setBackgroundById(int id, int type, String setting) {
        // Every cell receives each call and decides for itself whether the id matches.
        for (SelectionListener2 listener : items) {
            listener.onItemSelected(id, type, setting);
        }
    }

    public void setBadgeById(int id, int value) {
        for (SelectionListener2 listener : items) {
            listener.onPositionChanged(id, value);
        }
    }
}
