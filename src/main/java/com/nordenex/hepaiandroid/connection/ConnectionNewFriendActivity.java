package com.nordenex.hepaiandroid.connection;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import unnamed.ConnectionNewFriendFragment;

/**
 * Screen of the new friends: hosts
 * ConnectionNewFriendFragment, which gets the intent's extras as its arguments.
 */
public class ConnectionNewFriendActivity extends ContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FRG_BUNDLE", getIntent().getExtras());
        getIntent().putExtra("FRG_NAME", ConnectionNewFriendFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
