/*
 * Shows the user's trades as a paged pull-to-refresh list. pageNumber is shared state: refresh and
 * error-view retry reset it to 1, load-more increments it, and requestTradeList posts it with type
 * "0". handleTradeList replaces the adapter data for page 1 and appends for later pages. It picks
 * status 10005 or 10006 by whether the adapter is empty, and marks loading done when hasMore is 0.
 * Failed or offline requests roll pageNumber back by one.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.obrania.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class TradeListFragment extends BasePullListFragment {

    /**
     * Pages are 1-based; the rollbacks never take pageNumber below 1.
     */
    private int pageNumber = 1;

    private TradeListAdapter tradeAdapter;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // The adapter is also kept in a field so handleTradeList can clear and fill it directly.
        tradeAdapter = new TradeListAdapter(getActivity());
        return tradeAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyLayout = super.createEmptyView(inflater, container, savedInstanceState);

        TextView emptyText = (TextView) emptyLayout.findViewById(R.id.txv_empty);
        emptyText.setText("您暂时没有交易明细");

        return emptyLayout;
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View itemView = super.createErrorView(inflater, container, savedInstanceState);

        View retryButton = itemView.findViewById(R.id.btn_invalid_network);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 1;
                requestTradeList();
            }
        });

        return itemView;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageNumber = 1;
                requestTradeList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // pageNumber is increased before the request and rolled back if it fails, so the
                // next load-more asks for the same page again.
                pageNumber++;
                requestTradeList();
            }
        };
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);

        getToolbarListener().setTitleText("交易明细");
        switchStatus(10001);
        requestTradeList();
    }

    private void requestTradeList() {

        if (NetworkUtils2.isConnected(getContext())) {

            JSONObject requestBody = new JSONObject();

            try {
                requestBody.put("page", pageNumber);
                // The type is sent as the string "0", not as a number.
                requestBody.put("type", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendPostRequest(ApiConstants.ApiUrls.TRADE_LIST, requestBody.toString(), new ApiCallback<TradeRecordPage>(TradeRecordPage.class) {
                @Override
                public boolean onSuccess(TradeRecordPage recordPage) {
                    return handleTradeList(recordPage);
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // For example, a load-more from page 2 asks for page 3, and a failure puts
                    // pageNumber back to 2.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    // The error status is shown only when nothing has been loaded; otherwise the
                    // items already shown stay.
                    if (getCurrentAdapter().getDataList().size() == 0) {
                        switchStatus(10005);
                    }
                    return false;
                }
            });
        } else {
            // When offline the status switches to 10004 even if the list already holds items.
            if (pageNumber > 1) {
                pageNumber--;
            }
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    private boolean handleTradeList(TradeRecordPage recordPage) {

        if (CheckUtils.isNull(getActivity())) {
            return false;
        }

        if (CheckUtils.isNull(recordPage)) {
            switchStatus(10005);
        } else {

            if (CheckUtils.isNotNull(recordPage.getRecords())) {

                // On page 1 the old rows are cleared and the adapter notified before the new
                // records are added, so a refresh replaces the list instead of extending it.
                if (1 == pageNumber) {
                    tradeAdapter.getDataList().clear();
                    tradeAdapter.notifyDataSetChanged();
                    // The records are copied into a new ArrayList, so the adapter adds from its
                    // own list rather than the response's.
                    tradeAdapter.addAll(new ArrayList(recordPage.getRecords()));
                } else {
                    tradeAdapter.addAll(new ArrayList(recordPage.getRecords()));
                }
            }

            if (tradeAdapter.getDataList().size() == 0) {
                switchStatus(10005);
            } else {
                switchStatus(10006);
            }

            // A hasMore of 0 ends load-more; any other value sets the layout back to idle so the
            // next page can be requested.
            if (CheckUtils.isNull(recordPage) || recordPage.getHasMore() == 0) {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            }
        }

        return false;
    }
}
