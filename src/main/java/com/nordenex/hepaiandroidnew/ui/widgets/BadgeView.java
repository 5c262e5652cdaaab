package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' badge over a target view, for the newer screens' widgets.
 */
public class BadgeView extends com.nordenex.hepaiandroid.common.view.BadgeView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
