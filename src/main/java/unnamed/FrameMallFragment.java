/*
 * Shows the frame mall as tabs, one for each frame group the server returns. initView binds the
 * tab layout and pager and then starts the request. requestFrameGroups checks the network and sets
 * the loading statuses. On a response, bindFrameGroups builds one FrameGroupFragment per group,
 * passing the group in its arguments. Tabs and pages are built in the same order, so tab i shows
 * group i.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameGroup;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameListRespEntity;

import java.util.ArrayList;
import java.util.List;

public class FrameMallFragment extends BaseFragment2 {

    /**
     * Argument key under which each page's FrameGroup is stored; FrameGroupFragment reads it with
     * the same key.
     */
    public static final String EXTRA_FRAME_INFO = "extra_frame_info";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Runs parallel to pageFragments: index i in both describes the same group, and the two lists
     * are handed to the pager adapter together.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> pageFragments = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame_mall, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        initViews(rootView);
        loadData();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.createEmptyView(inflater, container, savedInstanceState);
    }

    private void initViews(View rootView) {
        tabLayout = (TabLayout) findView(rootView, R.id.tabLayout);
        viewPager = (ViewPager) findView(rootView, R.id.vp_frame_mall);
    }

    private void loadData() {
        requestFrameGroups();
    }

    private void requestFrameGroups() {
        // With no network the request is not sent; the user gets a toast and the view switches to
        // status 10004.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
            return;
        }

        switchStatus(10001);
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.FRAME_MALL_LIST, "", new ApiCallback<FrameListRespEntity>(FrameListRespEntity.class) {
            @Override
            public boolean onSuccess(FrameListRespEntity resp) {
                // Checks that the fragment is still attached before touching views, since the
                // response can arrive after it has been removed.
                if (!isAdded()) {
                    return false;
                }

                // Status 10006 is set before binding; binding may replace it with the empty status.
                switchStatus(10006);
                boolean success = bindFrameGroups(resp);
                return success;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    /**
     * Returns false and sets status 10005 when the response holds no groups. A null response
     * returns false without changing the status.
     */
    private boolean bindFrameGroups(FrameListRespEntity resp) {
        if (ObjectUtils.isEmpty(resp)) {
            return false;
        }

        List<FrameGroup> frameGroups = resp.getList();
        if (ObjectUtils.isEmpty(frameGroups)) {
            switchStatus(10005);
            return false;
        }

        if (frameGroups.size() == 0) {
            switchStatus(10005);
            return false;
        }

        for (int i = 0; i < frameGroups.size(); i++) {
            FrameGroup group = frameGroups.get(i);
            // Groups that ObjectUtils judges empty get neither a tab nor a page, which keeps
            // tabTitles and pageFragments the same length.
            if (!ObjectUtils.isNotEmpty(group)) {
                continue;
            }

            tabTitles.add(group.getGroupName());
            TabLayout.Tab tab = tabLayout.newTab().setText(group.getGroupName());
            tabLayout.addTab(tab);

            FrameGroupFragment fragment = new FrameGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_FRAME_INFO, group);
            fragment.setArguments(bundle);
            pageFragments.add(fragment);
        }

        TitledFragmentPagerAdapter pageAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), pageFragments, tabTitles);
        // Keeps at most four pages alive on each side of the current one. For example, 6 groups
        // give a limit of 4 and 2 groups give a limit of 2.
        int pageLimit = pageFragments.size() < 4 ? pageFragments.size() : 4;
        viewPager.setOffscreenPageLimit(pageLimit);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);

        tabLayout.setupWithViewPager(viewPager);
        // Moves the pager to the tapped tab on both select and reselect.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
        return true;
    }
}
