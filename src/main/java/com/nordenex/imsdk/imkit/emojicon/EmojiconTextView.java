/*
 * A text view that, whenever text is set, rebuilds it as a spannable with emoji spans added by
 * EmojiconSpanner, unless system-default mode is on. The constructors read the emoji size,
 * alignment, text range and mode from styled attributes, falling back to the current text size.
 * They then re-set the current text so it is processed with those settings. hasFocus always
 * reports false.
 */
package com.nordenex.imsdk.imkit.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nordenex.libimsdk.R;

import unnamed.EmojiconSpanner;

/**
 * EmojiconTextView can display a String of text including Emojicons
 */
public class EmojiconTextView extends AppCompatTextView {
	private int emojiconSize; 
	private int emojiconAlignment;
	/**
	 * Range handed to EmojiconSpanner; 0 and -1 are also the attribute defaults.
	 */
	private int textStart = 0;
	private int textLength = -1;
	private boolean useSystemDefault = false;
	private int defaultTextSize;

	public EmojiconTextView(Context context) {
		super(context);
		applyAttributes(null);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {
		defaultTextSize = (int) getTextSize();
		// Without attributes only the size is derived, so alignment keeps its field default of 0,
		// whereas the attribute path defaults it to 1.
		if (attrs == null) {
			emojiconSize = (int) getTextSize();
		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
			emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
			emojiconAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
			textStart =  a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
			textLength =  a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
			useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
			a.recycle();
		}
		// Re-setting the current text sends it through the override again with the values just
		// read.
		setText(getText());
	}

	@Override
	public boolean hasFocus() {
		return false;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		CharSequence newContent = text;
		// Empty or null text, or the system emoji style, is passed through unchanged.
		if(!TextUtils.isEmpty(text) && !useSystemDefault){
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			newContent = builder;
			EmojiconSpanner.addEmojis(getContext(), builder, emojiconSize, emojiconAlignment,
					defaultTextSize, textStart, textLength);
		}

		super.setText(newContent, type);
	}
	
	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		// This goes through the overridden setText, so the current text is rebuilt at the new
		// size.
		super.setText(getText());
	}
	
	public void setUseSystemDefault(boolean useSystemDefault){
		// Only stores the flag; text already shown changes at the next setText.
		this.useSystemDefault = useSystemDefault;
		
	}
}
