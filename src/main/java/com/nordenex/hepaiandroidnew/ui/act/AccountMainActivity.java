/*
 * Hosts one fragment in frl_container, chosen by class name from the FRG_NAME extra, with
 * FRG_BUNDLE as its arguments. AccountMainFragment is shown when the name is missing or empty.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.obrania.R;

import unnamed.AccountMainFragment;

public class AccountMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.frl_container;
    }

    /**
     * Builds the screen. It sets the layout and toolbar before showing the
     * fragment.
     */
    private void setUpScreen() {
        setContentView(com.nordenex.hepaiandroid.R.layout.activity_account_main);
        super.setToolbarView(findViewById(R.id.rel_toolbar));
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("FRG_NAME");
        // Null when the extra is absent, and passed on as is.
        Bundle extras = intent.getBundleExtra("FRG_BUNDLE");
        super.showFragment(TextUtils.isEmpty(fragmentName) ? AccountMainFragment.class.getName() : fragmentName, extras);
    }

}
