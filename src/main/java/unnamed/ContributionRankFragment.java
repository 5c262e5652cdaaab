/*
 * Shows a paged club contribution list whose endpoint and title depend on CLUB_LIST_TYPE: 1 loads
 * the donation ranking, and any other value loads the top contribution list. initArguments picks
 * the URL first, because onShow sets the title from listType and attachView passes listType to the
 * adapter; onHide then loads page 1. Refresh and load-more both reuse requestRankList with the
 * page field, and handleRankList reads that field to decide whether to replace or append rows.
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

//贡献排行榜
public class ContributionRankFragment extends BasePullListFragment implements FooterController {
    private ClubContributionAdapter adapter;
    private String clubId;
    private int page;
    /**
     * 1 selects CONTRIBUTION_RANK; any other value, including the 0 that getInt returns for a
     * missing key, selects MAX_CONTRIBUTION.
     */
    private int listType;
    private String requestUrl;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new ClubContributionAdapter(getContext());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout view) {
                page = 1;
                requestRankList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                page++;
                requestRankList();
            }
        };
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        initArguments();
        onShow();
        attachView(rootView);
        onHide();
    }

    private void initArguments() {
        Bundle extras = getArguments();
        clubId = extras.getString("CLUB_ID");
        listType = extras.getInt("CLUB_LIST_TYPE");

        if (listType == 1) {
            requestUrl = ApiConfig2.ApiUrls.CONTRIBUTION_RANK;
        } else {
            requestUrl = ApiConfig2.ApiUrls.MAX_CONTRIBUTION;
        }
    }

    @Override
    public void onShow() {
        // Only 1 and 2 set a title; any other type, such as 0, leaves the toolbar title unchanged.
        if (listType == 1) {
            getToolbarListener().setTitleText("捐献排行榜");

        } else if (listType == 2) {
            getToolbarListener().setTitleText("最高贡献");

        }

        getToolbarListener().setRightTextVisibility(View.GONE);
    }

    @Override
    public void attachView(View rootView) {
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        adapter.setContributionType(listType);
    }

    @Override
    public void onHide() {
        switchStatus(10001);
        page = 1;
        requestRankList();
    }

    private void requestRankList() {
        JSONObject content = new JSONObject();

        try {
            content.put("club_id", clubId).put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiCallback<PagedResp> callback = new ApiCallback<PagedResp>(PagedResp.class) {
            @Override
            public boolean onSuccess(PagedResp response) {
                return handleRankList(response);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // Rolling page back keeps a failed load-more from skipping a page. For example, if
                // page 3 fails the counter returns to 2, so the next load-more asks for 3 again;
                // page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                if (errorCode == -10000) {
                    switchStatus(10004);
                } else {
                    switchStatus(10005);
                }
                return false;
            }
        };

        ApiRequestBuilder.getRequest(requestUrl, content, callback);
    }

    private boolean handleRankList(PagedResp response) {
        if (response == null || getActivity() == null) {
            return false;
        }

        List<PagedResp.ListItem> itemList = null;
        if (page == 1) {
            // On page 1 the old rows are cleared even when the new list turns out empty, which
            // leaves the list blank.
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();

            itemList = response.getList();
            if (itemList != null && !itemList.isEmpty()) {
                // Only the first item of page 1 gets view type 1; items from later pages are
                // appended unchanged.
                itemList.get(0).setViewType(1);
                adapter.getDataList().addAll(itemList);
                adapter.notifyDataSetChanged();
            }

        } else {
            itemList = response.getList();
            if (itemList != null && !itemList.isEmpty()) {
                adapter.getDataList().addAll(itemList);
                adapter.notifyDataSetChanged();
            }
        }

        // A has-more value of 1 keeps load-more open; any other value marks the list as done.
        if (response.getHasMore() == 1) {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }

        switchStatus(10006);
        return true;
    }
}
