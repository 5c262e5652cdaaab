/*
 * Builds a text line and a button in code under a title. For a logged-in user, tapping the button
 * opens MyInfoActivity with that user's own id and closes this prompt.
 */
package com.nordenex.hepaiandroid.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;

import unnamed.AccountManager;

/**
 * Asks a user whose profile is not filled in to complete it; the button opens the user's own info
 * screen.
 */
public class NoProfilePromptActivityNew extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u5b8c\u5584\u8d44\u6599");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views stack vertically in the order added, so the tips sit above the button.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tips = new TextView(this);
        tips.setText("\u5b8c\u5584\u4e2a\u4eba\u8d44\u6599\u540e\uff0c\u66f4\u5bb9\u6613\u9047\u5230\u5174\u8da3\u76f8\u6295\u7684\u4eba");
        Button button = new Button(this);
        button.setText("\u53bb\u5b8c\u5584");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the user is logged out.
                if (AccountManager.getInstance().isLogin()) {
                    Intent intent = new Intent(NoProfilePromptActivityNew.this, MyInfoActivity.class);
                    // The id comes from the account's current user info, so the profile opened is
                    // the signed-in user's own.
                    intent.putExtra(MyInfoActivity.EXTRA_USER_ID, AccountManager.getInstance().getUserInfo().getUser_id());
                    startActivity(intent);
                    // Finishing after the launch takes the prompt off the back stack, so back from
                    // the profile does not show it again.
                    finish();
                }
            }
        });
        layout.addView(tips);
        layout.addView(button);
        return layout;
    }
}
