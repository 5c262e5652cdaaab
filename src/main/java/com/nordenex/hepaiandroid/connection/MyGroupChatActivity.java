package com.nordenex.hepaiandroid.connection;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import unnamed.ChatGroup;
import unnamed.ContactSelector;
import unnamed.GroupChatListFragment;
import unnamed.IMManager;

/**
 * Screen of the user's group chats: hosts
 * GroupChatListFragment, which gets the intent's extras as its arguments. Picking a group in its
 * list opens that group's chat; nothing stays selected.
 */
public class MyGroupChatActivity extends ContainerActivity implements ContactSelector {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FRG_BUNDLE", getIntent().getExtras());
        getIntent().putExtra("FRG_NAME", GroupChatListFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean canSelect(ChatGroup group) {
        return false;
    }

    /** The group picked: its chat opens, and the row is left unchecked. */
    @Override
    public boolean canSelectWithReason(ChatGroup group, String groupName) {
        IMManager.getInstance().startGroupChat(this, group.getGroupId(), groupName);
        return false;
    }

    @Override
    public boolean canSelectContact(ContactEntity entity) {
        return false;
    }

    @Override
    public boolean canSelectContactWithReason(ContactEntity entity, String reason) {
        return false;
    }

    @Override
    public void onSelected(ChatGroup group) {
    }

    @Override
    public void onContactSelected(ContactEntity entity) {
    }
}
