package com.obrania.widget.heart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Layer of a live room where hearts float up from the bottom right and fade: one per tap (its type
 * told to the listener) or a number of them for a like broadcast.
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final int MAX_BROADCAST_HEARTS = 10;
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds one heart of a random type for a tap by the user and tells the listener its type. */
    public void addHeart(String userId, OnHeartListener listener) {
        HeartType type = HeartType.values()[random.nextInt(HeartType.values().length)];
        floatHeart(type);
        if (listener != null) {
            listener.onHeartAdded(type);
        }
    }

    /** Adds the hearts of a like broadcast; the count text holds the number, e.g. "[3]". */
    public void addHeart(String count) {
        int number = 1;
        String digits = count == null ? "" : count.replaceAll("[^0-9]", "");
        if (digits.length() > 0 && digits.length() < 4) {
            number = Math.min(Integer.parseInt(digits), MAX_BROADCAST_HEARTS);
        }
        for (int i = 0; i < number; i++) {
            floatHeart(HeartType.values()[random.nextInt(HeartType.values().length)]);
        }
    }

    private void floatHeart(HeartType type) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(24);
        heart.setTextColor(type.color);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(heart, params);
        heart.animate()
                .translationY(-getHeight() * 0.8f)
                .translationX(-random.nextInt(120))
                .alpha(0f)
                .setDuration(2000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
    }

    /** Kinds of heart; the type is the number of coins a tapped heart is worth. */
    public enum HeartType {
        RED(1, 0xFFFF4081), GOLD(2, 0xFFFFC107), BLUE(3, 0xFF42A5F5);

        private final int type;
        private final int color;

        HeartType(int type, int color) {
            this.type = type;
            this.color = color;
        }

        public int getType() {
            return type;
        }
    }

    public interface OnHeartListener {
        void onHeartAdded(HeartType type);
    }
}
