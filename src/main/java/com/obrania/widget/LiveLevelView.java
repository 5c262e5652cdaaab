/*
 * Renders a user level as a small horizontal badge: an icon followed by the level number in 10dp
 * text, over a tier background. init builds both child views once, and setLevel then picks the
 * icon, background and text colour from the numeric range the level falls in. setLevel therefore
 * relies on a constructor having already run init.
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

public class LiveLevelView extends LinearLayout {

    private ImageView levelIcon;
    private TextView levelText;
    public Context context;


    /**
     * Goes through the two-argument constructor, so init builds the icon and text views before
     * setLevel is used.
     */
    public LiveLevelView(Context context) {
        this(context, null);
    }

    public LiveLevelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Pads the badge 2dp on each side and centres its children. The text gets a fixed 18dp width
     * with centred gravity, so numbers of different lengths sit in the same centred slot.
     */
    public void init(Context context){
        int padding_2 = UiUtil.dipToPx(context,2);
        setPadding(padding_2,0,padding_2,0);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        levelIcon = new ImageView(context);
        levelText = new TextView(context);
        // 等级图标
        LinearLayout.LayoutParams iconParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.gravity= Gravity.CENTER_VERTICAL;
        addView(levelIcon,iconParams);
        // 等级文字
        LinearLayout.LayoutParams textParams = new LayoutParams(UiUtil.dipToPx(context,18),LayoutParams.WRAP_CONTENT);
        levelText.setGravity(Gravity.CENTER);
        addView(levelText,textParams);
        levelText.setTextColor(Color.WHITE);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
    }
    // 更新等级信息
    public void setLevel(int level){
        // Shows the number as decimal text, so a level of 7 reads "7" and a negative level keeps
        // its minus sign.
        levelText.setText(level+"");
        // Tiers use closed ranges: 0–20 star, 21–40 moon, 41–60 sun, 61–80 diamond and 81–100
        // crown. Then 101–200, 201–300 and 301–400 use the crown_more1 to crown_more3 icons on one
        // shared background.
        if(level>=0&&level<=20){
            levelText.setTextColor(Color.WHITE);
            levelIcon.setImageResource(R.mipmap.live_level_star);
            setBackgroundResource(R.drawable.live_level_star_bg);
        }else if(level>=21&&level<=40){
            levelText.setTextColor(Color.WHITE);
            levelIcon.setImageResource(R.mipmap.live_level_moon);
            setBackgroundResource(R.drawable.live_level_moon_bg);
        }else if(level>=41&&level<=60){
            levelText.setTextColor(Color.WHITE);
            levelIcon.setImageResource(R.mipmap.live_level_sun);
            setBackgroundResource(R.drawable.live_level_sun_bg);
        }else if(level>=61&&level<=80){
            levelText.setTextColor(Color.WHITE);
            levelIcon.setImageResource(R.mipmap.live_level_diamond);
            setBackgroundResource(R.drawable.live_level_diamond_bg);
        }else if(level>=81&&level<=100){
            levelText.setTextColor(Color.WHITE);
            levelIcon.setImageResource(R.mipmap.live_level_crown);
            setBackgroundResource(R.drawable.live_level_crown_bg);
        }else if(level>=101&&level<=200){
            levelText.setTextColor(Color.BLACK);
            levelIcon.setImageResource(R.mipmap.live_level_crown_more1);
            setBackgroundResource(R.mipmap.live_level_crown_more_bg);
        }else if(level>=201&&level<=300){
            levelText.setTextColor(Color.BLACK);
            levelIcon.setImageResource(R.mipmap.live_level_crown_more2);
            setBackgroundResource(R.mipmap.live_level_crown_more_bg);
        }else if(level>=301&&level<=400){
            levelText.setTextColor(Color.BLACK);
            levelIcon.setImageResource(R.mipmap.live_level_crown_more3);
            setBackgroundResource(R.mipmap.live_level_crown_more_bg);
        }else{
            levelText.setTextColor(Color.BLACK);
            levelIcon.setImageResource(R.mipmap.live_level_crown_more4);
            setBackgroundResource(R.mipmap.live_level_crown_more_bg);
        }
        // This runs last, so it overrides the colour set in the branches: black text from 101 up
        // and white below. So -3 ends up with white text even though it takes the crown_more4
        // icon.
        if(level>=101){
            levelText.setTextColor(Color.BLACK);
        }else{
            levelText.setTextColor(Color.WHITE);
        }
    }
}
