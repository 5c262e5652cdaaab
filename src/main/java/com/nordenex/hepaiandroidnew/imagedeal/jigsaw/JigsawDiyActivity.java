package com.nordenex.hepaiandroidnew.imagedeal.jigsaw;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.JigsawDiyFragment;

/**
 * Host of the jigsaw editing screen: shows JigsawDiyFragment with the intent's extras as arguments.
 */
public class JigsawDiyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            JigsawDiyFragment fragment = new JigsawDiyFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
