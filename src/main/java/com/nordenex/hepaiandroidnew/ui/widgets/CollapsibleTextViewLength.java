/*
 * Shows a text in a content TextView with a toggle TextView below it that switches between a
 * shortened and a full version. setContent stores a String or a SpannableStringBuilder, sets
 * nowType to STATE_COLLAPSED and calls applyContent. applyContent counts newlines and, for long
 * text, posts LineToggleRunnable to cut the text and show the expand label. Taps on the toggle
 * post LineToggleRunnable when the text was found long by line count, and CountToggleRunnable
 * otherwise, which cuts at maxCount characters. nowType names the action the next run takes, not
 * what is on screen: a run in STATE_COLLAPSED cuts the text and then stores STATE_EXPANDED.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class CollapsibleTextViewLength extends LinearLayout implements View.OnClickListener {

    private static final int STATE_HIDDEN = 0;
    private static final int STATE_EXPANDED = 1;
    private static final int STATE_COLLAPSED = 2;

    private TextView contentView;
    private TextView spreadView;

    /**
     * Both limits are static, so every instance shares them, and setMaxCount changes the limit for
     * all of them.
     */
    public static int maxCount = 150;
    public static int maxLines = 7;

    /**
     * Index where the text was last cut by findLineBreakIndex; the cut text keeps only the
     * characters before it.
     */
    int cutIndex;

    /**
     * Labels for the toggle view: collapseLabel while the full text is shown, expandLabel while it
     * is cut.
     */
    private String collapseLabel = "收起";
    private String expandLabel = "全文";

    /**
     * Only one source is shown at a time: textContent is checked first everywhere, so the
     * spannable is used only when textContent is null or empty.
     */
    private String textContent;
    private SpannableStringBuilder spannableContent;

    /**
     * Set by onClick and cleared by the runnable it posts, which lets a run tell a tap from the
     * automatic run posted by applyContent.
     */
    private boolean clicked = false;

    /**
     * Counts setContent calls since the last reset; each setContent leaves it at exactly 1 before
     * applyContent posts its run.
     */
    private int setCounter = 0;

    /**
     * Set once the text is found long by line count; it routes later taps to LineToggleRunnable
     * instead of CountToggleRunnable.
     */
    private boolean overLimit = false;


    public CollapsibleTextViewLength(Context context) {
        this(context, null);
    }

    public CollapsibleTextViewLength(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextViewLength(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view itself, so the two TextViews become children of this
     * LinearLayout; only the toggle view listens for taps.
     */
    private void initViews() {
        View view = inflate(getContext(), R.layout.layout_collapsible_textview_length, this);
        contentView = (TextView) view.findViewById(R.id.txv_content);
        spreadView = (TextView) view.findViewById(R.id.txv_spread);
        spreadView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Set before posting so the runnable takes its tap branch rather than the branch for a
        // fresh setContent.
        clicked = true;
        if (overLimit) {
            post(new LineToggleRunnable());
        } else {
            post(new CountToggleRunnable());
        }
    }

    /**
     * Cuts or restores the text at the line boundary found by findLineBreakIndex, then flips
     * nowType so the next run does the opposite.
     */
    class LineToggleRunnable implements Runnable {

        @Override
        public void run() {
            // A run that is not a click is only acted on when exactly one setContent call is
            // counted. setContent resets the counter to 0 and then adds 1, so this holds once
            // after every set; the run clears it so later pending runs do nothing.
            if (!clicked && setCounter == 1) {
                setCounter = 0;
                switch (getNowType()) {
                    case STATE_COLLAPSED: {
                        if (!TextUtils.isEmpty(textContent)) {
                            // With maxLines 7, "a\nb\nc\nd\ne\nf\ng" is cut at the sixth newline,
                            // index 11, so six lines are kept and "..." is added.
                            cutIndex = findLineBreakIndex(textContent);
                            contentView.setText(textContent.substring(0, cutIndex) + "...");
                        } else if (!TextUtils.isEmpty(spannableContent)) {
                            cutIndex = findLineBreakIndex(spannableContent.toString());
                            // subSequence of a SpannableStringBuilder returns a new builder
                            // holding the spans in range, so appending "..." leaves
                            // spannableContent intact for a later expand.
                            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spannableContent.subSequence(0, cutIndex);
                            spannableStringBuilder.append("...");
                            contentView.setText(spannableStringBuilder);
                        }
                        spreadView.setVisibility(VISIBLE);
                        spreadView.setText(expandLabel);
                        setNowType(STATE_EXPANDED);
                        break;
                    }
                    case STATE_EXPANDED: {
                        if (!TextUtils.isEmpty(textContent)) {
                            contentView.setText(textContent);
                        } else if (!TextUtils.isEmpty(spannableContent)) {
                            contentView.setText(spannableContent);
                        }
                        spreadView.setVisibility(VISIBLE);
                        spreadView.setText(collapseLabel);
                        setNowType(STATE_COLLAPSED);
                        break;
                    }
                    // applyContent stores STATE_HIDDEN for short text; a run in that state only
                    // hides the toggle.
                    case STATE_HIDDEN: {
                        spreadView.setVisibility(GONE);
                        break;
                    }
                }
            } else if (clicked) {
                clicked = false;
                // Same transitions as the branch above, but without requiring setCounter to be 1,
                // so taps still work after the automatic run has cleared it.
                switch (getNowType()) {
                    case STATE_COLLAPSED: {
                        if (!TextUtils.isEmpty(textContent)) {
                            cutIndex = findLineBreakIndex(textContent);
                            contentView.setText(textContent.substring(0, cutIndex) + "...");
                        } else if (!TextUtils.isEmpty(spannableContent)) {
                            cutIndex = findLineBreakIndex(spannableContent.toString());
                            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spannableContent.subSequence(0, cutIndex);
                            spannableStringBuilder.append("...");
                            contentView.setText(spannableStringBuilder);
                        }
                        spreadView.setVisibility(VISIBLE);
                        spreadView.setText(expandLabel);
                        setNowType(STATE_EXPANDED);
                        break;
                    }
                    case STATE_EXPANDED: {
                        if (!TextUtils.isEmpty(textContent)) {
                            contentView.setText(textContent);
                        } else if (!TextUtils.isEmpty(spannableContent)) {
                            contentView.setText(spannableContent);
                        }
                        spreadView.setVisibility(VISIBLE);
                        spreadView.setText(collapseLabel);
                        setNowType(STATE_COLLAPSED);
                        break;
                    }
                }
            } else if (!clicked && setCounter != 1) {

            }
        }
    }

    /**
     * Same toggling as LineToggleRunnable, but cuts at a fixed character count; with the default
     * maxCount of 150, a 400-character text shows its first 150 characters plus "...".
     */
    class CountToggleRunnable implements Runnable {

        @Override
        public void run() {
            if (!clicked && setCounter == 1) {
                switch (getNowType()) {
                    case STATE_COLLAPSED: {
                        // A string shorter than maxCount skips this branch and falls through to
                        // the spannable check.
                        if (!TextUtils.isEmpty(textContent) && textContent.length() >= maxCount) {
                            contentView.setText(textContent.substring(0, maxCount) + "...");
                        } else if (!TextUtils.isEmpty(spannableContent)) {
                            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spannableContent.subSequence(0, maxCount);
                            spannableStringBuilder.append("...");
                            contentView.setText(spannableStringBuilder);
                        }
                        spreadView.setVisibility(VISIBLE);
                        spreadView.setText(expandLabel);
                        setNowType(STATE_EXPANDED);
                        break;
                    }
                    case STATE_EXPANDED: {
                        if (!TextUtils.isEmpty(textContent)) {
                            contentView.setText(textContent);
                        } else if (!TextUtils.isEmpty(spannableContent)) {
                            contentView.setText(spannableContent);
                        }
                        spreadView.setVisibility(VISIBLE);
                        spreadView.setText(collapseLabel);
                        setNowType(STATE_COLLAPSED);
                        break;
                    }
                    case STATE_HIDDEN: {
                        spreadView.setVisibility(GONE);
                        break;
                    }
                }
            } else if (clicked) {
                clicked = false;
                switch (getNowType()) {
                    case STATE_COLLAPSED: {
                        if (!TextUtils.isEmpty(textContent)) {
                            contentView.setText(textContent.substring(0, maxCount) + "...");
                        } else if (!TextUtils.isEmpty(spannableContent)) {
                            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spannableContent.subSequence(0, maxCount);
                            spannableStringBuilder.append("...");
                            contentView.setText(spannableStringBuilder);
                        }
                        spreadView.setVisibility(VISIBLE);
                        spreadView.setText(expandLabel);
                        setNowType(STATE_EXPANDED);
                        break;
                    }
                    case STATE_EXPANDED: {
                        if (!TextUtils.isEmpty(textContent)) {
                            contentView.setText(textContent);
                        } else if (!TextUtils.isEmpty(spannableContent)) {
                            contentView.setText(spannableContent);
                        }
                        spreadView.setVisibility(VISIBLE);
                        spreadView.setText(collapseLabel);
                        setNowType(STATE_COLLAPSED);
                        break;
                    }
                }
            } else if (!clicked && setCounter != 1) {

            }
        }
    }

    // Returns where to cut the text so that about maxLines - 1 lines remain, or -1 if it is short enough.
    private int findLineBreakIndex(String text) {
        // count is the number of lines seen so far, one more than the newlines found; cutSign
        // moves one past each newline so the next search starts after it.
        int count = 1;
        int cutSign = 0;
        while ((cutSign = text.indexOf('\n', cutSign)) != -1) {
            count++;
            cutSign++;
            // With maxLines 7 the loop stops right after the fifth newline.
            if (count == maxLines - 1)
                break;
        }
        // Fewer than maxLines - 1 lines means the text fits and -1 is returned. With maxLines 7,
        // text with at most four newlines returns -1, while text with exactly five returns the
        // index just past the fifth.
        if (count < maxLines - 1) {
            cutSign = -1;
        } else {
            // Moves the cut to the next newline when there is one, so the kept part ends just
            // before it and holds maxLines - 1 whole lines.
            int q = text.indexOf('\n', cutSign);
            if (q != -1) {
                cutSign = q;
            }
        }
        return cutSign;
    }

    private boolean checkLongText(String text){
        return false;
    }

    /**
     * Chooses the layout from the line count only, so a text with few lines but many characters is
     * shown in full with the toggle hidden. When both sources are empty nothing changes and the
     * previous text stays shown.
     */
    private void applyContent() {
        if (!TextUtils.isEmpty(textContent)) {
            if (findLineBreakIndex(textContent) != -1) {
                overLimit = true;
                // The toggle stays hidden until the posted run has cut the text and made the
                // toggle visible.
                spreadView.setVisibility(GONE);
                // Posting defers the cut until after setContent returns; the run acts because
                // setContent leaves setCounter at 1.
                post(new LineToggleRunnable());
            } else {
                spreadView.setVisibility(GONE);
                contentView.setText(textContent);
                setNowType(STATE_HIDDEN);
            }
        } else if(!TextUtils.isEmpty(spannableContent)){
            if (findLineBreakIndex(spannableContent.toString()) != -1) {
                overLimit = true;
                spreadView.setVisibility(GONE);
                post(new LineToggleRunnable());
            } else {
                spreadView.setVisibility(GONE);
                contentView.setText(spannableContent);
                setNowType(STATE_HIDDEN);
            }
        }
    }

    /**
     * Clears setCounter, stores the text and sets nowType so the first posted run cuts the text.
     * spannableContent is not cleared here, but textContent takes priority while it is non-empty.
     */
    public final void setContent(String content) {
        setCounter = 0;
        textContent = content;
        setNowType(STATE_COLLAPSED);
        setCounter += 1;
        applyContent();
        requestLayout();
    }


    public final void setContent(SpannableStringBuilder content) {
        setCounter = 0;
        spannableContent = content;
        textContent = null;
        // Shown in full at once; for long text the posted run then replaces it with the cut
        // version.
        contentView.setText(content);
        // LinkMovementMethod lets clickable spans in the text react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        if (setCounter == 0) {
            setNowType(STATE_COLLAPSED);
        }
        setCounter += 1;
        applyContent();
        requestLayout();
    }

    /**
     * Sizes are raw pixels, and the toggle label follows the content size.
     */
    public void setTextSize(float size) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        spreadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextColor(int color) {
        contentView.setTextColor(color);
    }

    private int nowType;

    public int getNowType() {
        return nowType;
    }

    public void setNowType(int type) {
        nowType = type;
    }

    /**
     * Writes the static maxCount, so it affects every instance, including ones already showing
     * text.
     */
    public void setMaxCount(int count){
        maxCount = count;
    }

}
