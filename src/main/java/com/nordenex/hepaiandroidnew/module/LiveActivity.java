/*
 * Hosts one fragment, picked by class name from the launch intent, under a toolbar that can show a
 * title. start stores the fragment name and title in the FRG_NAME and TITLE extras, and
 * initContent reads them back under the same keys. onCreate must inflate activity_live before
 * initContent runs, because initContent looks up live_toolbar. showFragment places the fragment in
 * the live_container view that getContainerId returns.
 */
package com.nordenex.hepaiandroidnew.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;

import unnamed.ClubLiveFragment;

public class LiveActivity extends BaseActivity {

    /**
     * Opens this screen showing the fragment class named by fragName; a null or empty name falls
     * back to ClubLiveFragment.
     */
    public static void start(Context context, String fragName, String title) {
        Intent it = new Intent(context, LiveActivity.class);
        it.putExtra("FRG_NAME", fragName);
        it.putExtra("TITLE", title);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initContent();
    }

    private void initContent() {
        setToolbar(findViewById(R.id.live_toolbar));

        String title = getIntent().getStringExtra("TITLE");
        // The toolbar is made visible only when a non-empty title was passed; otherwise it keeps
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            findViewById(R.id.live_toolbar).setVisibility(View.VISIBLE);
            getToolbarHolder().setTitle(title);
        }

        String fragmentName = getIntent().getStringExtra("FRG_NAME");
        if (TextUtils.isEmpty(fragmentName)) {
            fragmentName = ClubLiveFragment.class.getName();
        }
        showFragment(fragmentName, new Bundle());
    }

    @Override
    protected int getContainerId() {
        return R.id.live_container;
    }
}
