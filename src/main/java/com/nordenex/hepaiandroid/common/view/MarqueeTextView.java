/*
 * A TextView that reports itself as focused at all times, so any marquee ellipsizing set on it
 * runs even while another view holds input focus.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }
}
