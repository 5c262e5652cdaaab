/*
 * Lays out menu items in a grid of square cells, four columns by default, sized from the width it
 * is given. setMenuItems rebuilds the children from a list of nav items. onMeasure then computes
 * the cell size and total height, and onLayout places each child by its index using the itemWidth
 * stored while measuring, so layout depends on a measure pass having run first.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import unnamed.NavList;

public class ClubMainMenuView extends RelativeLayout{
    private int spacing;
    private int columns;
    private int itemWidth;

    public ClubMainMenuView(Context context) {
        this(context, null);
    }

    public ClubMainMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClubMainMenuView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults() {
        spacing = 0;
        columns = 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Despite its name, this holds the horizontal spacing subtracted from the width: twice
            // spacing, which is 0 by default.
            final int height = spacing * 2;
            // With width 1080 and four columns, each cell is 270 px. Integer division drops any
            // remainder.
            itemWidth= (width - height) / columns;

            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                child.measure(
                        MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY));

                // Rows are count divided by columns, rounded up. At zero spacing, 10 items give 3
                // rows and a height of 810.
                int rows = count / columns;
                if (count % columns != 0) {
                    rows++;
                }
                int totalHeight = rows * itemWidth;
                int totalSpacing = (rows - 1) * spacing;
                setMeasuredDimension(width, totalHeight + totalSpacing);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        if (count == 0) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                // Cells fill row by row. In the 1080 example, item 5 lands at column 1, row 1 and
                // occupies (270,270) to (540,540).
                int col = (i % columns);
                int row = (i / columns);

                int lft = col * itemWidth + (col * spacing);
                int top2 = row * itemWidth + (row * spacing);

                int rgt = lft + itemWidth;
                int btm = top2 + itemWidth;
                child.layout(lft, top2, rgt, btm);
            }
        }
    }

    public void setMenuItems(List<NavList.NavItem> menuItems) {
        removeAllViews();
        // A null list throws here. An empty list leaves no children, so measuring falls back to
        // RelativeLayout.
        int counts=menuItems.size();
        for (int i = 0; i <counts ; i++) {
            ClubMainMenuItemView item=new ClubMainMenuItemView(getContext());
            // WRAP_CONTENT has no effect on size, because onMeasure measures every child with
            // exact square specs.
            RelativeLayout.LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(params);
            item.setGravity(Gravity.CENTER);
            item.bind(menuItems.get(i));
            addView(item);
        }
    }
}
