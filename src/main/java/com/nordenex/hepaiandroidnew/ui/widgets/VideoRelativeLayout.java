/*
 * Sizes itself and every child from its measured width and a width-to-height ratio, which defaults
 * to 3:2 at full width. onMeasure first measures normally, then scales the width by widthPercent,
 * derives the height from the ratio and forces each child to exactly that size. onDraw then gives
 * each child layout params of the current size.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;

public class VideoRelativeLayout extends RelativeLayout {
    private View contentView;
    private float aspectRatio = 3/2f;
    private float widthPercent = 1;

    private boolean fromDetail;

    public VideoRelativeLayout(Context context) {
        super(context);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A ratio of 0 keeps the normal measurement; any other ratio ignores the height spec, e.g.
        // width 1080, widthPercent 0.5 and ratio 1.5 give 540 by 360.
        if(aspectRatio != 0) {
            int width = (int) (getMeasuredWidth()*widthPercent);
            int height = getMeasuredHeight();

            // Overwrites the measured height, and the int cast truncates, so 1000 / 1.5 gives 666.
            height = (int) (width/aspectRatio);

            setMeasuredDimension(width, height);

            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                int paramWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int paramHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                view.measure(paramWidth, paramHeight);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Params are rebuilt on every draw from the laid-out size, which matches what
            // onMeasure forced on the children.
            LayoutParams params = new LayoutParams(getWidth(), getHeight());
            view.setLayoutParams(params);
        }
    }

    public float getWidthPercent(DynamicListItemRespEntity entity) {
        return widthPercent;
    }

    public void setFromDetail(boolean fromDetail) {
        this.fromDetail = fromDetail;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setWidthpercent(float percent) {
        this.widthPercent = percent;
    }
}
