/*
 * Supplies a ViewPager with one TopicListFragment per topic category, each created up front in the
 * constructor with its topic parcelled under extra_topic_entity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicPagerAdapter extends FragmentPagerAdapter {
    private List<TopicCategoryItemRespEntity> topics = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public TopicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * topics is kept by reference while fragments are built only once here, so getCount and
     * getItem stay in step only while the list's size does not change.
     */
    public TopicPagerAdapter(FragmentManager fm, List<TopicCategoryItemRespEntity> topics) {
        super(fm);
        this.topics = topics;
        for (int i = 0; i < topics.size(); i++) {
            Fragment mFragment = new TopicListFragment();
            Bundle bArgs = new Bundle();
            bArgs.putParcelable("extra_topic_entity", topics.get(i));
            mFragment.setArguments(bArgs);
            fragments.add(mFragment);
        }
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
        return topics.size();
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as changed when
     * notifyDataSetChanged is called.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
