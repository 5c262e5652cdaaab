/*
 * Scales a RadioButton's compound drawables to one square side length instead of their intrinsic
 * size. Each constructor reads the side length and up to four drawables from the styled attributes
 * and passes them to the overridden setCompoundDrawablesWithIntrinsicBounds. That override sets
 * each drawable's bounds to iconSize by iconSize and installs them with setCompoundDrawables,
 * which keeps those bounds.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.nordenex.hepaiandroid.R;

public class CusDrawableSizeRadioButton extends RadioButton {

    private int iconSize;

    public CusDrawableSizeRadioButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CusDrawableSizeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CusDrawableSizeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomDrawableSize);
        // getIndex visits only the attributes actually present, so any drawable that was not given
        // stays null.
        final int size = typedArray.getIndexCount();
        Drawable left = null;
        Drawable top = null;
        Drawable right = null;
        Drawable bottom = null;
        for (int i = 0; i < size; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case 0: //drawable 边长
                    iconSize = typedArray.getDimensionPixelSize(index, 0);
                    break;
                case 1:
                    left = typedArray.getDrawable(index);
                    break;
                case 2:
                    top = typedArray.getDrawable(index);
                    break;
                case 3:
                    right = typedArray.getDrawable(index);
                    break;
                case 4:
                    bottom = typedArray.getDrawable(index);
                    break;
            }
        }


        // Called after the loop, so iconSize is already set when the bounds are applied.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        typedArray.recycle();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Drawables are installed only when iconSize is nonzero; with a size of 0 this call sets
        // nothing.
        if (iconSize != 0) {
            if (left != null) {
                left.setBounds(0, 0, iconSize, iconSize);
            }
            if (top != null) {
                top.setBounds(0, 0, iconSize, iconSize);
            }
            if (right != null) {
                right.setBounds(0, 0, iconSize, iconSize);
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, iconSize, iconSize);
            }

            setCompoundDrawables(left, top, right, bottom);
        }
    }
}
