/*
 * Builds a horizontal row of an icon, a main label, a weighted container for sub text or
 * caller-supplied views, and an optional trailing arrow, configured from XML attributes when
 * inflated. The constructor adds the children in that order and reads the styleable attributes
 * once. Later sub text setters reuse the color, size and gravity stored from those attributes.
 * Whenever the container's first child is a TextView, every sub text method treats it as the sub
 * text view. A badge view is attached to the main label, and each badge method restyles it on
 * every call.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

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

public class IconTextArrowButton extends LinearLayout {
    private TextView textView = null;
    private LinearLayout subTextContainer = null;
    private ImageView iconView = null;

    private BadgeView badgeView = null;

    /**
     * Created only when the arrow attribute supplies a drawable and the arrow is not turned off;
     * otherwise it stays null, and showArrow and hideArrow do nothing.
     */
    private ImageView arrowView;

    /**
     * Right-aligned and vertically centred; the fallback gravity for the sub text container and
     * the text badge.
     */
    private static final int defaultGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

    /**
     * Sub text color, pixel size and gravity read from XML, kept so setSubTextOnly can apply them
     * again. A color or size of -1 means not set. Without an AttributeSet all three stay 0.
     */
    private int subTextColor;
    private int subTextSize;
    private int subTextGravityAttr;


    /**
     * A view built in code passes no attributes, so it gets the placeholder icon and text, no
     * arrow, and an icon at its intrinsic size.
     */
    public IconTextArrowButton(final Context context) {
        this(context, null);
    }

    public IconTextArrowButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.setupViews(attrs);
    }

    /**
     * Adds the icon, label and sub container first, and setupArrowIcon adds the arrow after them,
     * so the arrow is the rightmost child. Attribute values then replace the placeholder icon and
     * text.
     */
    private void setupViews(final AttributeSet attrs) {
        iconView = new ImageView(getContext());
        // Placeholder image, replaced when itab_icon_resource is set.
        iconView.setImageResource(R.mipmap.ic_launcher);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(iconView, iconParams);

        textView = new TextView(getContext());
        textView.setText("empty");
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, textParams);

        // container for the sub text and other sub views
        subTextContainer = new LinearLayout(getContext());
        subTextContainer.setOrientation(LinearLayout.HORIZONTAL);
        setSubTextViewGravity(defaultGravity);
        int margin = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_15);
        // Zero width with weight 1 lets the container take all the width left over by the icon,
        // label and arrow.
        LayoutParams subTextContainerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        subTextContainerParams.setMargins(margin, 0, margin, 0);
        addView(subTextContainer, subTextContainerParams);


        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextArrowButton);
            // -1 marks each of these attributes as absent, which leaves the placeholder value in
            // place.
            int iconResId = ta.getResourceId(R.styleable.IconTextArrowButton_itab_icon_resource, -1);
            if (iconResId != -1) {
                iconView.setImageResource(iconResId);
            }
            String text = ta.getString(R.styleable.IconTextArrowButton_itab_text);
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
            // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to
            // avoid scaling it twice.
            float textSize = ta.getDimension(R.styleable.IconTextArrowButton_itab_textSize, -1);
            if (textSize != -1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            int textColor = ta.getColor(R.styleable.IconTextArrowButton_itab_textColor, -1);
            if (textColor != -1) {
                textView.setTextColor(textColor);
            }


            // add subText related attrs
            applySubTextAttributes(ta);


            // add arrow icons
            setupArrowIcon(ta);

            // Without itab_icon_size the icon is sized from the label's current pixel size, so
            // this must run after itab_textSize is applied; e.g. a 40px label gives a 72px square
            // icon.
            int iconSize = ta.getDimensionPixelSize(R.styleable.IconTextArrowButton_itab_icon_size, -1);
            if (iconSize < 0) {
                iconSize = (int) (textView.getTextSize() * 1.8f);
            }
            boolean isShowIcon = ta.getBoolean(R.styleable.IconTextArrowButton_itab_is_show_icon, true);
            if (isShowIcon) {
                // The cast holds because iconView was added with LinearLayout params above.
                LayoutParams iconParams0 = (LayoutParams) iconView.getLayoutParams();
                iconParams0.width = iconSize;
                iconParams0.height = iconSize;
                updateViewLayout(iconView, iconParams0);
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
            }
            // Recycled only after every attribute read, including the reads inside the two helper
            // methods.
            ta.recycle();
        }


        badgeView = new BadgeView(getContext());
        // Created for both constructors, so the badge methods can use badgeView without a null
        // check.
        badgeView.setTargetView(textView);

    }

    /**
     * Stores the sub text attributes in fields before showing anything, so later setSubTextOnly
     * calls reuse them even when XML gave no sub text.
     */
    private void applySubTextAttributes(final TypedArray ta) {
        String subText = ta.getString(R.styleable.IconTextArrowButton_itab_subText);

        subTextColor = ta.getColor(R.styleable.IconTextArrowButton_itab_subTextColor, -1);

        subTextSize = ta.getDimensionPixelSize(R.styleable.IconTextArrowButton_itab_subTextSize, -1);

        subTextGravityAttr = ta.getInt(R.styleable.IconTextArrowButton_itab_subTextGravity, defaultGravity);

        if (!TextUtils.isEmpty(subText)) {
            showSubText(subText, subTextColor, subTextSize, subTextGravityAttr);
        }
    }

    private void setupArrowIcon(final TypedArray ta) {
        Drawable img = ta.getDrawable(R.styleable.IconTextArrowButton_itab_arrow_icon);
        boolean isShowArrow = ta.getBoolean(R.styleable.IconTextArrowButton_itab_is_show_arrow, true);
        // A drawable is required; itab_is_show_arrow on its own never creates the arrow.
        if (img != null && isShowArrow) {
            if (arrowView == null) {
                arrowView = new ImageView(getContext());
            }
            arrowView.setImageDrawable(img);
            arrowView.setPadding(0, 0, 0, 0);

            // 如果出现，则会有默认的尺寸

            int arrowSize = (int) ta.getDimension(R.styleable.IconTextArrowButton_itab_arrow_size, -1);
            // Falls back to the bdp_20 dimension; the size sets only the arrow's width, and its
            // height wraps content.
            arrowSize = arrowSize == -1 ? getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_20) : arrowSize;
            LayoutParams replaceViewParams = new LayoutParams(arrowSize, LayoutParams.WRAP_CONTENT);
            // Added after the weighted container, so it sits at the right edge.
            addView(arrowView, replaceViewParams);
        }
    }

    /**
     * add subView into subTextContainer
     */
    public void addSubViewWithParamsAndGravity(final View view, final LinearLayout.LayoutParams params, final int gravity) {
        // Views are appended after existing ones. The gravity applies to the whole container, so
        // the gravity of the last call applies to every sub view.
        subTextContainer.addView(view, params);
        subTextContainer.setGravity(gravity);
    }

    public void addSubViewWithParams(final View view, final LinearLayout.LayoutParams params) {
        addSubViewWithParamsAndGravity(view, params, defaultGravity);
    }

    public void addSubViewWithGravity(final View view, final int gravity) {
        addSubViewWithParamsAndGravity(view, getDefParams(), gravity);
    }

    /**
     * Uses wrap-content params and the default right gravity.
     */
    public void addSubView(final View view) {
        addSubViewWithGravity(view, defaultGravity);
    }

    public LinearLayout.LayoutParams getDefParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }




    /**
     * Reuses the first-child TextView if there is one. Otherwise it clears every view in the
     * container, including views added through addSubView, and inserts a new single-line TextView.
     * Null or empty text is ignored and leaves the current sub text as it is. A color or size of
     * -1 keeps the view's current value.
     */
    private void showSubText(final CharSequence text, final int textColor, final int textSizePx, final int gravity) {
        if (!TextUtils.isEmpty(text)) {
            TextView subTextView = getSubTextView();
            if (subTextView == null) {
                subTextContainer.removeAllViews();
                subTextView = new TextView(getContext());
                subTextView.setSingleLine();
                addSubView(subTextView);
            }
            subTextView.setText(text);
            setSubTextViewGravity(gravity);

            if (textColor != -1) {
                subTextView.setTextColor(textColor);
            }

            // textSizePx is in px, so it is applied in COMPLEX_UNIT_PX and the font scale is not
            // applied a second time.
            if (textSizePx != -1) {
                // textSizePx 是px，直接按px设置
                subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            }


            // Shown again because getSubTextView exposes this view and callers may have hidden it.
            subTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes -1 for color and size so they keep their current values; the gravity comes from
     * getSubTextGravity.
     */
    public void setSubText(final CharSequence text) {
        showSubText(text, -1, -1, getSubTextGravity());
    }

    public void setSubTextWithGravity(final CharSequence text, final int gravity) {
        showSubText(text, -1, -1, gravity);
    }

    /**
     * just set subText
     */
    public void setSubTextOnly(final CharSequence text) {
        // Applies again the color, size and gravity that applySubTextAttributes stored from XML.
        showSubText(text, subTextColor, subTextSize, subTextGravityAttr);
    }

    public void setSubTextColor(final int color) {
        // Does nothing until a sub text view exists.
        TextView subTextView = getSubTextView();
        if (subTextView != null) {
            subTextView.setTextColor(color);
        }
    }

    /**
     * Checks only the container's first child, and only when it is a TextView. A TextView added
     * first through addSubView is therefore returned as the sub text view.
     */
    public TextView getSubTextView() {
        TextView subTextView = null;
        if (subTextContainer.getChildCount() > 0 && subTextContainer.getChildAt(0) instanceof TextView) {
            subTextView = (TextView) subTextContainer.getChildAt(0);
        }
        return subTextView;
    }


    public int getSubTextGravity() {
        TextView subTextView = getSubTextView();
        // Reads the gravity from the sub text view's layout params, not from the container. Falls
        // back to defaultGravity when there is no sub text view.
        return subTextView == null ? defaultGravity : ((LayoutParams) subTextView.getLayoutParams()).gravity;
    }

    public void setSubTextViewGravity(final int gravity) {
        // The container's gravity changes only when the requested gravity differs from the sub
        // text view's layout gravity.
        if (getSubTextGravity() != gravity) {
            subTextContainer.setGravity(gravity);
        }
    }


    public void setText(final String text) {
        textView.setText(text);
    }

    public void setText(final int textResId) {
        textView.setText(textResId);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setIcon(final int resourceId) {
        iconView.setImageResource(resourceId);
        invalidate();
    }

    public void showArrow() {
        if (arrowView != null && arrowView.getVisibility() != View.VISIBLE) {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    public void hideArrow() {
        // INVISIBLE keeps the arrow's width in the layout, so the label and container do not shift
        // when it is hidden.
        if (arrowView != null && arrowView.getVisibility() != View.INVISIBLE) {
            arrowView.setVisibility(View.INVISIBLE);
        }
    }
    //===============================
    //  Badge
    //==========================

    public void setTextBadge(final CharSequence badge) {
        // Restyles the badge on every call: default right gravity, red 14sp text, and a red
        // background with zero corner radius.
        badgeView.setBadgeGravity(defaultGravity);
        badgeView.setTextColor(Color.RED);
        badgeView.setText(badge);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        badgeView.setBadgeBackground(0, Color.RED);
    }

    /**
     * Turns the badge into a fixed 7dp red dot with 4sp text in the same red as the background;
     * e.g. at density 3.0 the dot is 21px across. The label also gets 3dp top and 12dp right
     * padding, which hideBadge does not remove.
     */
    public void showRedDotBadge() {
        badgeView.setVisibility(View.VISIBLE);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setTextColor(Color.RED);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 4);
        badgeView.setPadding(0, 0, 0, 0);
        badgeView.setText("1");

        int sizeDp = 7;
        int size = dpToPx(getContext(), sizeDp);
        badgeView.setMinWidth(size);
        badgeView.setMaxWidth(size);
        badgeView.setMinHeight(size);
        badgeView.setMaxHeight(size);
        // The radius is one dp less than the size unless the size is 1dp; 7dp gives a 6dp radius.
        int radiusDp = sizeDp == 1 ? sizeDp : sizeDp - 1;
        int radiusPx = dpToPx(getContext(), radiusDp);
        badgeView.setBadgeBackground(radiusPx, Color.RED);
        if (textView != null) {
            int paddingTopPx = dpToPx(getContext(), 3);
            int paddingRightPx = dpToPx(getContext(), 12);
            textView.setPadding(0, paddingTopPx, paddingRightPx, 0);
        }

    }

    /**
     * Changes only the visibility; gravity, colors and the label padding stay as last set.
     */
    public void hideBadge() {
        badgeView.setVisibility(View.GONE);
    }

    /**
     * Same styling as the CharSequence variant, with the content set from a count through
     * setBadgeCount.
     */
    public void setTextBadge(final int badge) {
        badgeView.setBadgeGravity(defaultGravity);
        badgeView.setTextColor(Color.RED);
        badgeView.setBadgeCount(badge);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        badgeView.setBadgeBackground(0, Color.RED);
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel; e.g. 7dp at
     * density 2.75 gives 19.25 + 0.5 = 19.75, which becomes 19.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
