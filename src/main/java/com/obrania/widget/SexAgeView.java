/*
 * Badge showing a sex icon and an age string side by side in white 11dp text, on a background
 * chosen by sex. init builds the icon and text once. setAge and setSex then update them
 * independently and may be called in any order.
 */
package com.obrania.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrania.R;

import unnamed.UiUtil;

public class SexAgeView extends LinearLayout {

    private ImageView sexIcon;
    private TextView ageText;
    public Context context;


    /**
     * This constructor builds the same icon and text as the attribute-set constructor.
     */
    public SexAgeView(Context context) {
        this(context, null);
    }

    public SexAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        int padding_2 = UiUtil.dipToPx(context, 2);
        // The icon is 9dp square.
        int iconSize = UiUtil.dipToPx(context, 9);
        setPadding(padding_2, 0, padding_2, 0);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        sexIcon = new ImageView(context);
        ageText = new TextView(context);
        // 性别图标
        LinearLayout.LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        addView(sexIcon, iconParams);
        // 年龄文字
        LinearLayout.LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 2dp left margin separates the text from the icon, matching the horizontal padding.
        textParams.setMargins(padding_2, 0, 0, 0);
        addView(ageText, textParams);
        ageText.setTextColor(Color.WHITE);
        ageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }

    /**
     * The string is shown as given, with no formatting or check.
     */
    public void setAge(String age) {
        ageText.setText(age);
    }

    public void setSex(int sex) {
        // 1 selects the male icon and background, and 2 the female ones. Any other value leaves
        // both as they were, which for a fresh view means this method sets no icon or background.
        if (sex == 1) {
            sexIcon.setImageResource(R.mipmap.live_sex_male);
            setBackgroundResource(R.drawable.shape_dialog_male);
        } else if (sex == 2) {
            sexIcon.setImageResource(R.mipmap.live_sex_female);
            setBackgroundResource(R.drawable.shape_dialog_female);
        }
    }
}
