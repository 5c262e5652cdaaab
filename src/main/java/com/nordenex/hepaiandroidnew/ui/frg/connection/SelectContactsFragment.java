package com.nordenex.hepaiandroidnew.ui.frg.connection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;

import java.util.List;

import unnamed.BaseFragment2;
import unnamed.GroupContactManager;
import unnamed.GroupPagerAdapter2;
import unnamed.OnIndexChangeListener;
import unnamed.RecordData;

/**
 * Contact picker of SelectContactsActivity: one tab per contact group, each page a
 * ConnectionSelectFragment that reports picks to the activity.
 */
public class SelectContactsFragment extends BaseFragment2 implements OnIndexChangeListener {

    private ViewPager viewPager;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection_select, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        TabLayout tabLayout = findView(contentView, R.id.tab_groups);
        viewPager = findView(contentView, R.id.vip_contacts);
        GroupPagerAdapter2 adapter = new GroupPagerAdapter2(getContext(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        List<RecordData> groups = GroupContactManager.getInstance().getGroups();
        adapter.setGroups(groups);
        if (groups != null) {
            for (RecordData group : groups) {
                tabLayout.addTab(tabLayout.newTab().setText(group.getContent()));
            }
        }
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
            }
        });
    }

    /** A page asks to show another group. */
    @Override
    public void onIndexChanged(int index) {
        viewPager.setCurrentItem(index);
    }

    /** Event: members were invited into a group chat, whose conversation row should reload. */
    public static class InviteMessage {
        private String groupId;

        public InviteMessage setText(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
