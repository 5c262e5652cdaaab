/*
 * Hosts the fragment named by FRG_NAME, with FRG_BUNDLE as its arguments, in the loading layout
 * without setting a toolbar view. The static helpers build the launch intent. An empty name throws
 * IllegalArgumentException in onCreate.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.obrania.R;

public class ContainerLoadingActivity extends BaseActivity {

    @Override
    protected int getFragmentContainerId() {
        return R.id.frl_container;
    }

    public static void start(Activity activity, Class fragmentClass, int requestCode) {
        startForResult(activity, fragmentClass, null, requestCode);
    }

    public static void startForResult(Activity activity, Class fragmentClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, ContainerLoadingActivity.class);
        intent.putExtra("FRG_NAME", fragmentClass.getName());

        if (bundle != null) {
            intent.putExtra("FRG_BUNDLE", bundle);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends no FRG_BUNDLE, so the fragment is added with null arguments.
     */
    public static void start(Context context, Class fragmentClass) {
        Intent intent = new Intent(context, ContainerLoadingActivity.class);
        intent.putExtra("FRG_NAME", fragmentClass.getName());
        context.startActivity(intent);
    }

    /**
     * Unlike startForResult, this puts the bundle even when null. A null bundle reads back as null
     * in onCreate, the same as omitting it.
     */
    public static void start(Context context, Class fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, ContainerLoadingActivity.class);
        intent.putExtra("FRG_NAME", fragmentClass.getName());
        intent.putExtra("FRG_BUNDLE", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.nordenex.hepaiandroid.R.layout.activity_container_loading);
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("FRG_NAME");
        Bundle bundle = intent.getBundleExtra("FRG_BUNDLE");

        if (TextUtils.isEmpty(fragmentName)) {
            throw new IllegalArgumentException("fragment name is empty!");
        }

        super.addFragment(fragmentName, bundle);
    }

}
