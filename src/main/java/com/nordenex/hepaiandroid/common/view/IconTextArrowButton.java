/*
 * A horizontal row of an icon, a single-line title, a weighted container that fills the remaining
 * width and holds either a sub-text or views from the caller, and an optional trailing arrow.
 * setupViews builds the first three with defaults, then overrides them from XML attributes and
 * adds the arrow when one is given. The sub-text helpers treat the container's first child as the
 * sub-text view only when it is a TextView. A BadgeView on the title shows text, a count or a
 * small dot, and each badge method resets its own gravity, colours and size.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import unnamed.DensityUtils;

public class IconTextArrowButton extends LinearLayout {

    /**
     * The default container gravity: right-aligned and vertically centred.
     */
    private static final int SUB_TEXT_GRAVITY = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

    private TextView textView = null;
    private LinearLayout subContainer = null;
    private ImageView arrowView;
    private ImageView iconView = null;
    private BadgeView badgeView = null;

    public IconTextArrowButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setupViews(attrs);
    }

    public IconTextArrowButton(Context context) {
        // With null attributes no arrow is created, so showArrow and hideArrow do nothing.
        this(context, null);
    }

    private void setupViews(AttributeSet attrs) {
        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.ic_launcher);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(iconView, params);

        textView = new TextView(getContext());
        textView.setText("empty");
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setPadding(10, 0, 0, 0);
        textView.setSingleLine();
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, tvParams);

        subContainer = new LinearLayout(getContext());
        subContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container is still empty here, so getSubTextGravity returns this same default and
        // the gravity is not changed.
        setSubTextViewGravity(SUB_TEXT_GRAVITY);

        int sideWidth = DensityUtils.dp2px(getContext(), 15);
        // Width 0 with weight 1 makes the container take the width left over by the icon, title
        // and arrow, which pushes the arrow to the right end.
        LayoutParams containerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        containerParams.setMargins(sideWidth, 0, sideWidth, 0);
        addView(subContainer, containerParams);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextArrowButton);

            // -1 means there is no icon attribute, and the default launcher icon stays.
            int res = a.getResourceId(0, -1);
            if (res != -1) {
                iconView.setImageResource(res);
            }

            String text = a.getString(3);
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }

            float size = a.getDimension(1, -1);
            if (size != -1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            // The title color is applied only when the attribute is set.
            int color = a.getColor(2, -1);
            if (a.hasValue(2)) {
                textView.setTextColor(color);
            }

            applySubTextAttributes(a);

            applyArrowAttributes(a);

            int iconSize = a.getDimensionPixelSize(11, -1);
            // A missing icon size becomes 1.8 times the title's pixel text size, which already
            // includes any size attribute applied above; for example, 20px text gives a 36px
            // square icon.
            iconSize = iconSize < 0 ? (int) (textView.getTextSize() * 1.8f) : iconSize;

            boolean whetherShowIcon = a.getBoolean(12, true);
            if (whetherShowIcon) {
                LayoutParams iconParams = (LayoutParams) iconView.getLayoutParams();
                iconParams.width = iconSize;
                iconParams.height = iconSize;
                updateViewLayout(iconView, iconParams);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
            a.recycle();
        }

        // The badge is built after the attribute pass and follows the title view, not the whole
        // row.
        badgeView = new BadgeView(getContext());
        badgeView.setTargetView(textView);
    }

    /**
     * The sub-text attributes take effect only when text is present; colour, size or gravity alone
     * are ignored.
     */
    private void applySubTextAttributes(TypedArray a) {
        String subText = a.getString(4);
        int subTextColor = a.getColor(5, -1);
        float subTextSize = a.getDimension(6, -1);
        int gravity = a.getInt(7, SUB_TEXT_GRAVITY);
        if (!TextUtils.isEmpty(subText)) {
            setSubText(subText, subTextColor, subTextSize, gravity);
            // setSubText skips a colour of -1, which as ARGB is opaque white (0xFFFFFFFF), so this
            // call applies it whenever the attribute is actually set.
            if (a.hasValue(5)) {
                setSubTextColor(subTextColor);
            }
        }
    }

    private void applyArrowAttributes(TypedArray a) {
        Drawable arrowDrawable = a.getDrawable(8);

        // No arrow is added when there is no drawable or the show flag is false.
        if (arrowDrawable == null || !a.getBoolean(10, true)) {
            return;
        }

        if (arrowView == null) {
            arrowView = new ImageView(getContext());
        }

        arrowView.setImageDrawable(arrowDrawable);
        arrowView.setPadding(0, 0, 0, 0);
        int arrowSize = ((int) a.getDimension(9, -1));
        // A missing size gives 20dp wide; the height wraps the content.
        arrowSize = arrowSize == -1 ? DensityUtils.dp2px(getContext(), 20) : arrowSize;
        LayoutParams arrowParams = new LayoutParams(arrowSize, LayoutParams.WRAP_CONTENT);
        addView(arrowView, arrowParams);
    }

    /**
     * The gravity is set on the container as a whole, so it moves every sub view, not only this
     * one.
     */
    public void addSubView(View view, LayoutParams params, int gravity) {
        subContainer.addView(view, params);
        subContainer.setGravity(gravity);
    }

    public void addSubView(View view, LayoutParams params) {
        addSubView(view, params, SUB_TEXT_GRAVITY);
    }

    public void addSubView(View view, int gravity) {
        addSubView(view, getDefParams(), gravity);
    }

    public void addSubView(View view) {
        addSubView(view, SUB_TEXT_GRAVITY);
    }

    public LayoutParams getDefParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The sub-text view is created on demand. When the first child is not a TextView the container
     * is emptied first, so the new view becomes child 0, which getSubTextView relies on. Empty
     * text does nothing.
     */
    private void setSubText(CharSequence text, int color, float size, int gravity) {
        if (!TextUtils.isEmpty(text)) {
            TextView subTextView = getSubTextView();
            if (subTextView == null) {
                subContainer.removeAllViews();
                subTextView = new TextView(getContext());
                subTextView.setSingleLine();
                addSubView(subTextView);
            }
            subTextView.setText(text);

            // A colour or size of -1 means keep the current value.
            setSubTextViewGravity(gravity);
            if (color != -1)
                subTextView.setTextColor(color);
            // Size is applied in pixels, matching the pixel dimension read from XML.
            if (size != -1)
                subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            subTextView.setVisibility(VISIBLE);
        }
    }

    public void setSubText(CharSequence text) {
        // The current gravity is passed back in so a text-only update leaves the container gravity
        // as it is.
        setSubText(text, -1, -1, getSubTextGravity());
    }

    public void setSubText(CharSequence text, int gravity) {
        setSubText(text, -1, -1, gravity);
    }

    public void setSubTextColor(int color) {
        TextView subTextView = getSubTextView();
        if (subTextView != null) {
            subTextView.setTextColor(color);
        }
    }

    public TextView getSubTextView() {
        // Only child 0 is checked, so a TextView that the caller added first through addSubView
        // also counts as the sub-text.
        return subContainer.getChildCount() > 0 && subContainer.getChildAt(0) instanceof TextView
                ? (TextView) subContainer.getChildAt(0) : null;
    }

    /**
     * Gravity is read from the sub-text view's layout params, not from the container. A view added
     * by setSubText has getDefParams params, whose gravity is -1, so this returns -1 and
     * setSubText(text) then changes nothing.
     */
    public int getSubTextGravity() {
        TextView subTextView = getSubTextView();
        if (subTextView == null) {
            return SUB_TEXT_GRAVITY;
        }
        LayoutParams layoutParams = (LayoutParams) subTextView.getLayoutParams();
        return layoutParams.gravity;
    }

    public void setSubTextViewGravity(int gravity) {
        int curGravity = getSubTextGravity();
        // The container gravity is set only when the value differs from getSubTextGravity.
        if (curGravity != gravity) {
            subContainer.setGravity(gravity);
        }
    }

    public void setText(String s) {
        textView.setText(s);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        invalidate();
    }

    /**
     * Only an arrow created from XML attributes exists here. Hiding uses INVISIBLE, so the arrow
     * keeps its space.
     */
    public void showArrow() {
        if (arrowView != null && arrowView.getVisibility() != VISIBLE) {
            arrowView.setVisibility(VISIBLE);
        }
    }

    public void hideArrow() {
        if (arrowView != null && arrowView.getVisibility() != INVISIBLE) {
            arrowView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Min and max sizes left by showDotBadge stay in effect here, while the int overload resets
     * them.
     */
    public void setTextBadge(CharSequence badgeText) {
        badgeView.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        badgeView.setTextColor(Color.WHITE);

        badgeView.setText(badgeText);

        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        badgeView.setBadgeBackground(0, Color.RED);
    }

    /**
     * Draws a 7dp red dot: the "1" is red at 4dp on a red background, and equal min and max width
     * and height fix the size. The title padding becomes 3dp top and 12dp right, replacing any
     * earlier padding such as the 10px left padding.
     */
    public void showDotBadge() {
        badgeView.setVisibility(View.VISIBLE);

        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setTextColor(Color.RED);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4);
        badgeView.setPadding(0, 0, 0, 0);
        badgeView.setText("1");
        int dotWH = dp2px(getContext(), 7);
        badgeView.setMinWidth(dotWH);
        badgeView.setMaxWidth(dotWH);
        badgeView.setMinHeight(dotWH);
        badgeView.setMaxHeight(dotWH);
        int badgeRadius = dp2px(getContext(), 6.0f);
        badgeView.setBadgeBackground(badgeRadius, Color.RED);

        if (textView != null) {
            int systemBadgeMarginTop = dp2px(getContext(), 3);
            int systemBadgeMarginRight = dp2px(getContext(), 12);
            textView.setPadding(0, systemBadgeMarginTop, systemBadgeMarginRight, 0);
        }
    }

    public void hideBadge() {
        badgeView.setVisibility(View.GONE);
    }

    /**
     * Clearing the min and max sizes lets the count badge size itself to its text again after
     * showDotBadge.
     */
    public void setTextBadge(int badgeCount) {
        badgeView.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setMinWidth(0);
        badgeView.setMaxWidth(Integer.MAX_VALUE);
        badgeView.setMinHeight(0);
        badgeView.setMaxHeight(Integer.MAX_VALUE);

        badgeView.setBadgeCount(badgeCount);

        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        badgeView.setBadgeBackground(0, Color.RED);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; 7dp at density 2.75 gives
     * 19.25+0.5 = 19.75, so 19.
     */
    public static int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
