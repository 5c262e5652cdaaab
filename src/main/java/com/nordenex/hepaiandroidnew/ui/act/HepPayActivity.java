/*
 * Hosts PayFragment, passing the launching Intent's FRG_BUNDLE as its arguments.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.obrania.R;

import unnamed.PayFragment;

public class HepPayActivity extends BaseActivity {

    @Override
    protected int getFragmentContainerId() {
        // The container id comes from the obrania R class while the layout comes from this app's
        // R. The id must still name a view inside activity_hep_pay for the fragment to be placed.
        return R.id.frl_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.nordenex.hepaiandroid.R.layout.activity_hep_pay);
        showPayFragment();
    }

    private void showPayFragment() {
        Bundle frgArgs = getIntent().getBundleExtra("FRG_BUNDLE");
        super.navigate(PayFragment.class.getName(), frgArgs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }
}
