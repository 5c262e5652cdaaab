/*
 * Switches one container between a fixed list of fragments. The constructor adds every fragment
 * hidden and then shows index 0. After that, showFragment shows the chosen fragment, hides all the
 * others and records the index that the getters use. Each transaction uses
 * commitAllowingStateLoss, so it does not throw if the host state has already been saved.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {
    private ArrayList<Fragment> fragments;
    private int currentIndex;
    private FragmentManager fragmentManager;
    private int containerId;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        initFragments();
    }

    private void initFragments() {
        for (Fragment fragment : fragments) {
            fragmentManager.beginTransaction()
                    .add(containerId, fragment)
                    .hide(fragment)
                    .commitAllowingStateLoss();
        }
        // With an empty list no fragment is shown, but currentIndex is still 0.
        showFragment(0);
    }

    public void showFragment(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            // Each fragment gets its own transaction; for example, position 1 of 3 shows fragment
            // 1 and hides fragments 0 and 2.
            if (i == position) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        // The position is not range-checked; a value outside the list hides every fragment and is
        // still stored.
        currentIndex = position;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }
}
