/*
 * Lists withdrawal records page by page with pull-to-refresh and load-more. requestPage lazily
 * creates a WithdrawRecordLoader and fetches the page held in pageIndex. Pulling down calls
 * refreshFirstPage, which resets pageIndex to 1 and drops the loader so that a fresh one is built.
 * Each loader's callback captures the loaderGeneration current when it was created and ignores
 * responses once a newer loader exists, so a slow reply from before a refresh cannot mix into the
 * new list. The first page clears the adapter and shows either the empty view or a header with the
 * total amount.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;
import com.obrania.common.BaseActivity;

import unnamed.CollectionUtils;
import unnamed.ResponseCallback;
import unnamed.WithdrawRecordAdapter2;
import unnamed.WithdrawRecordLoader;
import unnamed.WithdrawRecordPage;

/**
 *         提现记录列表
 */
public class LiveWithdrawRecordActivity extends BaseActivity {
    // 空视图
    private RelativeLayout emptyView;
    // 上下拉刷新
    private PullToRefreshLayout refreshLayout;

    private WithdrawRecordAdapter2 adapter;
    private WithdrawRecordLoader loader;

    // 金额合计
    private TextView sumView;

    // paging
    private int pageIndex = 1;
    /**
     * Incremented each time a loader is created; a callback whose captured value differs belongs
     * to a replaced loader.
     */
    private int loaderGeneration;

    @Override
    protected void initData(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_live_withdraw_record);
    }

    @Override
    public void initView() {
        initSystemBar();

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        PullableRecycleView recyclerView = (PullableRecycleView) findViewById(R.id.ptr_rcv);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                refreshFirstPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                requestPage();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawRecordAdapter2(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setIsCanPullUp(true);
    }

    private void initSystemBar() {
        TextView textMiddle = (TextView) findViewById(R.id.txt_toolbar_title);
        textMiddle.setText(getString(R.string.live_change_record));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initListeners() {
        requestPage();
    }

    private void refreshFirstPage() {
        // Dropping the loader forces requestPage to build a new one with a new generation, which
        // makes the old loader's pending callbacks return early.
        pageIndex = 1;
        loader = null;
        requestPage();
    }

    private void requestPage() {
        if(loader == null) {
            // A loader is created lazily and reused for load-more; a refresh starts a new one.
            final int generation = ++loaderGeneration;
            loader = new WithdrawRecordLoader(new ResponseCallback<WithdrawRecordPage>(WithdrawRecordPage.class) {
                @Override
                public boolean onSuccess(WithdrawRecordPage withdrawEntity) {
                    // Stale responses, and responses arriving after the activity starts finishing,
                    // return true and leave the list, the paging and the pull state untouched.
                    if (isFinishing() || generation != loaderGeneration) {
                        return true;
                    }

                    // header
                    if (pageIndex == 1) {
                        // Page 1 replaces the list: old rows are removed here, and this page's
                        // rows are appended afterwards.
                        adapter.clearItems();

                        if (CollectionUtils.isEmpty(withdrawEntity.getList())) {
                            showEmpty();
                        } else {
                            showHeader(withdrawEntity);
                        }
                    }

                    // 有数据时隐藏空状态
                    if(!CollectionUtils.isEmpty(withdrawEntity.getList())) {
                        hideEmpty();
                    }

                    // 设置上拉刷新状态
                    if(withdrawEntity.hasMoreData()) {
                        // pageIndex advances only after a successful page that reports more data.
                        // A failed load-more therefore retries the same page, and the last page
                        // ends pull-up loading with STATE_LOAD_DONE.
                        pageIndex++;
                        refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    } else {
                        refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                    }

                    // 展示数据
                    adapter.appendItems(withdrawEntity.getList());
                    dismissLoading();
                    return false;
                }

                @Override
                public boolean onError(int errorCode) {
                    // Errors from a replaced loader are dropped. Errors from the current loader
                    // reset the pull state to idle so the user can retry.
                    if (generation != loaderGeneration) {
                        return true;
                    }
                    refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    dismissLoading();
                    return false;
                }
            });
        }

        showLoading();
        // Refresh and load-more both arrive here: the loading indicator is shown and the page in
        // pageIndex is fetched.
        loader.fetchPage(pageIndex);
    }

    private void showHeader(WithdrawRecordPage withdrawEntity) {
        if(adapter != null) {
            // Existing headers are removed first, so repeated refreshes keep a single total
            // header.
            adapter.clearHeaderViews();

            View headerView = LayoutInflater.from(this).inflate(R.layout.live_layout_withdraw_record_header, null);
            sumView = (TextView) headerView.findViewById(R.id.txt_withdraw_record_money_sum);
            if (withdrawEntity != null) {
                // The total from the page is appended to the live_money_sum label; a null page
                // leaves the header's inflated default text.
                sumView.setText(getString(R.string.live_money_sum) + withdrawEntity.getTotalAmount());
            }

            adapter.addHeaderView(headerView);
        }
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }
}
