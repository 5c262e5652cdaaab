package com.nordenex.hepaiandroid.common.view.dragcards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stack of cards (its children, the last drawn on top) that FlingCardListener drags; the second and
 * third cards sit CARDS_SHIFT pixels lower each.
 */
public class DragCardsView extends FrameLayout {

    private static final int CARDS_SHIFT = 20;

    public DragCardsView(Context context) {
        super(context);
    }

    public DragCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCARDS_SHIFT() {
        return CARDS_SHIFT;
    }

    private View cardFromTop(int index) {
        int position = getChildCount() - 1 - index;
        return position >= 0 ? getChildAt(position) : null;
    }

    public View getFirstCard() {
        return cardFromTop(0);
    }

    public View getSecondCard() {
        return cardFromTop(1);
    }

    public View getThirdCard() {
        return cardFromTop(2);
    }
}
