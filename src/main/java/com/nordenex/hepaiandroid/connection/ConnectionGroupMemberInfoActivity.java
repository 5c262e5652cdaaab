/*
 * Opens MyInfoActivity for the user id passed under GroupMembersActivity.KEY_USER_ID, then
 * finishes at once. This screen never stays in the back stack, so back from the profile goes to
 * whatever started it.
 */
package com.nordenex.hepaiandroid.connection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordenex.hepaiandroid.messages.GroupMembersActivity;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;

/**
 * Info of one member of a group chat: opens that member's profile.
 */
public class ConnectionGroupMemberInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MyInfoActivity.class);
        intent.putExtra(MyInfoActivity.EXTRA_USER_ID, getIntent().getStringExtra(GroupMembersActivity.KEY_USER_ID));
        startActivity(intent);
        finish();
    }
}
