package com.nordenex.hepaiandroid.connection;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nordenex.hepaiandroid.application.beans.Group;

import unnamed.GroupMembersFragment;

/**
 * Members of one contact group (its id in the "GROUP_ID" extra), shown by GroupMembersFragment;
 * editingGroup is the group being edited.
 */
public class GroupEditItemActivity extends FragmentActivity {

    public static Group editingGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int groupId = getIntent().getIntExtra("GROUP_ID", 0);
        editingGroup = new Group();
        editingGroup.setGroup_id(groupId);
        if (savedInstanceState == null) {
            GroupMembersFragment fragment = new GroupMembersFragment();
            fragment.setGroupId(groupId);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
