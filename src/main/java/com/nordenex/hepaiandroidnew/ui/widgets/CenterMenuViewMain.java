/*
 * Vertical stack that splits a menu list into rows of columnCount items, each row a
 * CenterMenuView, with a one-pixel divider between rows. Badge and background calls are passed to
 * every row, and each row passes them to every cell. populate appends rows and removes none, so
 * calling it twice shows the list twice.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.CenterMenuItem;

public class CenterMenuViewMain extends LinearLayout {

    private int columnCount;

    public CenterMenuViewMain(Context context) {
        this(context, null);
    }

    public CenterMenuViewMain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterMenuViewMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        columnCount = 4;
    }

    public void populate(List<CenterMenuItem> items) {
        if (items != null) {
            int itemCount = items.size();
            // Example: 10 items over 4 columns give ceil(2.5) = 3 rows, holding items 0-3, 4-7 and
            // 8-9. A null list adds nothing.
            int lineCount = (int) Math.ceil(itemCount * 1.0f / columnCount);
            List<CenterMenuItem> itemsFlat;

            for (int i = 0; i < lineCount; i++) {
                // The end index is capped at itemCount, so the last row takes only the items that
                // remain.
                int size = (i * columnCount + columnCount) > itemCount ? itemCount : (i * columnCount + columnCount);
                itemsFlat = items.subList(i * columnCount, size);

                CenterMenuView centerMenuView = new CenterMenuView(getContext());
                // addItems keeps the row's own default of four columns, so only the split into
                // rows follows columnCount here.
                centerMenuView.addItems(itemsFlat);
                addView(centerMenuView);

                if (i != lineCount - 1) { // 不是最后一行, 添加分割线
                    View divideView = new View(getContext());
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    // The margins and the height are raw pixels, not scaled for screen density.
                    params.leftMargin = 20;
                    params.rightMargin = 20;

                    divideView.setLayoutParams(params);
                    divideView.setBackgroundColor(Color.parseColor("#eeeeee"));
                    addView(divideView);
                }
            }
        }
    }

    public void populateWithColumns(List<CenterMenuItem> items, int columnCount) {
        // The new count applies to rows built by this call and by later ones. Rows already added
        // keep their split.
        this.columnCount = columnCount;
        populate(items);
    }

    public void setBadgeByKey(String key, int value) {
        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof CenterMenuView) {
                ((CenterMenuView) view).setBadgeByKey(key, value);
            }
        }
    }

    public void setBadgeById(int position, int value) {
        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof CenterMenuView) {
                ((CenterMenuView) view).setBadgeById(position, value);
            }
        }
    }

    // type: 0-没有背景, 1-自定义背景
    public void setBackgroundById(int position, int type, String setting) {
        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof CenterMenuView) {
                ((CenterMenuView) view).setBackgroundById(position, type, setting);
            }
        }
    }
}
