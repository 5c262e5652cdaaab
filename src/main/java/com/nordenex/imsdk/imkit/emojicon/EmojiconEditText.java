/*
 * Editable text field that swaps emoji tags in its own text for image spans in place. Every text
 * change runs refreshEmojicons, which passes the whole editable buffer to
 * EmojiRepository.applyEmojiSpans with the icon size, alignment and base text size. Layout
 * attributes from the Emojicon styleable set these values and the system-default switch, and
 * turning that switch on skips span work entirely.
 */
package com.nordenex.imsdk.imkit.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;

import com.nordenex.libimsdk.R;

import unnamed.EmojiRepository;

public class EmojiconEditText extends AppCompatEditText {

    private int emojiconSize;
    private int emojiconAlignment;
    private int baseTextSize;

    private boolean useSystemDefault = false;


    public EmojiconEditText(Context context) {
        super(context);
        // Without attributes, icon size and base size both follow the current text size, and
        // alignment keeps the int default 0 instead of a styleable value.
        emojiconSize = (int) getTextSize();
        baseTextSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.Emojicon);
        // 表情图标大小
        emojiconSize = (int) array.getDimension(
                R.styleable.Emojicon_emojiconSize, getTextSize());
        // 表情图标对齐方式，默认基线对齐
        emojiconAlignment = array.getInt(
                R.styleable.Emojicon_emojiconAlignment, DynamicDrawableSpan.ALIGN_BASELINE);
        // 是否使用系统默认表情，默认不使用
        this.useSystemDefault = array.getBoolean(
                R.styleable.Emojicon_emojiconUseSystemDefault, false);
        array.recycle();

        // Read after the base constructor has applied any textSize attribute, so spans are sized
        // against the layout's text size.
        baseTextSize = (int) getTextSize();

        // 重新设置文本以应用表情图标
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        refreshEmojicons();
    }

    /**
     * 设置文字对应的表情图标尺寸
     *
     * @param pixels 表情图标尺寸（像素）
     */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        refreshEmojicons();
    }

    /**
     * 替换表情标签为表情图标
     */
    private void refreshEmojicons() {
        if (useSystemDefault) {
            return;
        }
        // Spans are applied over the whole buffer, from 0 to its length, on each change, not just
        // over the edited range.
        EmojiRepository.applyEmojiSpans(getContext(), getText(), emojiconSize,
                emojiconAlignment, this.baseTextSize, 0,
                getText().length());
    }

    /**
     * 设置是否使用系统原本的表情图标样式
     *
     * @param use 默认false
     */
    public void setUseSystemDefault(boolean use) {
        // The value is only stored; it is first seen on the next text change, and nothing is
        // redrawn now.
        this.useSystemDefault = use;
    }

}
