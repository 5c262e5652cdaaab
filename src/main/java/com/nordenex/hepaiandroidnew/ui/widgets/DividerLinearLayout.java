/*
 * Linear layout that puts an image divider in front of each visible or invisible child added after
 * the first one. setupViews reads the divider height, image and margins from XML attributes into
 * fields. For every insertion, createDivider builds a new ImageView from those fields. addView
 * then moves the child's index so the child lands right after its divider.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;

public class DividerLinearLayout extends LinearLayout {
    private static final String TAG = DividerLinearLayout.class.getSimpleName();

    private float dividerHeight;
    private int dividerResId;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public DividerLinearLayout(Context context) {
        this(context,null);
        setupViews(null);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setupViews(attrs);
    }

    /**
     * Reads attributes by their position in the styleable array. Orientation is vertical only for
     * value 1, which is also the default. With no attrs, orientation is left as it was and the
     * fields keep their Java defaults.
     */
    private void setupViews(AttributeSet attrs){
        if(attrs!=null){
            TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.DividerLinearLayout);
            final int orientation =  array.getInt(0,1);
            setOrientation(orientation==1? LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);
            dividerHeight = array.getDimension(2,-1);
            marginLeft = (int) array.getDimension(5,0);
            marginRight = (int) array.getDimension(6,0);
            marginTop = (int) array.getDimension(7,0);
            marginBottom = (int) array.getDimension(8,0);


            dividerResId = array.getResourceId(1,-1);

            array.recycle();
        }
    }

    private ImageView createDivider(){
        ImageView dividerView = new ImageView(getContext());
        dividerView.setImageResource(dividerResId);

        LayoutParams lp ;

        // A height of 0 or less, including the -1 default, falls back to wrap content. A fixed
        // height is truncated, so 1.5 px becomes 1 px.
        if(dividerHeight>0){
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) dividerHeight);
        } else {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        lp.setMargins(marginLeft,marginTop,marginRight,marginBottom);
        dividerView.setLayoutParams(lp);
        return dividerView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // getChildCount also counts earlier dividers, so only the very first child added goes
        // without one. GONE children are added bare.
        if(getChildCount()>0){

            if(child.getVisibility()==VISIBLE || child.getVisibility() == INVISIBLE){
                
                View divider = createDivider();

                // Inserted at the given index first; the child then goes one place further, right
                // after its divider.
                super.addView(divider,index,divider.getLayoutParams());
                // An index of -1 means append: the divider is appended and the child after it, so
                // no shift is needed. With index 2, the divider goes to 2 and the child to 3.
                if(index>=0){
                    index++;
                }
            }
        }
        
        super.addView(child, index, params);
    }
}
