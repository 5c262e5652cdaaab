package com.nordenex.hepaiandroidnew.imagedeal.frame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.FrameMallFragment;

/**
 * Host of the frame mall screen: shows FrameMallFragment with the intent's extras as arguments.
 */
public class FrameMallActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FrameMallFragment fragment = new FrameMallFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
