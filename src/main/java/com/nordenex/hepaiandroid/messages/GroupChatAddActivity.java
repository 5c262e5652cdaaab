/*
 * Sets up a contact-picking screen. onCreate puts the base activity into its content state, then
 * initViews resets the title bar, adds a confirm text on its right, and gives each of two
 * RecyclerViews its own horizontal LinearLayoutManager.
 */
package com.nordenex.hepaiandroid.messages;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

/**
 * 创建群聊
 */

public class GroupChatAddActivity extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCompStatus(CompStatus.CONTENT);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_group_chat_add, null);
    }

    private RecyclerView tabRecyclerView;
    private RecyclerView selectRecyclerView;
    /**
     * Unchecked cast: T is inferred from the assignment target, so a target type that does not
     * match the view throws ClassCastException at the assignment, not inside this method.
     */
    private <T> T findView(int id) {
        return (T) findViewById(id);
    }
    private void initViews() {
        clearTitleBar();
        setTitle("选择联系人");
        // Text comes from the R.string.sure resource. The click listener is registered separately.
        getTitleBar().setRightText(R.string.sure);
        getTitleBar().setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tabRecyclerView = findView(R.id.rcvTab);
        selectRecyclerView = findView(R.id.rcvSelect);
        // Horizontal orientation makes the tab row scroll sideways.
        LinearLayoutManager manger = new LinearLayoutManager(this);
        manger.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(manger);
        // a layout manager can only be attached to one RecyclerView
        LinearLayoutManager selectManager = new LinearLayoutManager(this);
        selectManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectRecyclerView.setLayoutManager(selectManager);
    }

    private void initData(){

    }
}
