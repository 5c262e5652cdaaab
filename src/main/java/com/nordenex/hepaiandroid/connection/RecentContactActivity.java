package com.nordenex.hepaiandroid.connection;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import unnamed.RecentContactsFragment;

/**
 * Screen of the recent contacts: hosts
 * RecentContactsFragment, which gets the intent's extras as its arguments.
 */
public class RecentContactActivity extends ContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FRG_BUNDLE", getIntent().getExtras());
        getIntent().putExtra("FRG_NAME", RecentContactsFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
