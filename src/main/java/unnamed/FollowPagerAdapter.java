/*
 * Supplies a two-tab pager where the tab index both selects the title and is passed to
 * FollowListFragment.newInstance to build that tab's fragment.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 关注列表adapter
 */
public class FollowPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexes 0 and 1 map to the tabs, and getCount reads this length, so adding a title adds a
     * page.
     */
    private String[] titles = { "已关注", "未关注" };

    public FollowPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FollowListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
