/*
 * Supplies a two-page fragment pager. The constructor builds both fragments up front with
 * Fragment.instantiate, each given an "EXTRA_MODE" argument of 2, and stores them in a list
 * parallel to the two tab titles. getItem, getCount and getPageTitle index these lists by
 * position, so both lists must stay the same length and in the same order.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class InterestPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Context context;

    public InterestPagerAdapter(Context context, FragmentManager fm){
        super(fm);
        this.context = context;
        // Title order must match the order fragments are added below: index 0 is the
        // TopicSelectFragment page and index 1 is the TopicCategoryFragment2 page.
        titles.add("常用");
        titles.add("分类");

        String fragmentName;
        Fragment fragment;
        Bundle bundle;

        fragmentName = TopicSelectFragment.class.getName();
        bundle = new Bundle();
        bundle.putInt("EXTRA_MODE",2);
        fragment = Fragment.instantiate(this.context,fragmentName,bundle);
        fragmentName = TopicCategoryFragment2.class.getName();
        bundle = new Bundle();
        bundle.putInt("EXTRA_MODE",2);
        Fragment fragment1 = Fragment.instantiate(this.context,fragmentName,bundle);
        fragments.add(fragment);
        fragments.add(fragment1);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position){
        return fragments.get(position);
    }

    @Override
    public int getCount(){
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        return titles.get(position);
    }

}
