/*
 * Lists the users passed in through EXTRA_OBJECT. initData reads the list, sets up the list view,
 * puts the user count in the title or shows the empty status, then calls refreshData to copy the
 * users into the adapter.
 */
package com.nordenex.hepaiandroid.meet;

import android.os.Bundle;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.common.component.MyListActivity;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.InvitedUserAdapter;

/**
 * 报名成功的用户列表
 */
public class FriendInvitedActivity extends MyListActivity {
    public static final String EXTRA_OBJECT="extra_object";

    private List<UserInfo> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // Unchecked cast; the extra must hold a serializable List of UserInfo, and a missing extra
        // leaves users null.
        users = (List<UserInfo>) this.getIntent().getSerializableExtra(EXTRA_OBJECT);
        initListView();
        if(users!=null&&users.size()>0){
            setTitle("报名成功（"+users.size()+"人）");
        } else {
            setStatus(CompStatus.EMPTY);
        }

        refreshData();
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Built with null data; refreshData fills it from users.
        return new InvitedUserAdapter(this,null);
    }

    @Override
    public void refreshData() {
        // With no users the adapter's data is left untouched, so the EMPTY status set earlier
        // stays.
        if(users!=null) {
            getListAdapter().getData().clear();
            getListAdapter().getData().addAll(users);
            getListAdapter().notifyDataSetChanged();
        }
    }
}
