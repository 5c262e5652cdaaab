/*
 * Payment password field of six equal bordered boxes, where each entered digit shows as a dot,
 * never as the digit. Callers feed it with appendText, deleteText and clearText, usually from a
 * NumberKeyboard listener. The digits live in content, update redraws every box from it, and
 * reaching six digits hands the whole string to the InputFinishedListener on a later message-loop
 * pass.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-box payment password field filled from a NumberKeyboard: each digit shows as a dot, and the
 * sixth one reports the whole password.
 */
public class PayEditText extends LinearLayout {

    public interface InputFinishedListener {
        void onInputFinished(String content);
    }

    /**
     * Both the number of boxes and the maximum password length.
     */
    private static final int LENGTH = 6;

    /**
     * The entered digits, which are never shown; the boxes only show how many there are.
     */
    private final StringBuilder content = new StringBuilder();
    private InputFinishedListener listener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each box is 44 dp tall; widths are shared equally by weight.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // Stroke width 1 is one pixel, not one dp.
            border.setStroke(1, Color.GRAY);
            box.setBackgroundDrawable(border);
            addView(box, new LayoutParams(0, size, 1));
        }
    }

    public void setOnInputFinishedListener(InputFinishedListener listener) {
        this.listener = listener;
    }

    public void appendText(String digit) {
        // Input past six digits is dropped until something is deleted or cleared.
        if (content.length() >= LENGTH) {
            return;
        }
        content.append(digit);
        update();
        // With no listener set, a full password is kept but never reported.
        if (content.length() == LENGTH && listener != null) {
            // Reported after the key is handled, so a listener that shows another field for the
            // next entry does not hand it this key too.
            final String password = content.toString();
            // The password is captured before posting, so a clearText that runs before the
            // Runnable does not change the reported value.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInputFinished(password);
                }
            });
        }
    }

    public void deleteText() {
        // Deleting from an empty field does nothing.
        if (content.length() > 0) {
            content.deleteCharAt(content.length() - 1);
            update();
        }
    }

    public void clearText() {
        // Clears silently; no listener is told.
        content.setLength(0);
        update();
    }

    /**
     * Relies on the six boxes being the only children, in order, since getChildAt(i) is cast to
     * TextView for each index.
     */
    private void update() {
        for (int i = 0; i < LENGTH; i++) {
            ((TextView) getChildAt(i)).setText(i < content.length() ? "●" : "");
        }
    }
}
