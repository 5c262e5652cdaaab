/*
 * Hosts a fragment named by the FRG_NAME extra, with FRG_BUNDLE as its arguments, on the
 * activity_setting_main layout. Unlike the other host screens, it has no default fragment.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.obrania.R;

import unnamed.ConnectionFragment;

public class ConnectionMainActivity extends BaseActivity {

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
        setContentView(com.nordenex.hepaiandroid.R.layout.activity_setting_main);
        super.setToolbarView(findViewById(R.id.rel_toolbar));
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("FRG_NAME");
        Bundle extras = intent.getBundleExtra("FRG_BUNDLE");
        // With no name, no fragment is shown, the container stays empty and the toolbar stays
        // visible.
        if (!TextUtils.isEmpty(fragmentName)){
            super.showFragment(fragmentName, extras);
        }
        // ConnectionFragment draws its own title bar (兴趣人脉), so this screen's bar is hidden there.
        if (ConnectionFragment.class.getName().equals(fragmentName)) {
            setToolbarVisibility(View.GONE);
        }
    }

}
