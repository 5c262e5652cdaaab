/*
 * Pages through topic categories with one fragment per topic, each given its topic entity as a
 * parcelable argument under "extra_topic_entity". All fragments are built up front in the
 * constructor, while the page count is read from the topic list.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied; getCount reads it while fragments was sized from it at
     * construction, so the two stay in step only if the list is not changed afterwards.
     */
    private List<TopicCategoryItemRespEntity> topics = new ArrayList<>();
    private List<Fragment> fragments= new ArrayList<>();

    public TopicCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TopicCategoryPagerAdapter(FragmentManager fm ,List<TopicCategoryItemRespEntity> topics) {
        super(fm);
        this.topics = topics;
        for (int i=0;i<topics.size();i++){
            Fragment fragment = new TagClubListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_topic_entity",topics.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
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

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-request every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

}
