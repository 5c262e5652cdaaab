/*
 * A TextView whose four compound drawables can all be drawn at one size taken from custom
 * drawableWidth and drawableHeight XML attributes. The constructor reads the four drawable
 * resource ids and the two dimensions. When either dimension is positive, it loads each drawable,
 * sets its bounds and passes them to setCompoundDrawables, which this class overrides so that
 * later calls are resized the same way. setCompoundDrawablesRes loads drawables by resource id at
 * the stored size, and a BadgeView attached in the constructor shows text at the top right through
 * setTextBadge.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class DResizableTextView extends TextView {

    private static final String TAG = DResizableTextView.class.getSimpleName();

    /**
     * TypedArray getters read by position in this array: 0 top, 1 bottom, 2 left, 3 right, 4
     * width, 5 height, so reordering it changes which attribute each getter reads.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.drawableTop,
            android.R.attr.drawableBottom,
            android.R.attr.drawableLeft,
            android.R.attr.drawableRight,
            R.attr.drawableWidth,
            R.attr.drawableHeight
    };

    /**
     * These are -1 when an attribute is absent and 0 when no attributes are given. While super()
     * runs they are still 0, so drawables the superclass sets then pass through the override
     * unscaled.
     */
    private float drawableWidth;
    private float drawableHeight;

    private BadgeView badgeView = null;


    public DResizableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {

            TypedArray ta = getContext().obtainStyledAttributes(attrs, ATTRS);
            // -1 marks a missing drawable; loadDrawable treats any id not above 0 as none.
            int[] iconResIds = new int[]{
                    ta.getResourceId(0, -1),
                    ta.getResourceId(1, -1),
                    ta.getResourceId(2, -1),
                    ta.getResourceId(3, -1)
            };
            drawableWidth = ta.getDimension(4, -1);
            drawableHeight = ta.getDimension(5, -1);
            ta.recycle();

            // The indices turn the read order (top, bottom, left, right) into the left, top,
            // right, bottom order that setCompoundDrawables takes; for example iconResIds[2] is
            // the left drawable.
            if (drawableWidth > 0 || drawableHeight > 0) {
                setCompoundDrawables(loadDrawable(iconResIds[2], drawableWidth, drawableHeight),
                        loadDrawable(iconResIds[0], drawableWidth, drawableHeight),
                        loadDrawable(iconResIds[3], drawableWidth, drawableHeight),
                        loadDrawable(iconResIds[1], drawableWidth, drawableHeight));
            }
        }
        // The badge is created even without attributes, and setTextBadge relies on it being
        // non-null.
        badgeView = new BadgeView(getContext());
        badgeView.setTargetView(this);
    }

    private Drawable loadDrawable(int resId, float width, float height) {
        // Ids of 0 or below give null, so that side gets no drawable.
        Drawable drawable = resId > 0 ?
                scaleDrawable(getResources().getDrawable(resId), width, height)
                : null;
        return drawable;
    }

    /**
     * Bounds start at (0,0), and each axis falls back to the drawable's minimum size on its own
     * only when negative; width 24 and height -1 gives 24 by getMinimumHeight, while a width of 0
     * is kept as 0. Null passes straight through.
     */
    private Drawable scaleDrawable(Drawable drawable, float width, float height) {
        if (drawable != null) {
            drawable.setBounds(0, 0,
                    (int) (width >= 0 ? width : drawable.getMinimumWidth()),
                    (int) (height >= 0 ? height : drawable.getMinimumHeight()));
        }
        return drawable;
    }

    @Override
    public void setCompoundDrawables(
            Drawable drawableLeft,
            Drawable drawableTop,
            Drawable drawableRight,
            Drawable drawableBottom) {
        // When a size is given, every drawable passed in, including ones from the superclass, is
        // resized with the XML width and height before being handed on.
        if (drawableWidth <= 0 && drawableHeight <= 0) {
            super.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
            return;
        }
        super.setCompoundDrawables(
                scaleDrawable(drawableLeft, drawableWidth, drawableHeight),
                scaleDrawable(drawableTop, drawableWidth, drawableHeight),
                scaleDrawable(drawableRight, drawableWidth, drawableHeight),
                scaleDrawable(drawableBottom, drawableWidth, drawableHeight));
    }

    /**
     * This goes straight to the superclass, bypassing the override, but loadDrawable still sizes
     * each drawable, so fields of -1 give each drawable its minimum size.
     */
    public void setCompoundDrawablesRes(int drawableLeftRes, int drawableTopRes, int drawableRightRes, int drawableBottomRes) {
        super.setCompoundDrawables(
                loadDrawable(drawableLeftRes, drawableWidth, drawableHeight),
                loadDrawable(drawableTopRes, drawableWidth, drawableHeight),
                loadDrawable(drawableRightRes, drawableWidth, drawableHeight),
                loadDrawable(drawableBottomRes, drawableWidth, drawableHeight));
    }

    /**
     * The badge gravity is reset on every call before the text is set.
     */
    public void setTextBadge(CharSequence badgeText) {
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setText(badgeText);
    }
}
