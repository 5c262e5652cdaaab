/*
 * Shows club categories as swipeable tabs. Once the view is set up it requests the category list,
 * and a non-empty reply builds one pager page per category and links the sliding tab strip to the
 * pager. Each page is a TagClubListFragment created for that category's tag. A tag passed through
 * createArgs preselects the matching tab; with no match or no tag the pager stays on its first
 * page. The request and each kind of reply move the screen to a different status code through
 * switchStatus.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ClubCategoryFragment extends BaseFragment2 {

    private static final String TAG_KEY = "tagClass";

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Builds the arguments that getSelectedTag reads back, so the key stored here must stay the
     * same literal used there.
     */
    public static Bundle createArgs(String tagClass) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG_KEY, tagClass);
        return bundle;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_category_list, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitle("分类查找");
        loadCategories();
    }

    private void loadCategories() {
        // Status 10001 is set before the request; the callback then replaces it with 10006 on a
        // non-empty list, 10005 on a null or empty one and 10003 on an error code.
        switchStatus(10001);
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_CATEGORY_LIST, "",
                new ApiCallback<TopicCategoryResponse>(TopicCategoryResponse.class) {
                    @Override
                    public boolean onSuccess(TopicCategoryResponse resp) {
                        // All three checks must pass before showCategories runs, because it reads
                        // the list with no further null checks.
                        if (resp != null && resp.getCategoryList() != null
                                && !resp.getCategoryList().isEmpty()) {
                            switchStatus(10006);
                            showCategories(resp);
                            return true;
                        } else {
                            switchStatus(10005);
                        }
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        switchStatus(10003);
                        return false;
                    }
                });
    }

    private void showCategories(TopicCategoryResponse resp) {
        // The views are looked up only here, after a successful reply, so tabLayout and viewPager
        // stay null until categories arrive.
        tabLayout = findView(getView(), R.id.club_category_slidingtab);
        viewPager = findView(getView(), R.id.club_category_viewpager);
        tabLayout.setVisibility(View.VISIBLE);
        List<TopicCategoryItemRespEntity> categoryItems = resp.getCategoryList();
        viewPager.setAdapter(
                new ClubCategoryPagerAdapter(getChildFragmentManager(), categoryItems));
        // Keeps one page on each side of the current one alive, so a neighbouring club list is not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
        // Selecting a tab moves the pager to that position; removing an item needs no action here.
        tabLayout.setOnTabSelectListener(new ItemMoveListener() {
            @Override
            public void onItemMoved(int position) {
                viewPager.setCurrentItem(position);
            }
            @Override public void onItemRemoved(int position) {

            }
        });

        // Tags are compared as strings through String.valueOf, so a tag of 3 matches an argument
        // of "3". With categories tagged 1, 3 and 5, that argument selects index 1. The first
        // match wins, and a missing tag leaves the pager where setAdapter placed it.
        String tagClass = getSelectedTag();
        if (!TextUtils.isEmpty(tagClass)) {
            int selectedIndex = -1;
            for (int i = 0; i < categoryItems.size(); i++) {
                if (tagClass.equals(String.valueOf(categoryItems.get(i).getTagClass()))) {
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex != -1) {
                viewPager.setCurrentItem(selectedIndex);
            }
        }
    }

    private String getSelectedTag() {
        return getArguments().getString("tagClass");
    }

    /**
     * Creates pages on demand from the category list; FragmentStatePagerAdapter may destroy
     * off-screen pages and recreate them later through getItem.
     */
    class ClubCategoryPagerAdapter extends FragmentStatePagerAdapter {
        List<TopicCategoryItemRespEntity> items = new ArrayList<TopicCategoryItemRespEntity>();

        public ClubCategoryPagerAdapter(FragmentManager fm,
                                        List<TopicCategoryItemRespEntity> items) {
            super(fm);
            // A null list is swapped for an empty one, so getCount returns 0 instead of failing.
            this.items = (null == items ? new ArrayList<TopicCategoryItemRespEntity>()
                    : items);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its category's tag as a string, which TagClubListFragment sends
            // to the server as tag_class.
            return TagClubListFragment.newInstance(String.valueOf(items.get(position).getTagClass()));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getName();
        }
    }
}
