/*
 * Hosts a two-page pager of message lists under a pair of custom tab headers. initView wires the
 * two headers and the back button to onClick, sets the pager adapter and registers this as the
 * page listener. A header click moves the pager, and the page change then calls selectTab, so the
 * header highlight follows both taps and swipes. selectTab is also called once at the end of
 * initView so the first header starts highlighted.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;

import unnamed.FollowPagerAdapter;

/**
 * 在线私信
 */
public class LiveEmailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * These indices are passed straight to setCurrentItem and compared against the selected page
     * index, so they must match the adapter's page positions.
     */
    private static final int TAB_ATTENT = 0;
    private static final int TAB_UNATTENT = 1;


    private ViewPager viewPager;
    private TextView attentTitle;
    private TextView unattentTitle;
    private TextView attentMsgNum;
    private TextView unattentMsgNum;

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_email);
    }

    @Override
    public void initView() {
        attentTitle= (TextView) findViewById(R.id.tv_attent_title);
        attentMsgNum= (TextView) findViewById(R.id.tv_attent_msg_num);
        unattentTitle= (TextView) findViewById(R.id.tv_unattent_title);
        unattentMsgNum= (TextView) findViewById(R.id.tv_unattent_msg_num);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        findViewById(R.id.rl_attent_tab).setOnClickListener(this);
        findViewById(R.id.rl_unattent_tab).setOnClickListener(this);
        findViewById(R.id.ib_live_type_back).setOnClickListener(this);
        FollowPagerAdapter pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        selectTab(TAB_ATTENT);
    }

    @Override
    public void initListeners() {
    }

    /**
     * The back button finishes the activity directly rather than going through onBackPressed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_live_type_back) {
            finish();
        } else if (v.getId() == R.id.rl_attent_tab) {
            viewPager.setCurrentItem(TAB_ATTENT);
        } else if (v.getId() == R.id.rl_unattent_tab) {
            viewPager.setCurrentItem(TAB_UNATTENT);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * An index other than 0 or 1 matches no case and leaves both titles as they were.
     */
    private void selectTab(int index) {
        switch (index) {
            case TAB_ATTENT:
                attentTitle.setSelected(true);
                unattentTitle.setSelected(false);
                break;
            case TAB_UNATTENT:
                attentTitle.setSelected(false);
                unattentTitle.setSelected(true);
                break;
        }

    }
}
