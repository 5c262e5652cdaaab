/*
 * Hosts the sticker browsing fragment full-screen: it copies the caller's page marker from the
 * launching intent into the fragment's arguments and places the fragment directly in the window's
 * content view.
 */
package com.nordenex.hepaiandroidnew.imagedeal.sticker;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;

import unnamed.StickerBrowseFragment;

public class StickerBrowseActivity extends BaseActivity {
  private int fromPage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StickerBrowseFragment fragment = new StickerBrowseFragment();
    // The marker defaults to 0 when the intent lacks the extra, and is forwarded under the same
    // key.
    fromPage = getIntent().getIntExtra("KEY_FROM_PAGE", 0);
    Bundle bundle = new Bundle();
    bundle.putInt("KEY_FROM_PAGE", fromPage);
    fragment.setArguments(bundle);
    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
  }

  @Override
  protected int getFragmentContainerId() {
    return 0;
  }
}
