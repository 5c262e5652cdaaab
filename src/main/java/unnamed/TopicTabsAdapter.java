/*
 * Builds a three-tab pager of two same-city club list pages and a category page, each fragment
 * created by class name through Fragment.instantiate. The constructor calls reloadTabs once, so
 * the tabs exist as soon as the adapter is made.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TopicTabsAdapter extends FragmentPagerAdapter  {
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Context context;
    public TopicTabsAdapter(Context context,FragmentManager fm) {
        super(fm);
        this.context = context;
        reloadTabs();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the title's hash code, so each tab keeps its id as long as its title stays
        // the same.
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

    public void reloadTabs() {
        titles.clear();
        titles.add("最热");
        titles.add("最新");
        // At this point titles holds only the first two labels, so this loop creates the two list
        // fragments: the first gets item position 2 and the second gets 1.
        for(int i = 0;i < titles.size();i++){
            Fragment fragment = null;
            String className = SameCityClubListFragment.class.getName();
            Bundle bundle = new Bundle();
            if(i==0) {
                bundle.putInt("TOPIC_SAME_CITY_ITEM_POSITION", 2);
            }else {
                bundle.putInt("TOPIC_SAME_CITY_ITEM_POSITION", 1);
            }
            try {
                // If instantiation throws, the trace is printed and a null fragment is still
                // added, so titles and fragments stay aligned by index.
                fragment = Fragment.instantiate(context, className, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragments.add(fragment);
        }
        titles.add("分类");
        String className = TopicCategoryFragment.class.getName();
        Bundle bundle = new Bundle();
        Fragment fragment = null;
        try {
            fragment = Fragment.instantiate(context, className, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragments.add(fragment);

        notifyDataSetChanged();
    }
}
