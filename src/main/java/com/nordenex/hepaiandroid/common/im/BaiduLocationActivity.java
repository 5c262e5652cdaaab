/*
 * Activity that only inflates the activity_baidu_location layout when it is created and has no
 * other behaviour.
 */
package com.nordenex.hepaiandroid.common.im;

import android.app.Activity;
import android.os.Bundle;

import com.nordenex.hepaiandroid.R;

public class BaiduLocationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_location);
    }
}
