package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stack of screens (its children) showing one at a time; showNext turns to the following one,
 * after the last back to the first.
 */
public class StereoView extends FrameLayout {

    private int curScreen;

    public StereoView(Context context) {
        super(context);
    }

    public StereoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == curScreen ? VISIBLE : GONE);
        }
    }

    public void setStartScreen(int screen) {
        curScreen = screen;
        showCurrent();
    }

    public int getCurScreen() {
        return curScreen;
    }

    public void showNext() {
        if (getChildCount() > 0) {
            curScreen = (curScreen + 1) % getChildCount();
            showCurrent();
        }
    }
}
