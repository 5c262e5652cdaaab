/*
 * Hosts the fragment named by the launching Intent's FRG_NAME, or DynamicCreateFragment when that
 * extra is empty or missing, with FRG_BUNDLE as its arguments. Each activity result is also
 * forwarded to the SSO handler that the Umeng social service config holds for that request code.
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

public class DynamicMainActivity extends BaseActivity {
    private UMSocialService controller;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any result can arrive; onActivityResult dereferences it without a null check.
        controller = ShareServiceFactory.getService("com.umeng.login");
        showRequestedFragment();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.frl_dynamic_container;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code with no handler yields null and is dropped here, after the base class has
        // already seen the result.
        ActivityResultHandler ssoHandler=controller.getConfig().getSsoHandler(requestCode);
        if(ssoHandler!=null){
            ssoHandler.onActivityResult(requestCode, resultCode, data);
        }
    }
    private void showRequestedFragment() {
        setContentView(R.layout.activity_dynamic_main);
        // The toolbar comes from the layout inflated just above and is registered before navigate
        // runs.
        super.setToolbarView(findViewById(R.id.rel_dynamic_toolbar));
        Intent i = getIntent();
        String frgName = i.getStringExtra("FRG_NAME");
        Bundle frgArgs = i.getBundleExtra("FRG_BUNDLE");
        if (TextUtils.isEmpty(frgName)){
            frgName =  DynamicCreateFragment.class.getName();
        }
        super.navigate(frgName, frgArgs);
    }

}
