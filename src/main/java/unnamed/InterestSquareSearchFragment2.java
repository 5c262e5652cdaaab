/*
 * Search screen that passes the typed query to the current page of a tab pager. Edits are
 * debounced: the first change posts one run 150 ms later. That run reads the latest text into
 * query, shows or hides the loading view, and hands the query to the visible page if it implements
 * TextReceiver. Switching pages passes the stored query to the newly selected page, so each tab
 * catches up when shown. The keyboard helper is called at setup, on confirm and on destroy, and
 * onCancel hides the loading view.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

import java.util.List;

public class InterestSquareSearchFragment2 extends BaseFragment2 implements DialogActions {

    private EditText searchInput;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private View loadingView;

    private TopicPagerAdapter2 adapter;
    // 搜索关键词
    private String query;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_square_search, null);
    }

    @Override
    protected void initView(View topView, @Nullable Bundle savedInstanceState) {
        bindViews(topView);
        initViews();
    }

    private void bindViews(View topView) {
        searchInput = findView(topView, R.id.edt_interest_square_search);
        tabLayout = findView(topView, R.id.tab_interest_square_search_sort);
        viewPager = findView(topView, R.id.vip_interest_square_search_main);
        loadingView = findView(topView, R.id.rel_loading);
        loadingView.setVisibility(View.GONE);
    }

    private void initViews() {
        getToolbarListener().setTitleText("搜索");

        adapter = new TopicPagerAdapter2(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        searchInput.addTextChangedListener(new TextWatcher() {

            // Set while a delayed run is pending; further edits in that window post nothing.
            public boolean flag = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!flag) {
                    flag = true;
                    // Example: typing a, b and c within 150 ms posts one run, and that run reads
                    // "abc", because it reads the field when it fires, not the text of the first
                    // edit.
                    searchInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query = searchInput.getText().toString();
                            List<Fragment> fragments = adapter.getFragments();
                            // The current index is checked against the adapter's page list before
                            // use.
                            if (viewPager.getCurrentItem() < fragments.size() && viewPager.getCurrentItem() >= 0) {
                                Fragment frg = fragments.get(viewPager.getCurrentItem());
                                if (!ObjectUtils.isNull(frg)) {
                                    if (frg instanceof TextReceiver) {
                                        TextReceiver receiver = (TextReceiver) frg;
                                        // Empty text hides the loading view and any other text
                                        // shows it, before the query is passed on.
                                        if (TextUtils.isEmpty(query)) {
                                            loadingView.setVisibility(View.GONE);
                                        } else {
                                            loadingView.setVisibility(View.VISIBLE);
                                        }
                                        receiver.onTextReceived(query);
                                    }
                                    // Clearing the flag lets the next edit post a new run.
                                    flag = false;
                                }
                            }
                        }
                    }, 150);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                List<Fragment> fragments = adapter.getFragments();
                if (position < fragments.size() && position >= 0) {
                    Fragment frg = fragments.get(position);
                    // The newly selected page gets the stored query; before any delayed run has
                    // fired, this is still null.
                    if (!ObjectUtils.isNull(frg) && frg instanceof TextReceiver) {
                        ((TextReceiver) frg).onTextReceived(query);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        KeyboardUtils.toggleSoftInput(searchInput, getContext(), false);

    }

    @Override
    public void onDestroy() {
        // Focus is dropped before the keyboard helper runs, and only while the input and the
        // activity still exist.
        if (!ObjectUtils.isNull(searchInput) && !ObjectUtils.isNull(getActivity())) {
            searchInput.setFocusable(false);
            searchInput.setFocusableInTouchMode(false);
            searchInput.clearFocus();
            KeyboardUtils.toggleSoftInput(searchInput, getActivity(), true);
        }
        super.onDestroy();
    }

    @Override
    public void onConfirm() {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(searchInput)) {
            return;
        }
        // Same keyboard helper call as in onDestroy, made only while attached and the input
        // exists.
        KeyboardUtils.toggleSoftInput(searchInput, getActivity(), true);
    }

    @Override
    public void onCancel() {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(loadingView)) {
            return;
        }
        // Cancel only hides the loading view; the text and the pages keep their state.
        loadingView.setVisibility(View.GONE);
    }
}
