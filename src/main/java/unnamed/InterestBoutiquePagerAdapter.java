/*
 * Feeds a ViewPager with one fragment per topic category and keeps two parallel lists. fragments
 * supplies the pages and the count, while topics supplies titles and item ids, so both must stay
 * the same length and order. setTopicsWithFirstData and setTopics rebuild both lists from scratch,
 * addTopic appends one entry to each, and all three then call notifyDataSetChanged. When
 * firstIsHeader is set, position 0 gets a different fragment class with an empty bundle, and the
 * positions passed to the other pages shift to match. setFirstIsHeader must be called before a
 * rebuild for it to take effect.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.frg.square.dynamic.InterestSubDynamicCircleListFragment;

import java.util.ArrayList;
import java.util.List;

public class InterestBoutiquePagerAdapter extends FragmentPagerAdapter{

    /**
     * Page fragments, index-aligned with topics; getItem and getCount read only this list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private Context context;

    /**
     * When true, the first topic becomes a header page instead of a choice page; it is read only
     * during the two rebuilds.
     */
    private boolean firstIsHeader;

    /**
     * Topic entities, index-aligned with fragments; they supply page titles and item ids.
     */
    private List<SquareTopicCategoryItemRespEntity> topics = new ArrayList<>();

    public InterestBoutiquePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its fragments with this id, so a fragment the manager already
        // holds for a topic's hash is reused instead of calling getItem again.
        return topics.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topics.get(position).getName();
    }

    /**
     * Returns the live list rather than a copy, so callers that change it change the pages.
     */
    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    public List<SquareTopicCategoryItemRespEntity> getTopics() {
        return topics;
    }

    public void setTopicsWithFirstData(List<SquareTopicCategoryItemRespEntity> topics, ArrayList<DynamicListItemRespEntity> firstData) {
        // Both lists are rebuilt only when ObjectUtils.isNotEmpty accepts the input; otherwise the
        // current pages stay as they are.
        if (ObjectUtils.isNotEmpty(topics)) {
            this.topics.clear();
            fragments.clear();
            this.topics.addAll(topics);

            for(int i=0;i<this.topics.size();i++) {
                // The header page gets none of the topic data, and if instantiation throws, no
                // fragment is added for it.
                if(i==0&&firstIsHeader){
                    String cls = InterestSubDynamicCircleListFragment.class.getName();
                    Bundle b = new Bundle();

                    try {
                        Fragment cf = Fragment.instantiate(context, cls, b);
                        fragments.add(cf);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    String cls = InterestBoutiqueChoiceFragment3.class.getName();
                    Bundle b = new Bundle();
                    // Every choice page receives the same firstData list alongside its own topic
                    // and index.
                    b.putParcelableArrayList("INTEREST_BOUTIQUE_CHOICE_FIRST_DATA", firstData);
                    b.putInt("INTEREST_BOUTIQUE_CHOICE_ITEM_POSITION", i);
                    b.putParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO", this.topics.get(i));
                    b.putInt("INTEREST_BOUTIQUE_CHOICE_FROM", this.topics.get(i).getFrom());
                    // The position is i with a header and i + 1 without, e.g. topic 0 without a
                    // header gets 1, and topic 2 with a header gets 2.
                    b.putInt("INTEREST_BOUTIQUE_CHOICE_POSITION", firstIsHeader?i:(i + 1));

                    Fragment cf = null;
                    try {
                        cf = Fragment.instantiate(context, cls, b);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    // Added even if instantiation threw, so fragments still has one entry per
                    // topic in that case.
                    fragments.add(cf);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setTopics(List<SquareTopicCategoryItemRespEntity> topics) {
        if (ObjectUtils.isNotEmpty(topics)) {
            this.topics.clear();
            fragments.clear();
            this.topics.addAll(topics);

            for(int i=0;i<this.topics.size();i++) {
                if(i==0&&firstIsHeader) {

                    String cls = InterestSubDynamicCircleListFragment.class.getName();
                    Bundle b = new Bundle();

                    try {
                        Fragment cf = Fragment.instantiate(context, cls, b);
                        fragments.add(cf);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    String cls = InterestBoutiqueChoiceFragment3.class.getName();
                    Bundle b = new Bundle();
                    b.putInt("INTEREST_BOUTIQUE_CHOICE_ITEM_POSITION",i);

                    SquareTopicCategoryItemRespEntity entity=this.topics.get(i);
                    // Entries of type 4 take their id and title from the class fields
                    if(entity.getFrom()==4) {
                        // This rewrites the entity held in topics itself, so getPageTitle then
                        // also returns the sub-class name.
                        String c = entity.getSubClassName();
                        entity.setTagClass(entity.getClassId());
                        entity.setName(c);
                    }
                    b.putParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO", entity);
                    b.putInt("INTEREST_BOUTIQUE_CHOICE_FROM", entity.getFrom());
                    // Same offset as in setTopicsWithFirstData: i with a header, i + 1 without.
                    b.putInt("INTEREST_BOUTIQUE_CHOICE_POSITION", firstIsHeader?i:(i + 1));

                    Fragment cf = null;
                    try {
                        cf = Fragment.instantiate(context, cls, b);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    fragments.add(cf);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Always appends at the end whatever index is given; index only goes into the bundle for both
     * position keys and is not shifted for a header.
     */
    public void addTopic(SquareTopicCategoryItemRespEntity topic, int index) {
        String cls = InterestBoutiqueChoiceFragment3.class.getName();
        Bundle b = new Bundle();
        b.putInt("INTEREST_BOUTIQUE_CHOICE_ITEM_POSITION", index);
        b.putParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO", topic);
        b.putInt("INTEREST_BOUTIQUE_CHOICE_FROM", topic.getFrom());
        b.putInt("INTEREST_BOUTIQUE_CHOICE_POSITION", index);

        // Unlike the rebuilds, an instantiation failure here is not caught and reaches the caller,
        // before either list is changed.
        Fragment cf = Fragment.instantiate(context, cls, b);
        fragments.add(cf);
        // Both lists are appended before notifyDataSetChanged, so they are aligned when the pager
        // next queries them.
        topics.add(topic);

        notifyDataSetChanged();
    }

    public void setFirstIsHeader(boolean firstIsHeader) {
        this.firstIsHeader = firstIsHeader;
    }
}
