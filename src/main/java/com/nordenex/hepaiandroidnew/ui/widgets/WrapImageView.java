package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its image's aspect ratio at the width it is given.
 */
public class WrapImageView extends ImageView {

    public WrapImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public WrapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }
}
