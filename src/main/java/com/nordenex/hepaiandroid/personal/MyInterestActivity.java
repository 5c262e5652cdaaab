package com.nordenex.hepaiandroid.personal;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import unnamed.InterestFragment;

/**
 * Screen of the user's own interests: hosts InterestFragment, which gets the intent's extras
 * (such as "extra_type") as its arguments.
 */
public class MyInterestActivity extends ContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FRG_BUNDLE", getIntent().getExtras());
        getIntent().putExtra("FRG_NAME", InterestFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
