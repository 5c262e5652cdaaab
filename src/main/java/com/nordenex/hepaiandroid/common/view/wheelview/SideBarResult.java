/*
 * Draws the first letter of each Friend in a vertical strip and reports which one is touched. The
 * rows split the full height evenly by the number of friends. onDraw caches that number in count,
 * and dispatchTouchEvent uses count to scale the touch y to an index. Until a draw has run with
 * friends set, count is 0 and no touch can select anything. The selected letter goes to the
 * listener and to the optional TextView, and lifting the finger clears the highlight.
 */
package com.nordenex.hepaiandroid.common.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nordenex.hepaiandroid.application.beans.Friend;

import java.util.List;

public class SideBarResult extends View {
    private OnTouchingLetterChangedListener listener;
    private List<Friend> friends = null;
    /**
     * friends.size() as of the last onDraw, kept so touch mapping uses the same row count as the
     * drawing.
     */
    private int count = 0;
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView textView;
    /**
     * Text size in pixels, supplied through setFriends.
     */
    private int textSize = 0;

    public SideBarResult(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBarResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBarResult(Context context) {
        super(context);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Keeps a reference to the caller's list; size is the text size in pixels, and a redraw is
     * requested.
     */
    public void setFriends(List<Friend> friends, int size) {
        this.friends = friends;
        textSize = size;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != friends) {
            int height = getHeight();
            int width = getWidth();
            count = friends.size();
            if (count == 0) {
                return;
            }
            // With a height of 400 and 8 friends, each row is 50px.
            int singleHeight = height / count;

            for (int i = 0; i < count; i++) {
                paint.setColor(Color.parseColor("#000000"));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                if (i == selectedIndex) {
                    paint.setColor(Color.parseColor("#767676"));
                    paint.setFakeBoldText(true);
                }
                float x = width / 2 - paint.measureText(friends.get(i).getFirst_letter()) / 2;
                // The baseline sits at the bottom of row i: row 0 at 50 and row 7 at 400 for the
                // example above.
                float y = singleHeight * i + singleHeight;
                canvas.drawText(friends.get(i).getFirst_letter(), x, y, paint);
                paint.reset();
            }

        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int preIndex = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // Proportional mapping: y=120 on a 400px view with 8 friends gives 0.3*8 = 2.4, which
        // becomes row 2.
        int newSelectedIndex = (int) ((y / getHeight()) * count);
        switch (action) {
            // Only ACTION_UP clears the selection; ACTION_CANCEL falls through to the default
            // branch like a drag.
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
            default:
                // Acts only when the finger changes row, so each row triggers the listener and
                // text update once.
                if (preIndex != newSelectedIndex) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < count) {
                        if (listener != null) {
                            listener.onLetterChanged(friends.get(newSelectedIndex).getFirst_letter());
                        }
                        if (textView != null) {
                            textView.setText(friends.get(newSelectedIndex).getFirst_letter());
                            textView.setVisibility(VISIBLE);
                        }
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the first letter of the friend under the finger.
     */
    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }

}
