package com.obrania.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' wrapping row layout, under the live module's widget package.
 */
public class FlowLayout extends com.nordenex.hepaiandroid.common.view.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
