/*
 * Holds two search fragments, built once up front, and hands them to a ViewPager by position. Page
 * titles come from a parallel array.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the square search: topic results and dynamic results, each taking the typed keyword.
 */
public class TopicPagerAdapter2 extends FragmentPagerAdapter {
    /**
     * Titles pair with fragments by index: position 0 is TopicSearchFragment and position 1 is
     * InterestSquareSearchFragment. A new page needs an entry in both, or getPageTitle goes out of
     * bounds.
     */
    private final String[] titles = {"话题", "动态"};
    private final List<Fragment> fragments = new ArrayList<>();

    public TopicPagerAdapter2(Context context, FragmentManager fm) {
        super(fm);
        // getFragments returns this same list, so callers reach the live page instances directly.
        fragments.add(Fragment.instantiate(context, TopicSearchFragment.class.getName()));
        fragments.add(Fragment.instantiate(context, InterestSquareSearchFragment.class.getName()));
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
