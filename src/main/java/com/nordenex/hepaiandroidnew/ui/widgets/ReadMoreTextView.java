/*
 * Shows text shortened with an ellipsis and a clickable "read more" label, and swaps to the full
 * text, optionally followed by a "read less" label, when that label is tapped. Trimming cuts
 * either at a fixed character count or at the end of a chosen line, which is measured once after
 * the first layout and then re-renders. setText stores the untrimmed text, and every render
 * rebuilds the display from it through applyTrimMode. The toggle span only flips a flag and
 * re-renders.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

/**
 * Handle read more.
 *
 */
public class ReadMoreTextView extends TextView {
    private static final int TRIM_MODE_LINES = 0;
    private static final int TRIM_MODE_CHARS = 1;

    private static final int DEFAULT_TRIM_LENGTH = 240;
    private static final int DEFAULT_TRIM_LINES = 2;
    private static final boolean DEFAULT_SHOW_TRIM_EXPANDED_TEXT = true;
    private static final String ELLIPSIS = "... ";

    /**
     * While true, applyTrimMode builds the shortened form; each click on the label flips it.
     */
    private boolean expanded = true;
    private TextView.BufferType bufferType;

    private CharSequence originalText;
    private int trimLength;


    private CharSequence trimCollapsedText;
    private CharSequence trimExpandedText;

    private ToggleClickableSpan clickableSpan;
    private int clickableColor;

    private int trimLines;

    /**
     * Stays 0 until measured, and 0 disables line trimming.
     */
    private int lineEndOffset;
    private int trimMode;

    private boolean showTrimExpandedText;


    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //get attrs from layout, by index in R.styleable.ReadMoreTextView
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);
        // Attributes are read by position in the styleable array, so these indices must match its
        // order.
        this.trimLength = typedArray.getInt(2, DEFAULT_TRIM_LENGTH);
        int stringTrimCollapse = typedArray.getResourceId(1, R.string.read_more);
        int stringTrimExpandId = typedArray.getResourceId(0, R.string.read_less);

        this.trimCollapsedText = getResources().getString(stringTrimCollapse);
        this.trimExpandedText = getResources().getString(stringTrimExpandId);
        this.trimLines = typedArray.getInt(5, DEFAULT_TRIM_LINES);
        this.clickableColor = typedArray.getColor(4, ContextCompat.getColor(context, R.color.accent));
        this.showTrimExpandedText = typedArray.getBoolean(3, DEFAULT_SHOW_TRIM_EXPANDED_TEXT);
        this.trimMode = typedArray.getInt(6, TRIM_MODE_LINES);
        typedArray.recycle();

        this.clickableSpan = new ToggleClickableSpan();
        // Whether the listener is registered depends on the trim mode just read from attributes.
        registerLayoutListener();
        // In line mode lineEndOffset is still 0 here, so the full text shows until the layout
        // listener measures it.
        updateText();
    }

    public ReadMoreTextView(Context context) {
        this(context,null);
    }

    private void updateText() {
        // Calls the superclass directly; the override would replace originalText with the trimmed
        // result.
        super.setText(getDisplayableText(), bufferType);
        // LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight hides
        // the tap selection color.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    private CharSequence getDisplayableText() {
        return applyTrimMode(originalText);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType buffer) {
        this.originalText = text;
        this.bufferType = buffer;
        updateText();
    }

    private CharSequence applyTrimMode(CharSequence text) {
        // With trimLength 240, a 300-character text is trimmed while a 240-character one is
        // returned as is.
        if (trimMode == TRIM_MODE_CHARS && text != null && text.length() > trimLength) {
            if (expanded)
                return buildCollapsedText();
            else
                return buildExpandedText();
        }

        // Only trims when the measured line end falls inside the text; if the kept lines already
        // reach its end, the text shows unchanged.
        if (this.trimMode == TRIM_MODE_LINES && text != null && lineEndOffset > 0
                && lineEndOffset < text.length()) {

            if (expanded)
                return buildCollapsedText();
            else
                return buildExpandedText();
        }

        return text;
    }

    private CharSequence buildCollapsedText() {
        int endOffset = originalText.length();

        if (this.trimMode == TRIM_MODE_LINES) {
            // Leaves room on the measured lines for the ellipsis, the label and one more
            // character. A line end of 60 with "... " (4) and a 9-character label keeps 46
            // characters. A negative result falls back to trimLength + 1, capped at the text length.
            endOffset = this.lineEndOffset - (ELLIPSIS.length() + trimCollapsedText.length() + 1);

            if (endOffset < 0)
                endOffset = Math.min(trimLength + 1, originalText.length());
        }

        // Keeps trimLength + 1 characters, 241 by default, before the ellipsis and label.
        if (this.trimMode == TRIM_MODE_CHARS) {
            endOffset = trimLength + 1;//TRIM_MODE_CHARS
        }

        // The label goes last so appendClickableSuffix can locate it by its length.
        return appendClickableSuffix(new SpannableStringBuilder(originalText, 0, endOffset)
                .append(ELLIPSIS)
                .append(trimCollapsedText), trimCollapsedText);
    }

    private CharSequence buildExpandedText() {
        // With the label disabled, the full text carries no span, so it cannot be collapsed again.
        if (showTrimExpandedText)
            return appendClickableSuffix(new SpannableStringBuilder(originalText, 0, originalText.length())
                    .append(trimExpandedText), trimExpandedText);

        return originalText;
    }

    private CharSequence appendClickableSuffix(SpannableStringBuilder spannableStringBuilder, CharSequence cs) {
        // The span covers exactly the trailing label; exclusive bounds keep later appended text
        // outside it.
        spannableStringBuilder.setSpan(this.clickableSpan, spannableStringBuilder.length() - cs.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * set trim text length
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        // Re-renders at once; the other setters below only store values for the next render.
        updateText();
    }

    /**
     * set trim collapse text
     */
    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    /**
     * set trim expanded text
     */
    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    /**
     * set trim mode
     */
    public void setTrimMode(int trimMode) {
        // Neither re-renders nor registers the layout listener that line mode relies on.
        this.trimMode = trimMode;
    }

    /**
     * set trim lines
     */
    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    /**
     * set click text color
     */
    public void setColorClickableText(int clickableColor) {
        this.clickableColor = clickableColor;

    }

    // ============================ listener for layout measure ===========================

    private void registerLayoutListener() {
        if (this.trimMode == TRIM_MODE_LINES) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver v = getViewTreeObserver();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing first makes the measure run once; the updateText below changes
                        // the text and causes another layout.
                        v.removeOnGlobalLayoutListener(this);
                    }
                    else {
                        v.removeGlobalOnLayoutListener(this);
                    }

                    // Measurement must come before the re-render that uses it.
                    computeLineEnd();
                    updateText();
                }
            });
        }
    }

    private void computeLineEnd() {
        try {
            // trimLines 0 keeps the first line and 2 uses getLineEnd(1); with fewer lines than
            // asked, or a negative count, the end of the last line covers all the text and nothing
            // is trimmed.
            if (this.trimLines == 0)
                this.lineEndOffset = getLayout().getLineEnd(0);
            else if (this.trimLines > 0 && getLineCount() >= this.trimLines)
                this.lineEndOffset = getLayout().getLineEnd(this.trimLines - 1);
            else
                this.lineEndOffset = getLayout().getLineEnd(getLayout().getLineCount() - 1);
        } catch (Exception e) {
            // If getLayout() is still null or fails, the error is printed and lineEndOffset keeps
            // its previous value.
            e.printStackTrace();
        }
    }


    // ========================================== inner class ===========================================

    //Create a span that serves to toggle between expanded and collapsed states when clicked.
    class ToggleClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            expanded = !expanded;
            updateText();
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Without calling the superclass, only the color is applied, so the label is not
            // underlined.
            textPaint.setColor(clickableColor);
        }
    }
}
