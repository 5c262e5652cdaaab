package com.nordenex.hepaiandroidnew.imagedeal.crop;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the image editing screens.
 */
public class MonitoredActivity extends FragmentActivity {
}
