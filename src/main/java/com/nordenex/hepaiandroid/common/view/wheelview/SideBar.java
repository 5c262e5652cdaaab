/*
 * Draws a vertical index strip of letters and reports which one a finger is over. Letters come
 * from setLetters, which sorts them and moves "#" to the end, or from setData, which keeps them as
 * given. onDraw splits the height into 28 fixed rows and centres the used rows vertically.
 * dispatchTouchEvent maps a touch to one of those rows, highlights it through selectedIndex,
 * notifies the listener and shows the letter in the optional TextView. When favor is set, row 0
 * holds a bitmap instead of text, and the bitmap is drawn only if displayStart is also set.
 */
package com.nordenex.hepaiandroid.common.view.wheelview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.ObjectUtils;

/**
 * 侧边显示字符
 */
public class SideBar extends View {
    private OnTouchingLetterChangedListener listener;
    private List<String> letters = new ArrayList<>();
    /**
     * Row currently highlighted, or -1 for none; touch handling writes it and onDraw reads it.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView textView;
    /**
     * Only updated by setLetters when it gets a non-empty list; setData leaves it unchanged.
     */
    private boolean hasHashTag = false;
    View anchorView;
    /**
     * When true, the first row is treated as a picture slot and its letter text is never drawn.
     */
    private boolean favor = false;
    /**
     * Only has an effect together with favor; it decides whether the bitmap in row 0 is drawn at
     * all.
     */
    boolean displayStart = false;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public void setDisplayStart(boolean displayStart) {
        this.displayStart = displayStart;
    }

    /**
     * Sorts with the Chinese collator, drops every "#" entry and, when withHashTag is true, appends a single
     * "#" at the end. A null or empty list leaves the bar empty without a redraw.
     */
    public void setLetters(List<String> list, boolean withHashTag) {
        letters.clear();
        if (null != list && list.size() > 0) {
            Collator myCollator = Collator.getInstance(Locale.CHINESE);
            // Sorting works on an array so the caller's list order is untouched; for ["B","#","A"]
            // with withHashTag true the result is ["A","B","#"].
            String[] myStringArray = list.toArray(new String[list.size()]);
            Arrays.sort(myStringArray, myCollator);
            hasHashTag = withHashTag;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (!"#".equals(myStringArray[i])) {
                    letters.add(myStringArray[i]);
                }
            }
            if (hasHashTag) {
                letters.add("#");
            }
            invalidate();
        }
    }

    /**
     * Copies the list as given, with no sorting and no "#" handling; a null or empty list clears
     * the bar without a redraw.
     */
    public void setData(List<String> list) {
        letters.clear();
        if (ObjectUtils.isNotNull(list) && list.size() > 0) {
            letters.addAll(list);
            invalidate();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division, so for a height of 560 each row is 20px; with more than 28 letters the
        // rows run past the view's edges.
        int singleHeight = height / 28;

        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(Color.parseColor("#858585"));
            paint.setAntiAlias(true);
            // The paint is reset after every row, so colour, antialiasing and size must be set
            // again each time.
            paint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.bdp_12));
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#989898"));
                paint.setFakeBoldText(true);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wujiaoxing);
            if (i == 0 && favor) {
                if (displayStart) {
                    // Puts the bitmap's bottom edge on the same line as the text baseline of row
                    // 0.
                    canvas.drawBitmap(bitmap, width / 2 - bitmap.getHeight() / 2, (float) ((height - letters.size() * singleHeight) / 2 + singleHeight * i + singleHeight / 2) - bitmap.getHeight(), paint);
                }
            } else {
                float x = width / 2 - paint.measureText(letters.get(i)) / 2;
                // With a height of 560 and 5 letters: top = (560-100)/2 = 230, so row 2's baseline
                // is 230+40+10 = 280.
                float y = (height - letters.size() * singleHeight) / 2 + singleHeight * i + singleHeight / 2;
                // An "@" entry keeps its row and can still be touched, but nothing is drawn for
                // it.
                if (!"@".equals(letters.get(i))) {
                    canvas.drawText(letters.get(i), x, y, paint);
                }
            }
            // Clears the highlight colour and bold so they don't carry over to the next row.
            paint.reset();
        }

    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int preIndex = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // Touch mapping divides by 28 like drawing, so hit rows and drawn rows line up; change
        // both together.
        int centerTop = (getHeight() - (getHeight() / 28 * letters.size())) / 2;
        // With a height of 560 and 5 letters, centerTop is 230, so y=275 gives (45)/20 = row 2.
        int newSelectedIndex = (int) (y - centerTop) / (getHeight() / 28);
        switch (action) {
            // Lifting the finger or a cancelled gesture clears the highlight and hides the overlay
            // text; any other action is treated as a drag.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets the background to transparent when the gesture ends.
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
            default:
                // Reacts only when the finger enters a different row, so the listener fires once
                // per row; rows out of range keep the previous selection.
                if (preIndex != newSelectedIndex) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < letters.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters.get(newSelectedIndex));
                        }
                        if (textView != null) {
                            textView.setText(letters.get(newSelectedIndex));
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

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
