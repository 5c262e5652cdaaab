package com.nordenex.hepaiandroid.connection;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import unnamed.GroupChatListFragment;

/**
 * Screen of the user's group chats: hosts
 * GroupChatListFragment, which gets the intent's extras as its arguments.
 */
public class MyGroupChatActivity extends ContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FRG_BUNDLE", getIntent().getExtras());
        getIntent().putExtra("FRG_NAME", GroupChatListFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
