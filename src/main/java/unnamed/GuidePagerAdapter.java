/*
 * Backs a fragment pager with a caller-supplied list: the page count is the list's size and each
 * position returns the fragment at that index.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the guide screen: one fragment per page, in list order.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as given, not copied.
     */
    private final List<Fragment> fragments;

    public GuidePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
