package com.nordenex.hepaiandroid.connection;

import android.os.Bundle;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;

import unnamed.GroupContactManager;
import unnamed.GroupMembersFragment;
import unnamed.RecordData;

/**
 * Members of one contact group (its id in the "GROUP_ID" extra), shown by GroupMembersFragment
 * under the title bar (the group's name, back) as ContainerActivity shows its fragments;
 * editingGroup is the group being edited.
 */
public class GroupEditItemActivity extends BaseActivity {

    public static Group editingGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setToolbarView(findViewById(R.id.rel_main_toolbar));
        int groupId = getIntent().getIntExtra("GROUP_ID", 0);
        RecordData group = GroupContactManager.getInstance().getGroup(groupId);
        setTitle(group == null ? "分组成员" : group.getContent());
        editingGroup = new Group();
        editingGroup.setGroup_id(groupId);
        if (savedInstanceState == null) {
            GroupMembersFragment fragment = new GroupMembersFragment();
            fragment.setGroupId(groupId);
            getSupportFragmentManager().beginTransaction().replace(R.id.frl_main_container, fragment).commit();
        }
    }
}
