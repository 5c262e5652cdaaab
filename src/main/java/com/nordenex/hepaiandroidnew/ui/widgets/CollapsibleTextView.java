/*
 * Wraps a ReadMoreTextView inflated from a layout, so callers can set its text through setContent
 * as either a String or a SpannableStringBuilder.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;

public class CollapsibleTextView extends LinearLayout {
    private ReadMoreTextView textView;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root adds the layout's views as children. The txv_content view
        // must be a ReadMoreTextView, or the cast fails.
        View content = inflate(getContext(), R.layout.layout_collapsible_textview, this);
        textView = (ReadMoreTextView) content.findViewById(R.id.txv_content);
    }

    public final void setContent(SpannableStringBuilder paragraph) {
        textView.setText(paragraph);
    }

    public final void setContent(String paragraph) {
        textView.setText(paragraph);
    }
}
