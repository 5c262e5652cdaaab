/*
 * Pager adapter over a growing list of fragments: addFragments appends to the list and notifies
 * the pager, and getItem and getCount read the same list.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment切换页面，数据适配器
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();


    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    /**
     * Accepts only guide page fragments. A list that ObjectUtils reports as empty adds nothing and
     * sends no notification.
     */
    public void addFragments(List<GuidePageFragment> list) {
        if (ObjectUtils.isNotEmpty(list)) {
            fragments.addAll(list);

            notifyDataSetChanged();
        }
    }

}
