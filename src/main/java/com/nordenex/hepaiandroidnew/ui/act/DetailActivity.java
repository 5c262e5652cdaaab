/*
 * Hosts a fragment in the dynamic layout with its toolbar, passing FRG_BUNDLE as its arguments,
 * and defaults to DynamicCreateFragment when FRG_NAME is empty. It fetches the "com.umeng.login"
 * social service at creation, so onActivityResult can forward results to any SSO handler matching
 * the request code.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.umeng.socialize.controller.UMSocialService;

import unnamed.DynamicCreateFragment;
import unnamed.ShareServiceFactory;
import unnamed.ActivityResultHandler;

public class DetailActivity extends BaseActivity {
    private UMSocialService socialService;

    @Override
    protected int getFragmentContainerId() {
        return R.id.frl_dynamic_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socialService = ShareServiceFactory.getService("com.umeng.login");
        showRequestedFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super handles the result first. The SSO handler receives it too, but only when one is
        // registered for this request code.
        ActivityResultHandler handler = socialService.getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void showRequestedFragment() {
        setContentView(R.layout.activity_dynamic_main);
        super.setToolbarView(findViewById(R.id.rel_dynamic_toolbar));

        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("FRG_NAME");
        Bundle bundle = intent.getBundleExtra("FRG_BUNDLE");

        // Falls back to a default fragment here, where ContainerActivity throws.
        if(TextUtils.isEmpty(fragmentName)) {
            fragmentName = DynamicCreateFragment.class.getName();
        }

        super.addFragment(fragmentName, bundle);
    }

}
