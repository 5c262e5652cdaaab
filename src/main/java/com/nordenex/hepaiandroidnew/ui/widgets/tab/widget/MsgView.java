package com.nordenex.hepaiandroidnew.ui.widgets.tab.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unread badge of a tab: white text on a round red background.
 */
public class MsgView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        background.setColor(Color.parseColor("#FF3B30"));
        background.setCornerRadius(100);
        setBackgroundDrawable(background);
    }

    /** Width in pixels of a white ring round the badge; 0 draws none. */
    public void setStrokeWidth(int width) {
        background.setStroke(width, Color.WHITE);
        invalidate();
    }
}
