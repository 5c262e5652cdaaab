package com.nordenex.hepaiandroid.connection;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import unnamed.ContactRequestFragment;

/**
 * Screen of the friend requests received: hosts
 * ContactRequestFragment, which gets the intent's extras as its arguments.
 */
public class FriendsRequestActivity extends ContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FRG_BUNDLE", getIntent().getExtras());
        getIntent().putExtra("FRG_NAME", ContactRequestFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
