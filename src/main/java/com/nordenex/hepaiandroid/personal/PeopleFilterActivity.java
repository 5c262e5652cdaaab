/*
 * Shows a sex choice and four check boxes built in code, preset from the FiterInfo passed in as
 * extra_fiterinfo, or from a new one when none is passed. On confirm it writes the choices back
 * into that same object, returns it as extra_fiterinfo with RESULT_OK and finishes.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

/**
 * Filter of the people cards: sex (any, male, female), only verified photos, identities or videos,
 * and only people with an avatar. Confirming returns the filter as "extra_fiterinfo".
 */
public class PeopleFilterActivity extends MyBaseActivity {

    /**
     * The array index is the sex value stored in FiterInfo.
     */
    private static final String[] SEX_LABELS = {"不限", "男", "女"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("筛选");
        FiterInfo given = (FiterInfo) getIntent().getSerializableExtra("extra_fiterinfo");
        final FiterInfo filterInfo = given == null ? new FiterInfo() : given;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final RadioGroup sexGroup = new RadioGroup(this);
        sexGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < SEX_LABELS.length; i++) {
            RadioButton button = new RadioButton(this);
            // The ids are the sex value plus one: 不限 gets 1 for sex 0, 男 gets 2 for sex 1, and 女
            // gets 3 for sex 2.
            button.setId(i + 1);
            button.setText(SEX_LABELS[i]);
            sexGroup.addView(button);
        }
        // Maps the stored sex back to its button id; for example, sex 1 checks the 男 button, whose
        // id is 2.
        sexGroup.check(filterInfo.getSex() + 1);
        layout.addView(sexGroup);
        final CheckBox photoCheck = checkBox(layout, "照片已认证", filterInfo.getPho_check() == 1);
        final CheckBox identityCheck = checkBox(layout, "身份已认证", filterInfo.getIdentity_check() == 1);
        final CheckBox videoCheck = checkBox(layout, "视频已认证", filterInfo.getVideo_check() == 1);
        final CheckBox avatarCheck = checkBox(layout, "有头像", filterInfo.isHas_avatar());
        Button confirmButton = new Button(this);
        confirmButton.setText("确定");
        layout.addView(confirmButton);
        setContentView(layout);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no button is checked, getCheckedRadioButtonId returns -1; -1 minus 1 is -2,
                // and max with 0 turns that into 0, the 不限 value.
                filterInfo.setSex(Math.max(0, sexGroup.getCheckedRadioButtonId() - 1));
                // The check flags are stored as 1 or 0, while has_avatar stays a boolean.
                filterInfo.setPho_check(photoCheck.isChecked() ? 1 : 0);
                filterInfo.setIdentity_check(identityCheck.isChecked() ? 1 : 0);
                filterInfo.setVideo_check(videoCheck.isChecked() ? 1 : 0);
                filterInfo.setHas_avatar(avatarCheck.isChecked());
                Intent intent = new Intent();
                // Returns the same object the screen was preset from, now holding the new choices.
                intent.putExtra("extra_fiterinfo", filterInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private CheckBox checkBox(LinearLayout layout, String text, boolean checked) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(text);
        checkBox.setChecked(checked);
        layout.addView(checkBox);
        return checkBox;
    }
}
