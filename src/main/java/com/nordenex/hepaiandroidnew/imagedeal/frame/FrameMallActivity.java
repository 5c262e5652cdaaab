package com.nordenex.hepaiandroidnew.imagedeal.frame;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import unnamed.FrameMallFragment;

/**
 * Host of the frame mall screen: shows FrameMallFragment with the intent's extras as arguments,
 * in the container screen that BaseFragment2 screens need as their host.
 */
public class FrameMallActivity extends ContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FRG_BUNDLE", getIntent().getExtras());
        getIntent().putExtra("FRG_NAME", FrameMallFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
