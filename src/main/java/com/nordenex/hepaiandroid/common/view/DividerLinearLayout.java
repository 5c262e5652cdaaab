/*
 * A LinearLayout that puts an ImageView divider before every child added after the first, with the
 * image, height and margins read from XML attributes. Dividers carry a String tag so they can be
 * told apart from real children. Before each measure pass, a divider whose following view is GONE
 * is set GONE too, and it is set VISIBLE again once that view is not GONE.
 */
package com.nordenex.hepaiandroid.common.view;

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

    private static final String DIVIDER_TAG = "divider_tag";

    /**
     * -1 when the attribute is unset and 0 when no attributes are given; createDivider uses it as
     * the divider image.
     */
    private int dividerRes;

    private float dividerHeight;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    public DividerLinearLayout(Context context) {
        // The delegated constructor already called setupViews, and calling it again with null does
        // nothing.
        this(context, null);
        setupViews(null);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setupViews(attrs);
    }

    private void setupViews(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DividerLinearLayout);
            // Any orientation value other than VERTICAL becomes HORIZONTAL, and VERTICAL is the
            // default.
            setOrientation(a.getInt(0, LinearLayout.VERTICAL) == LinearLayout.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            // -1 when absent, which makes createDivider fall back to a wrap_content height.
            dividerHeight = a.getDimension(2, -1);

            marginLeft = (int) a.getDimension(5, 0);
            marginRight = (int) a.getDimension(6, 0);
            marginTop = (int) a.getDimension(7, 0);
            marginBottom = (int) a.getDimension(8, 0);

            dividerRes = a.getResourceId(1, -1);
            a.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The divider goes in at the requested index and the child right after it. Adding at index
        // 2 puts the divider at 2 and the child at 3, while index -1 (append) stays -1, so both
        // are appended in order.
        if (getChildCount() > 0) {
            View divider = createDivider();
            divider.setTag(DIVIDER_TAG);
            super.addView(divider, index, divider.getLayoutParams());
            if (index >= 0) {
                index++;
            }
        }

        super.addView(child, index, params);
    }

    private ImageView createDivider() {
        ImageView divider = new ImageView(getContext());
        divider.setImageResource(dividerRes);
        LayoutParams params;

        // A positive height sets the divider height in pixels; the width always matches the
        // parent.
        if (dividerHeight > 0)
            params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) dividerHeight);
        else
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        divider.setLayoutParams(params);
        return divider;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Visibility is settled before measuring so a hidden divider takes no space in this pass.
        updateDividerVisibility();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // A divider is hidden when the view following it is gone, and shown again otherwise.
    private void updateDividerVisibility() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (isDivider(child)) {
                    // This moves to the view after the divider, and the loop's own increment then
                    // steps past it, so each divider and its follower are handled together.
                    i++;
                    if (getChildAt(i).getVisibility() == GONE) {
                        if (child.getVisibility() != GONE) {
                            child.setVisibility(GONE);
                        }
                    } else if (child.getVisibility() == GONE) {
                        child.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    private boolean isDivider(View view) {
        // Views whose tag is not a String simply do not match.
        return DIVIDER_TAG.equals(view.getTag());
    }
}
