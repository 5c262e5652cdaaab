/*
 * Shows a paged, pull-to-refresh list of suggested clubs. The base class hosts the list; this
 * class supplies the adapter, a vertical layout and a refresh listener, and all loading goes
 * through requestPage with the current page number. Refresh restarts at page 1 and load-more moves
 * to the next page. handleClubPage then replaces or appends rows and records whether more pages
 * can load.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestClubDiscoveryRespEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可能感兴趣的俱乐部
 */
public class ClubDiscoveryListFragment extends BasePullListFragment {
    /**
     * One-based page number sent as page; set to 1 in initView and on every refresh.
     */
    private int page;

    private InterestClubDiscoveryAdapter interestAdapter;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        interestAdapter = new InterestClubDiscoveryAdapter(getContext());

        return interestAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout parent) {
                page = 1;
                requestPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout parent) {
                // The page is advanced before the request and is rolled back if the request
                // fails.
                page++;
                requestPage();
            }
        };
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);

        getToolbarListener().setTitleText("可能感兴趣");
        // The first load starts at page 1, with status 10001 set before the request.
        page = 1;
        switchStatus(10001);
        requestPage();
    }

    private void requestPage() {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.getRequest(ApiConfig.ApiUrls.INTEREST_CLUB_LIST, params, new ApiCallback<InterestClubPage>(InterestClubPage.class) {
            @Override
            public boolean onSuccess(InterestClubPage o) {
                return handleClubPage(o);
            }

            @Override
            public boolean onErrorCode(int code) {
                // Rolls back a failed load-more so the next attempt asks for the same page again;
                // page never goes below 1.
                if (page > 1) {
                    page--;
                }

                if (getActivity() != null) {
                    if (code == -10000) {
                        switchStatus(10004);
                    } else {
                        switchStatus(10005);
                    }
                }

                return false;
            }
        });
    }

    private boolean handleClubPage(InterestClubPage o) {
        boolean success = false;

        if (getActivity() != null && o != null) {
            // Page 1 replaces the whole list, while later pages are appended to it.
            if (page == 1) {
                interestAdapter.getDataList().clear();
                interestAdapter.notifyDataSetChanged();
            }

            List<InterestClubDiscoveryRespEntity.InterestClubEntity> clubs = o.getClubs();

            if (clubs != null && !clubs.isEmpty()) {
                interestAdapter.getDataList().addAll(clubs);
                interestAdapter.notifyDataSetChanged();
            }

            switchStatus(10006);

            // A hasMore of 1 keeps load-more available; any other value marks loading as done.
            if (o.getHasMore() == 1) {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }

            success = true;
        }

        return success;
    }
}
