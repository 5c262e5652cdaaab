/*
 * A two-pane category browser: a RecyclerView of category tabs on the left drives a ViewPager of
 * category pages on the right. setupViews wires both views and reads an optional preselected tag
 * class from the arguments. loadCategories then fetches the category list, builds a
 * TopicFragmentPagerAdapter from it and selects the tab whose tag class matches. Tapping a tab or
 * the toolbar title asks the page at that position to scroll to top, when it implements
 * ScrollToTopListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryPagerFragment extends BaseFragment2 {

    private TopicCategoryAdapter tabAdapter;
    private TopicFragmentPagerAdapter pagerAdapter;
    /**
     * Null when there are no arguments, and "" when the arguments lack the key. It is compared as
     * text against each category's tag class.
     */
    private String selectedCategory;
    private RecyclerView categoryList;
    /**
     * The list the tab adapter is built over; the load callback appends the fetched categories to
     * it.
     */
    private List<TopicCategoryItemRespEntity> categories = new ArrayList<>();
    private int selectedIndex = 0;

    private ViewPager contentPager;

    /**
     * Opens the browser with no preselected category, so the first tab is chosen.
     */
    public static void launch(Context context) {
        SquareActivity.start(context, TopicCategoryPagerFragment.class.getName());
    }

    /**
     * The args may carry "TOPIC_CATEGORY_INFO" to preselect a category.
     */
    public static void launchWithArguments(Context context, Bundle args) {
        SquareActivity.startWithBundle(context, TopicCategoryPagerFragment.class.getName(), args);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_category, container, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setupViews(view);
        loadCategories();
    }

    private void loadCategories() {
        switchStatus(10001);
        TopicRequests.requestTopicRankList(new ApiCallback<TopicCategoryResponse>(TopicCategoryResponse.class) {
            @Override
            public boolean onSuccess(TopicCategoryResponse resp) {
                switchStatus(10006);
                if (ObjectUtils.isNotEmpty(resp)) {
                    // The pager adapter is built from the response list and set on the pager
                    // before any tab is selected.
                    TopicCategoryPagerFragment.this.pagerAdapter = new TopicFragmentPagerAdapter(
                            getChildFragmentManager(),
                            resp.getCategoryList(), false);
                    contentPager.setAdapter(pagerAdapter);

                    if (ObjectUtils.isNotEmpty(resp.getCategoryList())) {
                        // Defaults to 0 when no tag class matches the requested category.
                        int selectIndex = 0;
                        for (int i = 0; i < resp.getCategoryList().size(); i++) {
                            // The tag class is turned into a string by concatenation so it can be
                            // compared with the argument string.
                            if (TextUtils.equals(selectedCategory, "" + resp.getCategoryList().get(i).getTagClass())) {
                                selectIndex = i;
                                break;
                            }
                        }
                        // The selection is set before the categories are appended;
                        // notifyDataSetChanged afterwards redraws the tabs with both.
                        tabAdapter.setSelectedPosition(selectIndex);
                        contentPager.setCurrentItem(selectIndex);

                        // Appends without clearing; initView starts loadCategories once.
                        categories.addAll(resp.getCategoryList());
                        tabAdapter.notifyDataSetChanged();
                    }
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // Any error code gets status 10003.
                switchStatus(10003);
                return false;
            }
        });
    }

    private void setupViews(View view) {
        toolbarListener.setTitleText("\u5206\u7c7b\u67e5\u627e");
        toolbarListener.setStyle(0);
        if (ObjectUtils.isNotEmpty(getArguments())) {
            selectedCategory = getArguments().getString("TOPIC_CATEGORY_INFO", "");
        }
        contentPager = (ViewPager) view.findViewById(R.id.right_pager);
        categoryList = (RecyclerView) view.findViewById(R.id.left_tab);
        categoryList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        tabAdapter = new TopicCategoryAdapter(getActivity(), categories, categoryList);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        categoryList.setLayoutManager(lm);
        categoryList.setAdapter(tabAdapter);
        tabAdapter.setListener(new TopicCategoryAdapter.TabSelectListener() {
            @Override
            public void onTabClick(View v, int position) {
                // Moves the pager to the tapped tab, then asks that page to scroll to top.
                contentPager.setCurrentItem(position);
                selectedIndex = position;
                refreshCurrentPage(position);
            }
        });
        getToolbarListener().getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls the page currently shown in the pager.
                refreshCurrentPage(contentPager.getCurrentItem());
            }
        });
    }

    private void refreshCurrentPage(int position) {
        // pagerAdapter is null until the categories load, so a click before then does nothing.
        if (pagerAdapter != null && pagerAdapter.getItem(position) instanceof ScrollToTopListener) {
            ((ScrollToTopListener)pagerAdapter.getItem(position)).onScrollToTop();
        }
    }
}
