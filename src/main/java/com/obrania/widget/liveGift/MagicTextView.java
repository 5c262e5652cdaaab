/*
 * Draws its text with the paint's fake-bold flag and a black shadow of radius 4 with no offset,
 * set after the attributes are read so they take precedence over any shadow given there.
 */
package com.obrania.widget.liveGift;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Bold outlined text of the gift combo counter.
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
        setShadowLayer(4, 0, 0, Color.BLACK);
    }
}
