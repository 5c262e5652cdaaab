/*
 * Text view that, whenever text is set, copies it into a SpannableStringBuilder and has
 * EmojiRepository.applyEmojiSpans turn emoji tags into image spans before the base view stores it.
 * The range is given by textStart and textLength. Attributes decide icon size, alignment, range
 * and whether system emoji are kept. Changing the size sends the current text back through the
 * same setText path.
 */
package com.nordenex.imsdk.imkit.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nordenex.libimsdk.R;

import unnamed.EmojiRepository;

/**
 * 表情符文本视图，支持对文本中的表情标签替换为预定义的表情图片显示
 */
public class EmoticonTextView extends AppCompatTextView {

    private int emojiconSize;
    private int emojiconAlignment;
    private int textStart = 0;
    /**
     * With no length attribute, -1 is passed to applyEmojiSpans unchanged, so the default range is
     * start 0 with length -1.
     */
    private int textLength = -1;
    private int baseTextSize;

    private boolean useSystemDefault = false;


    public EmoticonTextView(Context context) {
        super(context);
        // With no attributes only the sizes are set, both from the text size; alignment stays 0
        // and the range stays 0 and -1.
        readAttributes(null);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        baseTextSize = (int) getTextSize();
        // 尝试获取表情大小
        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {
            TypedArray array = getContext().obtainStyledAttributes(
                    attrs, R.styleable.Emojicon);

            emojiconSize = (int) array.getDimension(
                    R.styleable.Emojicon_emojiconSize, getTextSize());
            emojiconAlignment = array.getInt(
                    R.styleable.Emojicon_emojiconAlignment,
                    DynamicDrawableSpan.ALIGN_BASELINE);
            textStart = array.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            textLength = array.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            this.useSystemDefault = array.getBoolean(
                    R.styleable.Emojicon_emojiconUseSystemDefault, false);
            array.recycle();
        }

        // 重新设置文本以应用表情图标
        setText(getText());
    }

    /**
     * 将字符和表情标签替换为表情图标
     *
     * @param text 要显示的文本
     * @param type 文本缓冲类型
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        // Null or empty text, or system-default mode, goes to the base view as given, without
        // spans.
        if (!TextUtils.isEmpty(text) && !useSystemDefault) {
            // The copy gets the spans, so the caller's CharSequence is left untouched.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiRepository.applyEmojiSpans(getContext(), builder, emojiconSize,
                    emojiconAlignment, this.baseTextSize, this.textStart, this.textLength);
            text = builder;
        }

        super.setText(text, type);
    }

    /**
     * 调整表情图标大小
     *
     * @param pixels 表情图标尺寸（像素）
     */
    public void setEmojiconSize(int pixels) {
        this.emojiconSize = pixels;
        // TextView's one-argument setText forwards to the overridden two-argument form, so spans
        // are rebuilt at the new size.
        super.setText(getText());
    }

    /**
     * 设置是否使用系统原本的表情图标样式
     *
     * @param use 默认false
     */
    public void setUseSystemDefault(boolean use) {
        // The value takes effect only on the next setText; text already shown keeps its current
        // spans.
        this.useSystemDefault = use;
    }


    @Override
    public boolean hasFocus() {
        // Reports no focus to every caller, whatever the view's real focus state.
        return false;
    }
}
