/*
 * Paged list of a club's trade records. initView reads the club id, sets the toolbar and adds a
 * divider, then onHide loads page 1. Pull-to-refresh goes back to page 1 and load-more steps the
 * page forward. A page-1 response replaces the list while later pages append to it, and the
 * hasMore flag decides whether further loading is offered. Errors step the page back and pick a
 * status from the error code.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubTransactionFragment extends BasePullListFragment implements FooterController {
    private String clubId;

    /**
     * 1-based page of the latest request, shared by the refresh listener, the request and the
     * response handler, which uses it to decide between replacing and appending.
     */
    private int page;
    /**
     * Kept from createAdapter so the response handler can edit its data list directly.
     */
    private ClubDealAdapter adapter;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new ClubDealAdapter(getContext());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext()) ;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                requestTradeDetails();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request; a failed load-more steps the counter back,
                // so the next attempt asks for the same page again.
                page++;
                requestTradeDetails();
            }
        };
    }

    //---------------------------------------------------------------------------------------------上面为基类中的方法------------------------------------


    @Override
    public void initView(final View view, Bundle savedInstanceState) {
        // The base setup runs first so the recycler view exists before attachView adds the divider
        // to it.
        super.initView(view, savedInstanceState);
        readArguments();
        onShow();
        attachView(view);
        onHide();
    }

    private void readArguments() {
        Bundle arguments = getArguments() ;
        clubId = arguments.getString("CLUB_ID");
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("交易明细");
        getToolbarListener().setRightTextVisibility(View.INVISIBLE);
    }

    @Override
    public void attachView(View view) {
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), 1));
    }

    @Override
    public void onHide() {
        page = 1;
        switchStatus(10001);
        requestTradeDetails();
    }

    private void requestTradeDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
             // Sends the current page, so callers must set page before calling this.
             jsonObject.put("club_id",clubId).put("page",page) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.getRequest(ApiConfig2.ApiUrls.CLUB_TRADE_DETAIL, jsonObject, new ApiCallback<TradeListPage>(TradeListPage.class) {
            @Override
            public boolean onSuccess(TradeListPage tradePage) {
                if (getActivity() == null)
                    return false;
                return handleDetailResponse(tradePage);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // Keeps page equal to the last page that loaded; page 1 is never reduced below 1.
                if (page > 1) {
                    page--;
                }
                if (getActivity() != null) {
                    // Error code -10000 selects status 10004, and any other code selects 10005.
                    if (errorCode == -10000) {
                        switchStatus(10004);
                    } else {
                        switchStatus(10005);
                    }
                }
                return false;
            }
        });
    }

    private boolean handleDetailResponse(TradeListPage responseEntity) {
        if (responseEntity != null) {
            // A page-1 response discards everything shown; e.g. a refresh after three loaded pages
            // drops them all before adding the new rows.
            if (page == 1) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }
            List<TradeListPage.TradeListItem> items = responseEntity.getItems();
            // A null or empty page leaves the list as it is but still updates the refresh state.
            if (items != null && !items.isEmpty()) {
                adapter.getDataList().addAll(items);
                adapter.notifyDataSetChanged();
            }
            switchStatus(10006);
            // Only a value of 1 keeps load-more available; any other value marks loading as
            // finished.
            if (responseEntity.getHasMore() == 1) {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
            return true;
        }
        // A null body returns false and leaves both the status and the refresh state unchanged.
        return false;
    }
}
