package com.obrania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay over the pusher's camera preview for focus and zoom hints; reset() clears what it shows
 * (after a camera switch).
 */
public class CameraHintView extends View {
    public CameraHintView(Context context) {
        super(context);
    }

    public CameraHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        invalidate();
    }
}
