package com.obrania.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circle-clipped avatar view under the live module's widget package.
 */
public class CircleImageView extends com.nordenex.hepaiandroid.common.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
