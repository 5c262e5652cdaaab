package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists whose size follows their content.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
