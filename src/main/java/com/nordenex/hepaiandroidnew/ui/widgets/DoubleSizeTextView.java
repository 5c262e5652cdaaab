/*
 * Text view that sets its own size after every text change and every layout change. Both listeners
 * registered in init call adjustTextSize, which picks 18dp or 16dp and may shorten the text
 * itself.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import unnamed.ScreenUtil;

public class DoubleSizeTextView extends TextView {
    private TextPaint measurePaint;
    public DoubleSizeTextView(Context context) {
        this(context,null);
    }

    public DoubleSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public DoubleSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        measurePaint = new TextPaint();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adjustTextSize();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                adjustTextSize();
            }
        });
    }

    // Texts longer than four characters get a smaller size and are cut to two lines.
    private void adjustTextSize(){
        CharSequence text = getText();
        boolean needChange = false;

        // Length is counted after trimming, so "ab c " counts as 4 and keeps 18dp.
        if(!TextUtils.isEmpty(text) && TextUtils.getTrimmedLength(text)>4){
            needChange = true;
        }
        int textSize = 18;

        if(needChange){
            textSize = 16;

            // Measuring uses a copy of the view's paint at 16dp over a fixed 120dp width. The
            // two-line limit is therefore judged against 120dp, whatever the view's own width.
            measurePaint.set(getPaint());
            measurePaint.setTextSize(ScreenUtil.dpToPx(getContext(),16f));
            final int width = ScreenUtil.dpToPx(getContext(),120f);

            StaticLayout layout = new StaticLayout(text,measurePaint,width, Layout.Alignment.ALIGN_NORMAL,1f,0f,true);

            if(layout.getLineCount()>2){
                // getLineEnd(1) is the offset just past the second line. The three characters
                // before it are replaced by "...", so a second line ending at offset 20 gives the
                // first 17 characters plus "...". setText re-enters this method through the text
                // watcher, which measures the shortened text again.
                final int desLength = layout.getLineEnd(1);
                CharSequence newSequence = getText().subSequence(0,desLength-3)+"...";
                setText(newSequence);
            }
        }
        // The size is applied in dp units on every call, even when the text was left as it was.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
    }
}
