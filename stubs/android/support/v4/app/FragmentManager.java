// Stand-in for the Android support library's FragmentManager: wraps a framework android.app.FragmentManager,
// whose fragments are the Hosts of support Fragments.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    /**
     * Each call makes a new wrapper, so callers get a fresh object each time, unlike the support
     * library, whose activity keeps one FragmentManager for its life.
     */
    static FragmentManager of(android.app.FragmentManager manager) {
        return manager == null ? null : new FragmentManager(manager);
    }

    /** Wrappers of one framework manager are equal (Glide keys pending fragments by manager). */
    @Override
    public boolean equals(Object o) {
        return o instanceof FragmentManager && ((FragmentManager) o).mManager == mManager;
    }

    @Override
    public int hashCode() {
        return mManager.hashCode();
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return mManager.executePendingTransactions();
    }

    public Fragment findFragmentById(int id) {
        return Fragment.of(mManager.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(mManager.findFragmentByTag(Fragment.hostTag(tag)));
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : mManager.getFragments()) {
            if (Fragment.of(fragment) != null) {
                fragments.add(Fragment.of(fragment));
            }
        }
        return fragments;
    }

    public int getBackStackEntryCount() {
        return mManager.getBackStackEntryCount();
    }

    public void popBackStack() {
        mManager.popBackStack();
    }

    public boolean isDestroyed() {
        return mManager.isDestroyed();
    }
}
