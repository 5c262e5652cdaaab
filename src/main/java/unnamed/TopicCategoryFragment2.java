/*
 * Builds a two-pane topic category screen: a RecyclerView of category tabs on the left and a
 * ViewPager of category pages on the right. initView binds the views, reads the mode from the
 * arguments, then loads the categories for the current city code. A successful response creates
 * the pager adapter and refills the shared categories list that backs the tab adapter. A tab
 * click, a title click and onComplete all forward onComplete to the page fragment at selectedTab.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题分类列表主页
 */
public class TopicCategoryFragment2 extends BaseFragment2 implements OnCompleteListener {

    /**
     * MODE_KEY is the argument key that holds either MODE_NORMAL or MODE_PICK; a missing key or
     * missing arguments both give MODE_NORMAL.
     */
    public static final String MODE_KEY = "EXTRA_MODE";
    public static final int MODE_NORMAL = 1;
    public static final int MODE_PICK = 2;//选择话题
    private RecyclerView tabList;
    private ViewPager contentPager;
    /**
     * Updated only by tab clicks, so a tap on the title forwards to the page that was last chosen
     * through a tab.
     */
    private int selectedTab = 0;
    private int mode;//1 普通模式(点击话题列表进入话题详情) 2选择话题
    /**
     * The tab adapter receives this list in its constructor, and loadCategories later refills it
     * in place with clear and addAll, then notifyDataSetChanged.
     */
    private List<TopicCategoryItemRespEntity> categories = new ArrayList<>();
    private TopicCategoryAdapter tabAdapter;
    private TopicFragmentPagerAdapter pagerAdapter;
    private boolean isPickMode;

    public static void start(Context context) {
        SquareActivity.start(context, TopicCategoryFragment2.class.getName());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false lets it supply layout params without
        // attaching the view here.
        View root = inflater.inflate(R.layout.fragment_topic_category, container, false);
        return root;
    }

    @Override
    protected void initView(View bundle, Bundle savedInstanceState) {
        // Runs before loadCategories because its callback uses contentPager and tabAdapter.
        initViews(bundle);
        Bundle args = getArguments();
        if (args == null) {
            mode = MODE_NORMAL;
        } else {
            mode = args.getInt(MODE_KEY, MODE_NORMAL);
        }
        loadCategories();
    }

    private void loadCategories() {
        super.switchStatus(10001);
        String cityCode = AppConfigUtil.getCityCode();
        // A TopicSelectMeetingFragment parent forces pick mode whatever the argument says;
        // otherwise pick mode holds only when the mode equals MODE_PICK (2).
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof TopicSelectMeetingFragment) {
                isPickMode = true;
            } else {
                isPickMode = (mode == MODE_PICK);
            }
        } else {
            isPickMode = (mode == MODE_PICK);
        }
        TopicRequests.requestRankByKeyword(cityCode, new ApiCallback<TopicCategoryResponse>(TopicCategoryResponse.class) {
            @Override
            public boolean onSuccess(TopicCategoryResponse jsonEntity) {
                switchStatus(10006);
                if (ObjectUtils.isNotNull(jsonEntity)) {
                    // Each successful load builds a new pager adapter from the category list,
                    // passing the pick flag both to the constructor and to setFromTopicSelect.
                    pagerAdapter = new TopicFragmentPagerAdapter(getChildFragmentManager(), jsonEntity.getCategoryList(), true, isPickMode);
                    pagerAdapter.setFromTopicSelect(isPickMode);
                    contentPager.setAdapter(pagerAdapter);
                    categories.clear();
                    categories.addAll(jsonEntity.getCategoryList());
                    tabAdapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // On error, status 10003 is set and the tabs stay empty.
                switchStatus(10003);
                return false;
            }
        });
    }

    private void initViews(View root) {
        contentPager = (ViewPager) root.findViewById(R.id.right_pager);
        tabList = (RecyclerView) root.findViewById(R.id.left_tab);
        tabList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        tabAdapter = new TopicCategoryAdapter(getActivity(), categories, tabList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        tabList.setLayoutManager(layoutManager);
        tabList.setAdapter(tabAdapter);
        tabAdapter.setListener(new TopicCategoryAdapter.TabSelectListener() {
            @Override
            public void onTabClick(View view, int pos) {
                contentPager.setCurrentItem(pos);
                selectedTab = pos;
                scrollTabToTop(selectedTab);
            }
        });
        getToolbarListener().getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollTabToTop(selectedTab);
            }
        });
    }

    @Override
    public void onComplete() {
        scrollTabToTop(selectedTab);
    }

    private void scrollTabToTop(int position) {
        // pagerAdapter is null until the first successful load, so taps made before that do
        // nothing.
        if (pagerAdapter != null && pagerAdapter.getItem(position) instanceof OnCompleteListener) {
            ((OnCompleteListener) pagerAdapter.getItem(position)).onComplete();
        }
    }
}
