/*
 * Hosts one fragment named by the FRG_NAME extra, with an optional FRG_BUNDLE as its arguments,
 * inside a layout with a toolbar. The static helpers build that intent from a fragment class.
 * onCreate fetches the "com.umeng.login" social service before adding the fragment, so
 * onActivityResult can pass results to any SSO handler registered for the request code.
 * startWebPage targets DynamicWebFragment, with the URL and an optional title in its bundle.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.umeng.socialize.controller.UMSocialService;

import unnamed.DynamicWebFragment;
import unnamed.ShareServiceFactory;
import unnamed.ActivityResultHandler;

public class ContainerActivity extends BaseActivity {
    private UMSocialService socialService;

    /**
     * Same as startForResult with no fragment arguments.
     */
    public static void start(Activity activity, Class fragmentClass, int requestCode) {
        startForResult(activity, fragmentClass, null, requestCode);
    }

    public static void startForResult(Activity activity, Class fragmentClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("FRG_NAME", fragmentClass.getName());

        // The bundle extra is added only when non-null; otherwise getBundleExtra reads back null
        // in showRequestedFragment.
        if(bundle != null) {
            intent.putExtra("FRG_BUNDLE", bundle);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.frl_main_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the fragment is shown, and used only in onActivityResult.
        socialService = ShareServiceFactory.getService("com.umeng.login");
        showRequestedFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super handles every result first. The SSO handler also receives it, but only when one is
        // registered for this request code.
        ActivityResultHandler handler = socialService.getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void showRequestedFragment() {
        this.setContentView(R.layout.activity_container);
        super.setToolbarView(findViewById(R.id.rel_main_toolbar));
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("FRG_NAME");
        Bundle bundle = intent.getBundleExtra("FRG_BUNDLE");

        // A missing or empty fragment name fails fast with an exception instead of showing an
        // empty container.
        if(TextUtils.isEmpty(fragmentName)) {
            throw new IllegalArgumentException("fragment name is empty!");
        }

        super.addFragment(fragmentName, bundle);
    }

    public static void start(Context context, Class fragmentClass) {
        start(context, fragmentClass, null);
    }

    public static void start(Context context, Class fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("FRG_NAME", fragmentClass.getName());

        if(bundle != null) {
            intent.putExtra("FRG_BUNDLE", bundle);
        }

        context.startActivity(intent);
    }

    public static void startWebPage(Context context, String urlString) {
        startWebPage(context, null, urlString);
    }

    public static void startWebPage(Context context, String title, String urlString) {
        Bundle bundle = new Bundle();

        // An empty title is left out of the bundle. The URL is always stored, even when null.
        if(!TextUtils.isEmpty(title)) {
            bundle.putString("WEB_PAGE_TITLE", title);
        }

        bundle.putString("WEB_PAGE_URL", urlString);

        start(context, DynamicWebFragment.class, bundle);
    }

}
