/*
 * Adds a single-line white TextView with a black shadow for each chat message and animates it from
 * the view's right edge to one width past the left edge over six seconds, then removes it. Each
 * message gets a top margin on one of four lines chosen at random.
 */
package com.obrania.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

import unnamed.ChatMessage;

/**
 * Bullet comments over the live picture: each message added crosses the view from right to left
 * on a random line.
 */
public class DanMuView extends FrameLayout {

    private static final int LINES = 4;
    private static final long DURATION = 6000;

    private final Random random = new Random();

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDanmu(ChatMessage message) {
        final TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(2, 0, 0, Color.BLACK);
        textView.setSingleLine(true);
        textView.setText(message.content);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With a height of 400 the lines start at 0, 100, 200 or 300; the max keeps the line
        // height at least 1, so in a view not yet laid out every message gets a top margin of 0 to
        // 3.
        params.topMargin = random.nextInt(LINES) * Math.max(1, getHeight() / LINES);
        addView(textView, params);
        textView.setTranslationX(getWidth());
        textView.animate().translationX(-getWidth()).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(textView);
                    }
                }).start();
    }
}
