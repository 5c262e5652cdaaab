/*
 * Shows topic categories as a left tab list beside a right pager with one page per category.
 * loadCategories posts the city code and coordinates. A successful reply builds a new pager
 * adapter from the category list and refills the categories list that the left adapter was given,
 * so tab i and page i come from the same entry. A left-tab click moves the pager and records
 * selectedIndex. onComplete and a tap on the toolbar title forward onComplete to a page fragment
 * that implements OnCompleteListener.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题分类列表
 */
public class TopicCategoryFragment extends BaseFragment2 implements OnCompleteListener {

    private ViewPager rightPager;
    private RecyclerView leftTabList;
    private TopicCategoryAdapter categoryAdapter;
    private TopicPagerAdapter pagerAdapter;

    /**
     * Changed only by left-tab clicks, so swiping the pager leaves it behind; onComplete uses it,
     * while the title tap uses the pager's current item.
     */
    private int selectedIndex = 0;
    /**
     * The list object handed to categoryAdapter; it is cleared and refilled in place and never
     * replaced.
     */
    private List<TopicCategoryItemRespEntity> categories = new ArrayList<>();

    public static void launch(final Context context) {
        // Opens this fragment by class name inside SquareActivity.
        SquareActivity.start(context, TopicCategoryFragment.class.getName());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_category, parent, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initViews(view);
        getArguments();

        loadCategories();
    }

    private void loadCategories() {
        // 加载中
        switchStatus(10001);
        final String city = AppConfigUtil.getCityCode();
        SameCityRequest req = new SameCityRequest();
        if (!SpanUtils.isBlank(city)) {
            req.setSameCity(city);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries the city code and coordinates as read at request time.
            jsonObject.put("same_city", AppConfigUtil.getCityCode());
            jsonObject.put("lat", AppConfigUtil.getLatitude());
            jsonObject.put("long", AppConfigUtil.getLongitude());
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        ApiCallback cb = new ApiCallback<TopicCategoryResponse>(TopicCategoryResponse.class) {
            @Override
            public boolean onSuccess(final TopicCategoryResponse data) {
                // 加载成功
                TopicCategoryFragment.this.switchStatus(10006);
                if (ObjectUtils.isNotEmpty(data)) {
                    // 初始化 ViewPager
                    pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), data.getCategoryList());
                    rightPager.setAdapter(pagerAdapter);

                    // Refilled after the pager is set and from the same reply list, so left-tab
                    // positions match pager pages.
                    categories.clear();
                    categories.addAll(data.getCategoryList());
                    categoryAdapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onErrorCode(final int code) {
                // 加载失败
                TopicCategoryFragment.this.switchStatus(10003);
                return false;
            }
        };

        ApiRequestBuilder.getJsonString(ApiConstants.ApiUrls.categoryListUrl, jsonObject.toString(), cb);
    }

    private void initViews(View view) {
        rightPager = (ViewPager) view.findViewById(R.id.right_pager);
        leftTabList = (RecyclerView) view.findViewById(R.id.left_tab);

        leftTabList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        categoryAdapter = new TopicCategoryAdapter(getActivity(), categories, leftTabList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        leftTabList.setLayoutManager(layoutManager);
        leftTabList.setAdapter(categoryAdapter);
        categoryAdapter.setListener(new TopicCategoryAdapter.TabSelectListener() {
            @Override
            public void onTabClick(View view, int position) {
                // 更新ViewPager
                rightPager.setCurrentItem(position);
                selectedIndex = position;
                refreshTab(selectedIndex);
            }
        });

        // Tapping the toolbar title asks the page now in view to complete.
        getToolbarListener().getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTab(rightPager.getCurrentItem());
            }
        });
    }

    @Override
    public void onComplete() {
        refreshTab(selectedIndex);
    }

    private void refreshTab(int index) {
        // Nothing happens before the first successful load, while pagerAdapter is still null, or
        // when the page fragment does not implement OnCompleteListener.
        if (pagerAdapter != null && pagerAdapter.getItem(index) instanceof OnCompleteListener) {
            ((OnCompleteListener) pagerAdapter.getItem(index)).onComplete();
        }
    }
}
