/*
 * Hosts a single fragment in frl_container on the activity_square layout. The start helpers pack a
 * fragment class name and optional arguments into FRG_NAME and FRG_BUNDLE. setUpScreen reads these
 * back and falls back to ClubLiveFragment when the name is empty.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.obrania.R;

import unnamed.ClubLiveFragment;

public class ClubLiveActivity extends BaseActivity {

    /**
     * 启动界面
     */
    public static void start(Context context, String fragmentName) {
        // Same as the three-argument form, with null extras.
        start(context, fragmentName, null);
    }

    /**
     * 启动界面
     */
    public static void start(Context context, String fragmentName, Bundle extras) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
        Intent intent = new Intent(context, ClubLiveActivity.class);
        intent.putExtra("FRG_NAME", fragmentName);
        intent.putExtra("FRG_BUNDLE", extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.frl_container;
    }

    private void setUpScreen() {
        // The container and toolbar ids used afterwards must exist in this layout.
        setContentView(com.nordenex.hepaiandroid.R.layout.activity_square);
        super.setToolbarView(findViewById(R.id.rel_toolbar));
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("FRG_NAME");
        Bundle extras = intent.getBundleExtra("FRG_BUNDLE");
        super.showFragment(TextUtils.isEmpty(fragmentName) ? ClubLiveFragment.class.getName() : fragmentName, extras);
    }
}
