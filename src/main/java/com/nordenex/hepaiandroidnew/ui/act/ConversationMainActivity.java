/*
 * Shows the conversation layout with its toolbar and adds the fragment named by the FRG_NAME
 * extra, passing FRG_BUNDLE as its arguments.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.obrania.R;

public class ConversationMainActivity extends BaseActivity {

    @Override
    protected int getFragmentContainerId() {
        return R.id.frl_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen();
    }

    private void setUpScreen() {
        this.setContentView(com.nordenex.hepaiandroid.R.layout.activity_conversation_main);
        super.setToolbarView(findViewById(R.id.rel_toolbar));

        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("FRG_NAME");
        Bundle bundle = intent.getBundleExtra("FRG_BUNDLE");

        // Without a fragment name, the screen keeps only its layout and toolbar. No error is
        // raised, unlike ContainerActivity.
        if(TextUtils.isEmpty(fragmentName)) {
            return;
        }

        super.addFragment(fragmentName, bundle);
    }

}
