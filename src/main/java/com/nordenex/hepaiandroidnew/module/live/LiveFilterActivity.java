/*
 * Shows a screen with its own layout and toolbar and sets a fixed title through setupTitle.
 */
package com.nordenex.hepaiandroidnew.module.live;

import android.os.Bundle;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;

public class LiveFilterActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_filter);
        setToolbar(findViewById(R.id.rel_toolbar));
        setupTitle();
    }

    private void setupTitle() {
        setTitle("筛选");
    }

    @Override
    protected int getContainerId() {
        // This activity places no fragment, so it returns no real container id.
        return 0;
    }
}
