/*
 * Supplies a three-page fragment pager. The first two pages are SameCityTopicListFragment
 * instances that differ only in their "TOPIC_SAME_CITY_ITEM_POSITION" argument, and the third is a
 * TopicCategoryFragment2. setupTabs fills parallel title and fragment lists, which getItem,
 * getPageTitle and getItemId index by position.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TopicSquarePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Context context;

    public TopicSquarePagerAdapter(Context context, FragmentManager fm){
        super(fm);
        this.context = context;
        setupTabs();
    }

    @Override
    public Fragment getItem(int position){
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position){
        // FragmentPagerAdapter uses this id to tag and find each page's fragment, so the id is
        // derived from the tab title rather than the position.
        return titles.get(position).hashCode();
    }

    @Override
    public int getCount(){
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        return titles.get(position);
    }

    public void setupTabs(){
        titles.clear();
        titles.add("最热");
        titles.add("最新");


        String fragmentName;
        Fragment fragment;
        Bundle bundle;

        // The loop runs while titles holds only the first two entries, so it creates two list
        // pages: index 0 gets 2 and index 1 gets 1. The third title is added after the loop to
        // keep it out.
        for (int i = 0; i < titles.size(); i++) {
            fragmentName = SameCityTopicListFragment.class.getName();
            bundle = new Bundle();
            if (i == 0) {
                bundle.putInt("TOPIC_SAME_CITY_ITEM_POSITION",2);
            } else {
                bundle.putInt("TOPIC_SAME_CITY_ITEM_POSITION",1);
            }
            try {
                fragment = Fragment.instantiate(context, fragmentName, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed instantiation still adds a null entry, so fragment positions stay
                // aligned with titles.
                fragment = null;
            }
            fragments.add(fragment);
        }

        titles.add("分类");
        fragmentName = TopicCategoryFragment2.class.getName();
        bundle = new Bundle();
        try {
            fragment = Fragment.instantiate(context,fragmentName,bundle);
        } catch (Exception e) {
            fragment = null;
            e.printStackTrace();
        }
        fragments.add(fragment);

        notifyDataSetChanged();
    }
}
