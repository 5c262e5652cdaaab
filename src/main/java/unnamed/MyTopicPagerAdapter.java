/*
 * Supplies three fixed pages to a view pager, each page being a fragment paired with the title at
 * the same index. The constructor calls loadPages, which rebuilds both lists and then notifies the
 * pager. getCount follows the fragment list, while getPageTitle and getItemId index the title
 * list, so the two lists must stay the same length.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class MyTopicPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public MyTopicPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        loadPages();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the title's hash, so a page keeps its id only while its title text stays the
        // same, and two equal titles would share one id.
        return titles.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void loadPages() {
        // Titles and fragments are both cleared, so a second call keeps three of each
        // and getItemId stays within range.
        titles.clear();
        fragments.clear();
        //add page title data
        titles.add("我的话题");
        titles.add("我的帖子");
        titles.add("我的收藏");

        //add fragments
        fragments.addAll(Arrays.asList(
                Fragment.instantiate(context, MyTopicListFragment.class.getName()),
                Fragment.instantiate(context, DynamicListFragment2.class.getName()),
                Fragment.instantiate(context, DynamicVideoFragment.class.getName())
        ));
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, so a caller that changes this list also changes what getItem and
     * getCount report.
     */
    public ArrayList<Fragment> getFragments() {
        return fragments;
    }
}
