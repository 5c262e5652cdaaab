/*
 * Shows a toolbar titled with the live sort string above a tab strip bound to a pager of
 * contribution pages. initView binds the toolbar and looks up the tab strip and pager.
 * initListeners then reads the room and a show flag from the launching intent, builds the pager
 * adapter and links the tabs to it, so initView must have run first. The room read from the intent
 * is kept in a field and returned by initSystemBar.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveRoomEntity;
import com.obrania.widget.tab.SlidingTabLayout;

import unnamed.ContributionPagerAdapter;
import unnamed.OnTabSelectListener;

public class LiveContributionActivity extends BaseActivity {

    private LiveRoomEntity roomEntity;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ContributionPagerAdapter pagerAdapter;
    private int currentTab = 0;

    public LiveRoomEntity initSystemBar() {
        return roomEntity;
    }

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.fragment_sort);
    }

    @Override
    public void initView() {
        setupToolbar();
        tabLayout = (SlidingTabLayout) findViewById(R.id.tbl_toolbar_interest);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

    }


    private void setupToolbar() {
        TextView titleView = (TextView) findViewById(R.id.txt_toolbar_title);
        titleView.setText(getString(R.string.live_sort));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initListeners() {
        roomEntity = getIntent().getParcelableExtra("extra:live_room_entity");
        // The flag defaults to true when the launching intent lacks the extra.
        boolean isShowBen = getIntent().getBooleanExtra("extra:live_is_show_ben", true);
        pagerAdapter = new ContributionPagerAdapter(
                getSupportFragmentManager(),
                this,
                isShowBen
        );
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentTab);
        // The offscreen limit equals the page count, so pages stay alive once created and
        // switching tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {
                viewPager.setCurrentItem(i);
            }
        });
    }
}
