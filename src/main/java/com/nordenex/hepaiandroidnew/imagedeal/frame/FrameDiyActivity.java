package com.nordenex.hepaiandroidnew.imagedeal.frame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.FrameDiyFragment;

/**
 * Host of the frame editing screen: shows FrameDiyFragment with the intent's extras as arguments.
 */
public class FrameDiyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FrameDiyFragment fragment = new FrameDiyFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
