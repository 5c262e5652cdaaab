/*
 * Pages through a given list of fragments with FragmentStatePagerAdapter, which keeps only the
 * saved state of pages away from the current one; page titles come from a parallel list at the
 * same index.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentStateAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TitledFragmentStateAdapter(FragmentManager fm, List<Fragment> fragments,
                                      List<String> titleList) {
        super(fm);
        this.fragments = fragments;
        this.titles = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself, so the same fragment object is handed out each time
        // its page is created again.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles needs at least as many entries or
        // getPageTitle throws.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
