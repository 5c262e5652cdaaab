/*
 * Custom row view that shows one ClubLevel2's title and lets the user edit its shown text, writing
 * every edit straight back into that object. The layout inflates its children into itself, listens
 * to its own EditText as a TextWatcher, and toggles a clear icon that empties the field.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import unnamed.ClubLevel2;

public class ClubLevelTemplateLayout extends LinearLayout implements TextWatcher {
    private ClubLevel2 levelTemplate;

    private TextView titleView;
    private EditText editText;
    private ImageView clearIcon;

    public ClubLevelTemplateLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.layout_club_level_template, this);
        titleView = view.findViewById(android.R.id.text1);
        editText = view.findViewById(android.R.id.edit);
        clearIcon = view.findViewById(android.R.id.icon);

        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearIcon.setVisibility(hasFocus() && !TextUtils.isEmpty(editText.getText()) ? VISIBLE : GONE);
            }
        });
        // Clearing goes through setText(null), which fires afterTextChanged with an empty value.
        // The template's shown text then becomes an empty string and the icon hides.
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(null);
            }
        });
    }

    /**
     * Assigns the template before calling setText, so the afterTextChanged fired by that call
     * writes the same text back into it. The argument must not be null, because getLevelTitle is
     * called on it directly.
     */
    public void setLevelTemplate(ClubLevel2 levelTemplate) {
        this.levelTemplate = levelTemplate;
        titleView.setText(this.levelTemplate.getLevelTitle());
        editText.setText(this.levelTemplate.getLevelShow());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (levelTemplate!=null){
            levelTemplate.setLevelShow(s.toString());
        }
        // The icon shows only while the field has focus and holds text. For example, typing a
        // first letter into a focused, empty field makes it visible.
        clearIcon.setVisibility(editText.hasFocus() && !s.toString().isEmpty() ? VISIBLE : GONE);
    }
}
