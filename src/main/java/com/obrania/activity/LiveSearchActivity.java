/*
 * Search screen with an input field above a tabbed ViewPager of search fragments. The pager
 * adapter has one title, so there is one page, which holds LiveHotSearchFragment. Pressing the
 * keyboard's search action checks the text (not empty, at most 10 characters) and passes it to the
 * fragment at the pager's current position. That fragment is looked up in the fragments list,
 * which the adapter fills as it creates pages.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.widget.ClearEditText;
import com.obrania.widget.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveAttentSearchFragment;
import unnamed.LiveHotSearchFragment;
import unnamed.OnTabSelectListener;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils3;

public class LiveSearchActivity extends BaseActivity {

    private ClearEditText searchEdit;

    private SlidingTabLayout tabLayout;
    private ViewPager pager;

    /**
     * Filled by SearchPagerAdapter in creation order and indexed by pager position during a
     * search.
     */
    private List<Fragment> fragments;

    @Override
    protected void initData(Bundle savedInstanceState, String savedInstanceKey) {
        setContentView(R.layout.activity_live_search);
    }

    @Override
    public void initView() {
        initSystemBar();
        fragments = new ArrayList<>();
        searchEdit = (ClearEditText) findViewById(R.id.live_search_edit);
        tabLayout = (SlidingTabLayout) findViewById(R.id.live_search_tab);
        pager = (ViewPager) findViewById(R.id.live_search_pager);
        // Keeps up to three pages on each side alive.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(pager);
        // Selecting or reselecting a tab both move the pager to that page.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                pager.setCurrentItem(position);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                 // Only the search action is handled; any other action falls through to return
                 // false.
                 if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                     String result = searchEdit.getText().toString();
                     if (TextUtils.isEmpty(result)) {
                         Toast.makeText(LiveSearchActivity.this, "搜索不能为空", Toast.LENGTH_SHORT).show();
                         return false;
                     } else if (result.length() > 10) {
                         ToastUtils3.showToast("搜索标签不能超过10个字");
                         return false;
                     }

                     // Searches only when the list has an entry at the current pager index; an
                     // empty or short list means nothing happens.
                     if (!((fragments == null) || (fragments.isEmpty()) ||
                         (fragments.size() <= pager.getCurrentItem()))) {
                         Fragment fragment = fragments.get(pager.getCurrentItem());
                         if (fragment instanceof LiveHotSearchFragment) {
                             LiveHotSearchFragment hotSearch = (LiveHotSearchFragment) fragment;
                             hotSearch.onSearch(result);
                         } else {
                             LiveAttentSearchFragment attentSearch = (LiveAttentSearchFragment) fragment;
                             attentSearch.onSearch(result);
                         }
                     }
                 }
                // Returns false in every case, so the action is never marked as consumed.
                return false;
            }
        });
    }

    private void initSystemBar() {
        final TextView title = (TextView) findViewById(R.id.txt_toolbar_title);
        title.setText(getString(R.string.search));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initListeners() {
        // searchEdit must already be found in initView before the keyboard is shown for it.
        StatusBarUtil.showKeyboard(this, searchEdit);
    }


    public class SearchPagerAdapter extends FragmentStatePagerAdapter {

        private String[] titles;
        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
            // One title gives getCount 1, so only position 0 is ever created.
            titles = new String[]{"直播"};
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the hot search fragment; any other position would be the attent search
            // fragment.
            Fragment fragment = Fragment.instantiate(LiveSearchActivity.this,
                position == 0 ? LiveHotSearchFragment.class.getName() :
                    LiveAttentSearchFragment.class.getName());
            // The list is filled here and in instantiateItem, in the order the adapter creates
            // pages. The search lookup indexes it by pager position.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either reuses a saved fragment or calls getItem. The contains check
            // adds a reused fragment and keeps one that getItem already added from being added
            // twice.
            Object item = super.instantiateItem(container, position);
            if (item instanceof Fragment && !fragments.contains(item)) {
                fragments.add((Fragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
