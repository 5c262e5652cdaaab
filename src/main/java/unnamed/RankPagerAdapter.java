/*
 * Builds three ranking pages up front, one list fragment per title, and tells each fragment which
 * ranking to show through an integer argument. getCount reads the title array and getItem reads
 * the fragment list, and the constructor fills both to the same length.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankPagerAdapter extends FragmentPagerAdapter{
    private List<Fragment> fragments;
    private String[] titles;

    public RankPagerAdapter(FragmentManager fm) {
        super(fm);
        this.titles = new String[]{"日排行", "周排行", "总排行"};
        this.fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Fragment fragment = new TopicListFragment2();

            Bundle bundle = new Bundle();
            // The loop index becomes the type value: 0 for the first title, 1 for the second and 2
            // for the third.
            bundle.putInt("extra_type", i);
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
