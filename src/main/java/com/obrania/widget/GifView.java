/*
 * Starts the drawable's animation when a visibility change reports VISIBLE and stops it on any
 * other value, for any drawable that implements Animatable; other drawables are left alone.
 */
package com.obrania.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for the live module's animated loading images: an animated drawable runs while the
 * view is shown.
 */
public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            // changedView may be this view or an ancestor; INVISIBLE and GONE both stop the
            // animation, and a later change back to VISIBLE starts it again.
            if (visibility == VISIBLE) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }
}
