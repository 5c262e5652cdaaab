/*
 * Hosts CircleMeetFragment in the shared R.id.flInviteFragment container. When recreated from
 * saved state, the fragment the system has already restored in the container is reused instead of
 * adding a second one. Activity results go only to the visible fragment.
 */
package com.nordenex.hepaiandroid.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import unnamed.CircleMeetFragment;

public class InterestActivity extends MyBaseActivity {

    /**
     * Fragment now in the container; null until onCreate either finds a restored one or shows the
     * default.
     */
    private Fragment currentFragment;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_same_city_meeting, container, false);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager has already put the old fragment back, so it is
        // looked up here to avoid stacking a new CircleMeetFragment on top of it.
        if (savedInstanceState != null) {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.flInviteFragment);
        }
        if (currentFragment == null) {
            showDefaultFragment();
        }
        onContentReady();
    }

    private void showDefaultFragment() {
        Fragment fragment = new CircleMeetFragment();
        switchFragment(fragment);
    }

    /**
     * Hides the previous fragment, attaches the new one if needed and shows it; passing the
     * visible fragment again does nothing. The commit tolerates state loss.
     */
    private void switchFragment(Fragment nextFragment) {
        if (nextFragment != currentFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment oldFragment = currentFragment;
            currentFragment = nextFragment;
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
            if (!currentFragment.isAdded()) {
                transaction.add(R.id.flInviteFragment, nextFragment);
            }
            transaction.show(currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand, and only to currentFragment, so other fragments do not
        // receive them.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
