/*
 * Shows a tab for each continent returned by AppConfigUtil.loadContinentCodes, each backed by an
 * AreaCodeFragment page in a ViewPager. The tab strip is linked to the pager so that swiping and
 * tab taps stay in step.
 */
package com.nordenex.hepaiandroid.account;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.config.ContinentCode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfigUtil;
import unnamed.AreaCodeFragment;

public class AreaCodeActivity extends MyBaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Filled once in initViews and passed by reference to the adapter, whose page count is the
     * size of this list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_area_code, container, false);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }


    private void initViews() {
        setTitle(R.string.country_code_choose);
        switchState(CompStatus.CONTENT);
        clearTitleBar();

        tabLayout = findViewById(R.id.tl_code_tab_activity_area_code);
        viewPager = findViewById(R.id.vp_activity_area_code);

        List<ContinentCode> continentCodes = AppConfigUtil.loadContinentCodes(this);
        for (ContinentCode continentCode : continentCodes) {
            tabLayout.addTab(tabLayout.newTab().setText(continentCode.getName()));
            // Each fragment receives its continent through the constructor, which also puts it in
            // the fragment's arguments, so a fragment that FragmentStatePagerAdapter restores from
            // saved state shows the same continent.
            fragments.add(new AreaCodeFragment(continentCode));
        }

        // getPageTitle reads this list at the same position as fragments, so it needs at least one
        // name per fragment.
        List<String> continentCodeNames = AppConfigUtil.getContinentCodeNames(continentCodes);
        AreaCodePagerAdapter areaCodePagerAdapter = new AreaCodePagerAdapter(getSupportFragmentManager(), fragments, continentCodeNames);
        viewPager.setAdapter(areaCodePagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and keeps the
        // selected tab in sync with the current page.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(areaCodePagerAdapter);
    }


    private void initData() {

    }


    /**
     * FragmentStatePagerAdapter saves and removes pages that move out of range. getItem hands back
     * the prebuilt instance for a position instead of creating a new one.
     */
    class AreaCodePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public AreaCodePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Always returns the same instance for a position, taken from the list built in
            // initViews.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the continent name list at the same index as the fragment.
            return titles.get(position);
        }
    }

}
