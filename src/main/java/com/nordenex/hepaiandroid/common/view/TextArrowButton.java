package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

/**
 * A form row: a label, a content text (read-only unless made editable, with a hint) and an arrow
 * at the right end showing that a tap opens a picker.
 */
public class TextArrowButton extends LinearLayout {

    private TextView labelView;
    private EditText contentView;
    private ImageView arrowView;
    private boolean editable;

    public TextArrowButton(Context context) {
        this(context, null);
    }

    public TextArrowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        labelView = new TextView(context);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView = new EditText(context);
        contentView.setBackgroundDrawable(null);
        contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        contentView.setPadding(padding, 0, padding, 0);
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.btn_return);
        arrowView.setRotation(180);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setEditable(false);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.inputType});
            labelView.setText(a.getText(0));
            contentView.setHint(a.getText(1));
            // a row given an inputType takes typing (e.g. a meeting's title)
            setEditable(a.getInt(2, 0) != 0);
            a.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Uneditable content would still take the touch for text selection; the row gets it instead.
        return !editable || super.onInterceptTouchEvent(event);
    }

    public void setText(CharSequence text) {
        labelView.setText(text);
    }

    public void setTextMinWidth(int minWidth) {
        labelView.setMinWidth(minWidth);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    public String getContentText() {
        return contentView.getText().toString();
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setHint(CharSequence hint) {
        contentView.setHint(hint);
    }

    /** Shows the text as the content's hint. */
    public void setHintContentText(CharSequence text) {
        contentView.setHint(text);
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    /** Editable content takes typing; otherwise a tap on the content goes to the row. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        contentView.setFocusable(editable);
        contentView.setFocusableInTouchMode(editable);
        contentView.setClickable(editable);
        contentView.setCursorVisible(editable);
        contentView.setDuplicateParentStateEnabled(!editable);
        // A text field takes touches while enabled or long-clickable, so only an editable one is.
        contentView.setEnabled(editable);
        contentView.setLongClickable(editable);
    }
}
