/*
 * A ViewGroup that places children left to right and starts a new row when the next child would
 * reach the right padding, stopping after maxLine rows when that is set. onMeasure measures the
 * children with the parent's specs and adds up row heights to find its own height. onLayout walks
 * the children again using the measured sizes and positions each one. Children get
 * MarginLayoutParams from the three generateLayoutParams overrides, and the two spacing fields add
 * gaps between items and between rows.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    private float verticalSpacing;//两个item在竖直方向上的间距
    private float horizontalSpacing;//两个item在水平方向上的间距
    private int maxLine = -1;//流式布局的最大行数（不为-1的时候才起作用）

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(float horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(float verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec's size, the most it may take (for wrap_content too), not the
        // children's; with UNSPECIFIED and no size given it is 0, so every child wraps.
        int thisWidth = MeasureSpec.getSize(widthMeasureSpec);//测量出了自己的宽
        int x = getPaddingLeft();//最开始绘制的时候，x轴上的距离起始位置为padding的距离
        int y = getPaddingTop();
        // Rows are counted from 1; once a wrap pushes the count past maxLine the loop stops, so
        // later children are not measured and add no height.
        int lineCount = 1;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int count = getChildCount();//子view的数量
        int childMaxHeight = 0;
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
            // Each child's spec is this view's spec minus the horizontal or vertical padding.
            childView.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, layoutParams.width),
                    ViewGroup.getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, layoutParams.height));
            //测量出子view的宽高
            int childMeasureWidth = childView.getMeasuredWidth();
            int childMeasureHeight = childView.getMeasuredHeight();

            // Margins are left out of this test, though they are added to x. Example: width 300,
            // padding 10 on each side and x at 200: a 90-wide child gives 200+90+10 = 300, which
            // wraps here because the test is >=.
            if ((x + childMeasureWidth + paddingRight) >= thisWidth) {//x+当前view的width+getPaddingRight>=parentWidth,则换行显示
                //换行显示的时候
                lineCount++;
                if(maxLine != -1 && lineCount>maxLine){
                    break;
                }
                // After a wrap, x already includes the wrapped child and a trailing spacing, so
                // the next test starts from past that child's right edge.
                x = (int) horizontalSpacing + paddingLeft + childMeasureWidth + layoutParams.leftMargin + layoutParams.rightMargin;//换行后，此子view的左边就应该从padding处开始绘制
                // Example: y 10, spacing 8 and a previous row 40 tall give a new y of 58.
                y += verticalSpacing + childMaxHeight;//换行后，y轴高度就应该是y+上一行view的中的最大高度+上下两个view绘制时的间隔
                childMaxHeight = childMeasureHeight;
            } else {
                childMaxHeight = Math.max(childMeasureHeight, childMaxHeight);
                x += childMeasureWidth + horizontalSpacing + layoutParams.leftMargin + layoutParams.rightMargin;//x轴的值每次叠加的时候，都应该加上此view宽度+此view到下一个view的间隔+此view的左右margin
            }
        }
        // The last row's height is never added to y inside the loop, so it is added here with the
        // bottom padding. Example: top padding 10, rows 40 and 30 tall, spacing 8: y ends at 58,
        // and 58+30+10 = 98.
        int headerHeight = y + childMaxHeight + paddingBottom;
        // resolveSize gives an EXACTLY height priority and caps the content height at an AT_MOST
        // size.
        setMeasuredDimension(thisWidth, resolveSize(headerHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //算出自己的宽
        int thisWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        //当前行中最大高度,最开始等于0
        int maxHeight = 0;
        int lineCount = 1;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        //子view的数量
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
            // Children that are GONE take no room and do not change the rows here.
            if (childView.getVisibility() == GONE) {
                continue;
            }
            //测量出子view的宽高
            int childMeasureWidth = childView.getMeasuredWidth();
            int childMeasureHeight = childView.getMeasuredHeight();

            if ((x + childMeasureWidth + paddingRight) > thisWidth) {//x+当前view的width+getPaddingRight>parentWidth,则换行显示
                //换行显示的时候
                lineCount++;
                if(maxLine != -1 && lineCount>maxLine){
                    // Returning early skips layout for the rest of the children, which keep
                    // whatever bounds they had before.
                    return;
                }
                x = paddingLeft;//换行后，此子view的左边就应该从padding处开始绘制
                y += verticalSpacing + maxHeight;//换行后，y轴高度就应该是y+上一行view的中的最大高度+上下两个view绘制时的间隔
                maxHeight = childMeasureHeight;
                //换行后，当前view一定是一行中的最大值
            } else {
                //不用换行显示的时候
                maxHeight = Math.max(childMeasureHeight, maxHeight);
            }
            // The left and top margins move the child; it keeps its measured size.
            childView.layout(x + layoutParams.leftMargin, y + layoutParams.topMargin, x + childMeasureWidth + layoutParams.leftMargin, y + layoutParams.topMargin + childMeasureHeight);
            x += childMeasureWidth + horizontalSpacing + layoutParams.leftMargin + layoutParams.rightMargin;//x轴的值每次叠加的时候，都应该加上此view宽度+此view到下一个view的间隔+此view的左右margin
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params default to match_parent in both dimensions.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }
}
