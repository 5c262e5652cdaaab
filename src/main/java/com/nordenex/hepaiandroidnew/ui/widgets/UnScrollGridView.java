/*
 * Makes a GridView measure tall enough to show all of its rows instead of scrolling inside a
 * bounded height.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class UnScrollGridView extends GridView {
    public UnScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UnScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnScrollGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，展开全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
