/*
 * Shows a contact-selection screen as a tab strip over a view pager, with one tab per contact
 * group from GroupContactManager. onCreate reads whether group chats are included and builds the
 * pager adapter. initView then attaches that adapter to the pager, links the tabs to it and
 * replaces the tabs with one per group.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;

import java.util.List;

/**
 * 选择联系人页面，按分组显示标签
 */
public class ConnectionSelectTabsFragment extends BaseFragment2 {

    private FriendGroupPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Stays false only when the fragment has no arguments bundle; with a bundle that lacks the
     * key, onCreate sets it to true.
     */
    private boolean includeGroup = false;//默认不包含群聊

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extra = getArguments();
        if (ObjectUtils.isNotNull(extra)) {
            includeGroup = extra.getBoolean("CONNECTION_SELECT_IS_INCLUDE_GROUP", true);
        }
        // The adapter is built here, before any view exists, so initViews can attach it to the
        // pager.
        adapter = new FriendGroupPagerAdapter(getContext(), getChildFragmentManager());
        adapter.setIncludeGroup(includeGroup);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection_select, null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initViews(rootView);
        loadGroupTabs();
    }

    private void initViews(View rootView) {
        tabLayout = findView(rootView, R.id.tab_groups);
        viewPager = findView(rootView, R.id.vip_contacts);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds tabs from the adapter, but loadGroupTabs later removes them
        // and adds its own labelled ones.
        tabLayout.setupWithViewPager(viewPager);

        toolbarListener.setTitleText(getContext().getString(R.string.select_contacts));

        // Both selecting and reselecting a tab move the pager to that tab's position, so tab index
        // and page index must stay aligned.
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
    }

    private void loadGroupTabs() {
        List<RecordData> groups = GroupContactManager.getInstance().getGroups();
        // The adapter gets the group list even when it is null; the tabs are rebuilt only for a
        // non-null list.
        adapter.setGroups(groups);
        if (ObjectUtils.isNotNull(groups)) {
            // Clears the tabs that setupWithViewPager created, so each group appears once,
            // labelled with its content text.
            tabLayout.removeAllTabs();
            int len = groups.size();
            for (int i = 0; i < len; i++) {
                RecordData g = groups.get(i);

                TabLayout.Tab tab = tabLayout.newTab().setText(g.getContent());

                tabLayout.addTab(tab);
            }
            // Shown only after tabs are built; with a null group list the strip keeps the
            // visibility the layout gave it.
            tabLayout.setVisibility(View.VISIBLE);

        }
    }
}
