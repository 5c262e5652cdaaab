/*
 * Shows the same-city club lists as swipeable tabs, titled with the configured city name or with a
 * fixed fallback when that name is blank. setupTabs gives the pager a TopicTabsAdapter on the
 * child fragment manager and binds the tab strip to it. When the strip fires onItemRemoved with a
 * tab position, the page fragment at that position is asked to complete if it implements
 * OnCompleteListener, as SameCityClubListFragment does by scrolling to its top.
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
 * 同城俱乐部
 */
public class SameCityClubFragment extends BaseFragment2 {


    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_same_city, null);
    }

    @Override
    protected void initView(final View view, @Nullable Bundle savedInstanceState) {

        if (!TextUtils.isEmpty(AppConfigUtil.getCityName())) {
            getToolbarListener().setTitleText(AppConfigUtil.getCityName());
        } else {
            getToolbarListener().setTitleText("同城俱乐部");
        }

        initViews(view);
        setupTabs();

    }

    private void initViews(View view) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_club);
        //设置viewPager
        viewPager = (ViewPager) view.findViewById(R.id.vip_club);
    }

    private void setupTabs() {
        // Pages are held by this fragment's child fragment manager, so they follow this fragment's
        // lifecycle.
        final TopicTabsAdapter adapter = new TopicTabsAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setOnTabSelectListener(new ItemMoveListener() {
            @Override
            public void onItemMoved(int position) {

            }

            @Override
            public void onItemRemoved(int position) {

                final Fragment fragment = adapter.getItem(position);
                if (fragment != null && fragment instanceof OnCompleteListener) {
                    ((OnCompleteListener) fragment).onComplete();
                }
            }
        });
        // The pager already has its adapter when the tab strip is bound to it.
        tabLayout.setViewPager(viewPager);
    }

}
