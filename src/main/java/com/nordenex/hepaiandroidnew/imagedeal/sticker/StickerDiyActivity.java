package com.nordenex.hepaiandroidnew.imagedeal.sticker;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nordenex.hepaiandroidnew.imagedeal.crop.MonitoredActivity;

import unnamed.StickerDiyFragment;
import unnamed.StickerNavigator;

/**
 * Hosts the sticker DIY fragment in the window content, forwarding the calling page.
 */
public class StickerDiyActivity extends MonitoredActivity {

  public static final String IMAGE_URI = "IMAGE_URI";
  private Fragment diyFragment;
  private int fromPage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The result is discarded, so the image URI extra never reaches the fragment.
    getIntent().getStringExtra("KEY_IMAGE_URI");
    fromPage = getIntent().getIntExtra("KEY_FROM_PAGE", 0);
    diyFragment = new StickerDiyFragment();
    Bundle args = new Bundle();
    args.putInt("KEY_FROM_PAGE", fromPage);
    diyFragment.setArguments(args);
    // Replace rather than add, so a second call leaves a single fragment in the content view.
    // A recreated activity keeps the fragment that the framework restores.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
          diyFragment).commitAllowingStateLoss();
    }
  }

  @Override public void onBackPressed() {
    // The fade override is applied after the back handling so it replaces the default exit
    // animation.
    super.onBackPressed();
    StickerNavigator.overrideFadeTransition(this);
  }
}
