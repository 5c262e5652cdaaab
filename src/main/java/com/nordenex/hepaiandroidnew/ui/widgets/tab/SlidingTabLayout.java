package com.nordenex.hepaiandroidnew.ui.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ItemMoveListener;

/**
 * The live module's tab row for the newer screens, which also listen to it with an
 * ItemMoveListener: onItemMoved for a new tab, onItemRemoved for the current one tapped again.
 */
public class SlidingTabLayout extends com.obrania.widget.tab.SlidingTabLayout {

    private ItemMoveListener itemListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectListener(ItemMoveListener listener) {
        this.itemListener = listener;
    }

    @Override
    protected void onTabSelected(int position) {
        super.onTabSelected(position);
        if (itemListener != null) {
            itemListener.onItemMoved(position);
        }
    }

    @Override
    protected void onTabReselected(int position) {
        super.onTabReselected(position);
        if (itemListener != null) {
            itemListener.onItemRemoved(position);
        }
    }
}
