/*
 * Shows the same-city topic screen: a titled page whose tab strip and view pager are backed by a
 * TopicSquarePagerAdapter. initView sets the toolbar title first, then binds the two views, then
 * wires the tabs. Reselecting the current tab asks that tab's fragment to call onComplete, if it
 * implements OnCompleteListener.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

/**
 * 同城话题
 */

public class SameCityTopicFragment extends BaseFragment2 {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_same_city, null);
    }

    @Override
    protected void initView(View bundle, @Nullable Bundle savedInstanceState) {
        // With a non-empty city name, such as "X", the title becomes "X话题"; otherwise it falls
        // back to the fixed "同城话题".
        if (!TextUtils.isEmpty(AppConfigUtil.getCityName())) {
            getToolbarListener().setTitleText(AppConfigUtil.getCityName() + "话题");
        } else {
            getToolbarListener().setTitleText("同城话题");
        }
        bindViews(bundle);
        // setupTabs reads tabLayout and viewPager, so bindViews has to run before it.
        setupTabs();
    }

    private void bindViews(View view) {
        tabLayout = findView(view, R.id.tab_topic_same_city_sorts);
        viewPager = findView(view, R.id.vip_topic_same_city_main);
    }

    private void setupTabs() {
        final TopicSquarePagerAdapter pagerAdapter = new TopicSquarePagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                Fragment fragment = pagerAdapter.getItem(position);
                // A plain tab change does nothing here; only a tap on the tab that is already
                // selected reaches its page.
                if (fragment != null && fragment instanceof OnCompleteListener) {
                    ((OnCompleteListener) fragment).onComplete();
                }
            }
        });
        tabLayout.setViewPager(viewPager);//放最后
    }
}
