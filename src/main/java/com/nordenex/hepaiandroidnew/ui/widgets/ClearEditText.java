/*
 * Extends EditText with a clear button drawn as the right compound drawable, plus a static factory
 * for a shake animation. The view registers itself as its own focus listener and text watcher, and
 * both paths go through setClearIconVisible, which decides whether the right drawable slot holds
 * the clear icon or nothing. onTouchEvent reads that same slot to detect taps on the icon, empties
 * the text and notifies an optional OnClearListener.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.nordenex.hepaiandroid.R;

import unnamed.ObjectUtils;

/**
 * @description:自定义EditText，带删除按钮，多了一个抖动的动画
 */

public class ClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {
    private Drawable clearDrawable;
    /**
     * 默认为不可删除文本
     */
    private boolean deletable = false;
    private boolean showDelete = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Index 2 is the right drawable, so an icon set in XML takes precedence over the built-in
        // fallback.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.pic_delete_selector);
        }
        float scale = getResources().getDisplayMetrics().density;
        // Bounds must be set because setCompoundDrawables uses the drawable's bounds as they are.
        // At density 2.0, 16 dp gives a 32 px square.
        int size = (int) (16 * scale);
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // Because the view registers itself here, an external setOnFocusChangeListener call
        // replaces this listener and the icon stops reacting to focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private boolean focused;
    private OnClearListener clearListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // This checks the drawable slot rather than the flags, so a tap only clears the text when
        // the icon is actually shown.
        if (event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            // The hit area runs from the start of the total right padding to the inner edge of the
            // plain right padding. With width 300, padding 10 and a 32 px icon with no drawable
            // padding, x must lie between 258 and 290.
            boolean touchable = event.getX() > (getWidth()
                    - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                // Clearing the text fires onTextChanged, which hides the icon again while the
                // field is focused.
                setText("");
                if(ObjectUtils.isNotNull(clearListener)) {
                    clearListener.onClear();
                }
            }
        }
        try {
            // The event is still passed to EditText so that cursor and focus handling run. If that
            // call throws, true is returned.
            handled = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        // showDelete overrides everything else when false. deletable forces the icon to show even
        // when the field is empty or unfocused.
        Drawable right = (deletable || visible) && showDelete ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        // This is gated on focus, so text set by code on an unfocused field leaves the icon
        // hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void startShake() {
        this.setAnimation(createShakeAnimation(5));
    }

    public static Animation createShakeAnimation(int counts) {
        // The animation moves only along x. CycleInterpolator outputs a sine between -1 and 1, so
        // the offset swings between -10 and 10 px, and 5 cycles over 1000 ms give 200 ms per
        // cycle.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        Interpolator cycleInterpolator = new CycleInterpolator(counts);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 设置清除图标显现时机
     */
    public void setDeleteAble(boolean deletable) {
        this.deletable = deletable;
        setClearIconVisible(this.deletable);
    }

    public void setIsShowDelete(boolean showDelete) {
        // The new setting takes effect at the next visibility update, not immediately.
        this.showDelete = showDelete;
    }

    public void setClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public interface OnClearListener {

        void onClear();
    }
}
