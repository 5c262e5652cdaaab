package com.nordenex.hepaiandroidnew.ui.act;

import android.os.Bundle;

import unnamed.VerifyIdentityFragment;

/**
 * Screen that asks the user to type a captcha when the server wants the identity checked: a
 * ContainerActivity showing VerifyIdentityFragment.
 */
public class VerifyIdentityActivity extends ContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FRG_NAME", VerifyIdentityFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
