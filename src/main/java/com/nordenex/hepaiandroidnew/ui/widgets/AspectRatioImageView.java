/*
 * Photo image view whose height is derived from its measured width and a ratio set by the caller,
 * so the image keeps its proportions.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;

/**
 * 图片根据纵横比 保持图片不被拉伸
 */
public class AspectRatioImageView extends PhotoImageView {
    private double aspectRatio;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0, the default, keeps the parent's measurement. Otherwise width 600 with
        // ratio 1.5 gives height 400, with any fraction truncated to an int.
        if (aspectRatio != 0) {
            int height = (int) (getMeasuredWidth() / aspectRatio);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    public void setAspectRatio(double ratio) {
        aspectRatio = ratio;
        invalidate();
    }
}
