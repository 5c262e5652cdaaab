/*
 * On-screen keypad for entering a payment password, built as four rows of three keys from a fixed
 * key table. Digit keys and the delete key report through one KeyboardListener, and the blank key
 * has no click handler. Nothing is sent until a listener is set.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Digit keypad for entering a payment password: keys 1 to 9, 0 and delete.
 */
public class NumberKeyboard extends LinearLayout {

    public interface KeyboardListener {
        void onKeyInput(String digit);

        void onDelete();
    }

    /**
     * Read as a 4 by 3 grid at index row * 3 + column; index 9 is the blank bottom-left key and
     * index 11 is delete.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private KeyboardListener listener;

    public NumberKeyboard(Context context) {
        this(context, null);
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        // Each key row is 50 dp tall; at density 3.0 that is 150 px.
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                // Zero width with weight 1 splits each row into three equal columns.
                rowLayout.addView(createKey(KEYS[row * 3 + column]), new LayoutParams(0, height, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View createKey(final String key) {
        TextView keyView = new TextView(getContext());
        keyView.setText(key);
        keyView.setTextSize(20);
        keyView.setTextColor(Color.BLACK);
        keyView.setGravity(Gravity.CENTER);
        // The empty key gets no white background and no click handler, so the keypad's grey
        // background shows through and taps on it do nothing.
        if (key.length() > 0) {
            keyView.setBackgroundColor(Color.WHITE);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setOnKeyboardListener is called.
                    if (listener == null) {
                        return;
                    }
                    // Every one-character key is a digit; the only longer key is the delete key,
                    // so the label's length alone tells them apart.
                    if (key.length() == 1) {
                        listener.onKeyInput(key);
                    } else {
                        listener.onDelete();
                    }
                }
            });
        }
        return keyView;
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
