/*
 * Hosts LargeMeetingFragment inside the activity_large_meeting layout. onCreateView inflates the
 * layout and swaps a new fragment into the flMultiFunction container. onCreate marks the screen as
 * content, hides the title bar and reads a user list from the intent. Activity results are passed
 * through to that fragment.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import java.util.ArrayList;

import unnamed.LargeMeetingFragment;

public class LargeMeetingActivity extends MyBaseActivity implements View.OnClickListener {
    private final String TAG= LargeMeetingActivity.class.getSimpleName();
    private LargeMeetingFragment fragment;
    private ArrayList<UserInfo> users;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatus(CompStatus.CONTENT);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are not resolved against the
        // container.
        View mLiveView = inflater.inflate(R.layout.activity_large_meeting, null);
        initFragment(mLiveView);
        return mLiveView;
    }

    private void initFragment(View mLiveView) {
        fragment = new LargeMeetingFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flMultiFunction,fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved; in
        // that case the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void initData() {
        clearTitleBar();
        // Unchecked cast; a missing "extra_user" extra leaves users null.
        users = (ArrayList<UserInfo>) getIntent().getSerializableExtra("extra_user");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is assigned only in initFragment, which runs from onCreateView, so this
        // forwarding relies on the view having been created.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
