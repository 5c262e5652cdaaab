/*
 * Places a transparent-background EditText inside the inherited IconTextArrowButton layout through
 * addSubView at index 3. It then applies the hint, hint color, text color, text size and initial
 * text from the IconTextArrowEditText styleable attributes.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;

public class IconTextArrowEditText extends IconTextArrowButton{

    private EditText editText;

    public IconTextArrowEditText(Context context) {
        this(context, null);
    }

    public IconTextArrowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        addSubView(editText
                , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                , 3);
        setupViews(attrs);
    }

    public void setupViews(AttributeSet attrs) {
        if (attrs != null) {
            // The numeric indexes below follow the order of attributes in
            // R.styleable.IconTextArrowEditText, so reordering that styleable changes which value
            // each read picks up.
            final TypedArray a = getContext().obtainStyledAttributes(attrs
                    , R.styleable.IconTextArrowEditText);


            String hint = a.getString(0);
            editText.setHint(hint);

            // A default of -1 marks the attribute as missing and leaves the EditText's own hint
            // color untouched; text size and text color below use the same rule.
            int hintColor = a.getColor(1, -1);
            if (hintColor != -1) {
                editText.setHintTextColor(hintColor);
            }

            float textSize = a.getDimension(3, -1);
            if (textSize != -1) {
                // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            int textColor = a.getColor(2, -1);
            if (textColor!=-1){
                editText.setTextColor(textColor);
            }

            String text = a.getString(4);
            editText.setText(text);

            a.recycle();
        }

    }


    /**
     * Replaces the inner EditText's content, including any text set from the layout attribute.
     */
    public void setText(CharSequence text){
        editText.setText(text);
    }

}
