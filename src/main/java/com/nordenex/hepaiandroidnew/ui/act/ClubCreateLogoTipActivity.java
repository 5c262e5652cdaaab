/*
 * Tip screen that shows the text passed in EXTRA_LOGO_TIP. It closes when either the cancel button
 * or the surrounding container is tapped. Both paths go through onBackPressed, which finishes the
 * activity with no transition animation.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class ClubCreateLogoTipActivity extends Activity {
    private String logoTip;
    private RelativeLayout logoContainer;
    private TextView messageView;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_create_logo_tip);
        logoTip = getIntent().getStringExtra("EXTRA_LOGO_TIP");
        logoContainer = (RelativeLayout) findViewById(R.id.rel_container);
        messageView = (TextView) findViewById(R.id.txv_message);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        logoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing or empty tip leaves the layout's own text in txv_message.
        if (!TextUtils.isEmpty(logoTip))
            messageView.setText(logoTip);
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(0, 0);
        finish();
    }
}
