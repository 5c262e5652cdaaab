/*
 * Swaps the inherited indeterminate animation for the progress_loading_new_super drawable on API
 * level 23 (Android 6.0) and above. All three constructors run the swap after the superclass has
 * read its attributes, so it overrides a drawable set in XML, while older versions keep the
 * default animation.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.nordenex.hepaiandroid.R;

/**
 * 在6.0及以上使用 progress_loading_new_super 作为加载动画
 */
public class SuperProgressBar extends ProgressBar {
    public SuperProgressBar(Context context) {
        super(context);
        applyIndeterminateDrawable();
    }

    public SuperProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIndeterminateDrawable();
    }

    public SuperProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyIndeterminateDrawable();
    }

    private void applyIndeterminateDrawable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Drawable indeterminateDrawable = getResources().getDrawable(R.drawable.progress_loading_new_super);
            // Both bounds use the bdp_24 dimension, which gives a square of that pixel size.
            indeterminateDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_24),
                    getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_24));
            setIndeterminate(true);
            setIndeterminateDrawable(indeterminateDrawable);
        }
    }
}
