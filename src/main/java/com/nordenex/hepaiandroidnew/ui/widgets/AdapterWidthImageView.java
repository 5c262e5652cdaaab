/*
 * Rounded image view kept square: after the parent measures it, the height is replaced with the
 * measured width.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class AdapterWidthImageView extends RoundImageView {
    public AdapterWidthImageView(Context context) {
        super(context);
    }

    public AdapterWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows width, so a view measured 300 wide ends up 300 by 300 whatever height the
        // layout asked for.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
