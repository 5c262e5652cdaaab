/*
 * Creates one fragment per topic category during construction. useSelectFragment chooses between
 * two fragment classes, and each fragment receives the topic entity and a from-topic-select flag
 * as arguments. The pager takes pages from that fixed fragment list and its count from the topic
 * list. Because getItemPosition always answers POSITION_NONE, every notifyDataSetChanged makes the
 * pager drop all pages and add them again.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicFragmentPagerAdapter extends FragmentPagerAdapter {
    private boolean fromTopicSelect;
    private boolean useSelectFragment;

    private List<TopicCategoryItemRespEntity> topics = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Leaves both lists empty, so getCount returns 0.
     */
    public TopicFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The fromTopicSelect field has not been set when this constructor runs, so every fragment
     * receives its default value, false.
     */
    public TopicFragmentPagerAdapter(FragmentManager fm, List<TopicCategoryItemRespEntity> topics, boolean useSelectFragment) {
        super(fm);
        this.topics = topics;
        this.useSelectFragment = useSelectFragment;

        for (int i = 0; i < topics.size(); i++) {
            Fragment fragment = null;
            if (useSelectFragment) {
                fragment = new TopicListFragment3();
            }else {
                fragment = new TopicCategoryListFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_topic_entity", topics.get(i));
            bundle.putBoolean("extra_from_topic_select", fromTopicSelect);
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
    }

    /**
     * Works like the three-argument form, except that fragments receive the fromTopicSelect
     * parameter; the field itself stays false.
     */
    public TopicFragmentPagerAdapter(FragmentManager fm, List<TopicCategoryItemRespEntity> topics, boolean useSelectFragment, boolean fromTopicSelect) {
        super(fm);
        this.topics = topics;
        this.useSelectFragment = useSelectFragment;

        for (int i = 0; i < topics.size(); i++) {
            Fragment fragment = null;
            if (useSelectFragment) {
                fragment = new TopicListFragment3();
            }else {
                fragment = new TopicCategoryListFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_topic_entity", topics.get(i));
            bundle.putBoolean("extra_from_topic_select", fromTopicSelect);
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public boolean getUseSelectFragment() {
        return useSelectFragment;
    }

    /**
     * Changes only the stored flag; fragments already built keep their class.
     */
    public void setUseSelectFragment(boolean useSelectFragment) {
        this.useSelectFragment = useSelectFragment;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so after a refresh the pager looks for the fragment kept under the
        // same index.
        return position;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Fragments are built during construction, so a value set here does not reach their arguments.
     */
    public void setFromTopicSelect(boolean fromTopicSelect) {
        this.fromTopicSelect = fromTopicSelect;
    }
}
