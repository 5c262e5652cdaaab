/*
 * Extends the support Toolbar for API 19 and 20 only. When the window's UI visibility has both
 * LAYOUT_STABLE and LAYOUT_FULLSCREEN set, it grows by the status bar height on its first layout
 * and pads its top by the same amount, so its content sits below the status bar.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.obrania.R;

public class CompatToolbar extends Toolbar {

    public CompatToolbar(Context context) {
        this(context, null);
    }

    public CompatToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CompatToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Makes the adjustment run once; without it, every layout pass would add the status bar height
     * again.
     */
    private boolean statusBarApplied;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!statusBarApplied) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                    && (getWindowSystemUiVisibility() & (SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
                    == (SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
                int statusBarHeight = getStatusBarHeight();
                getLayoutParams().height = getHeight() + statusBarHeight;
                setPadding(0, statusBarHeight, 0, 0);
            }
            statusBarApplied = true;
        }
    }

    private int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform's status_bar_height dimension by name; a missing id (0) gives a
        // height of 0, so the size does not change.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
