package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circle-clipped avatar view under the newer screens' widget package.
 */
public class CircleImageView extends com.nordenex.hepaiandroid.common.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
