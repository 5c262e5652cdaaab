package com.nordenex.hepaiandroid.connection;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.ui.act.ConnectionMainActivity;

import unnamed.ConnectionSearchFragment;

/**
 * Friend search: the connection screen showing ConnectionSearchFragment, which searches the
 * contacts as the user types.
 */
public class SearchFriendActivity extends ConnectionMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FRG_NAME", ConnectionSearchFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
