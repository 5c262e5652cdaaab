package com.obrania.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The newer screens' edit text with a clear button, under the live module's widget package.
 */
public class ClearEditText extends com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
