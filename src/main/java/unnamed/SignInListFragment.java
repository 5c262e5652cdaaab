/*
 * Shows a paged list of a club's signed-in members in a pull-to-refresh list. onHide reads the
 * club id from the arguments and starts the first load, and initView calls it once the view
 * exists. Pull-to-refresh resets pageIndex to 1, while load-more increments it, and both go
 * through loadSignInList. The response lands in applyResponse, which replaces or extends the
 * adapter's rows and sets the list's load state from hasMore.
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

/**
 * Fragment to show members who have signed in for a club, including
 * information about the member (username, portrait, etc.)
 */
public class SignInListFragment extends BasePullListFragment implements FooterController {


    /**
     * Page number sent as "page". onRefresh and onHide set it to 1, onLoadMore raises it, and
     * applyResponse treats 1 as the signal to drop the old rows.
     */
    private int pageIndex;
    private String clubId;
    private ClubMemberAdapter2 adapter;


    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Kept in a field because applyResponse writes straight into this adapter's data list.
        adapter = new ClubMemberAdapter2(getContext());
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
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageIndex = 1;
                loadSignInList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request so the params carry the next page; after page 2
                // has loaded, the call asks for page 3.
                pageIndex++;
                loadSignInList();
            }
        };
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        // onHide here reads the club id and triggers the first page load, so the list starts
        // loading as soon as the view is set up.
        onShow();
        onHide();
    }


    @Override
    public void onShow() {
        getToolbarListener().setTitleText("签到列表");
    }

    @Override
    public void attachView(View contentView) {

    }

    @Override
    public void onHide() {
        // get club id
        clubId = getArguments().getString("CLUB_ID");
        // get data from server
        pageIndex = 1;
        // Status 10001 is set before the first request; the callbacks later move it to 10004,
        // 10005 or 10006.
        switchStatus(10001);
        loadSignInList();
    }

    private void loadSignInList() {
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", clubId);
            params.put("page", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getRequest(ApiConfig2.ApiUrls.CLUB_SIGN_IN_LIST, params, new ApiCallback<ClubMemberPage>(ClubMemberPage.class) {
            @Override
            public boolean onSuccess(ClubMemberPage data) {
                return applyResponse(data);
            }

            @Override
            public boolean onErrorCode(int code) {
                // Status is changed only while attached to an activity, and both branches return
                // false.
                if (getActivity() != null) {
                    if (code == -10000) {
                        // network error
                        switchStatus(10004);
                    } else {
                        switchStatus(10005);
                    }
                }
                return false;
            }
        });
    }

    private boolean applyResponse(ClubMemberPage data) {
        // A detached fragment or a null page is ignored, so the status and refresh state stay as
        // they were.
        if (getActivity() == null || data == null) {
            return false;
        }
        // On page 1 the old rows are cleared, so a refresh replaces the list instead of appending
        // to it; later pages append.
        if (pageIndex == 1) {
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
        }
        List<ClubMember> list = data.getList();
        // A null list adds nothing but still counts as success, so the status and hasMore handling
        // below still run.
        if (list != null) {
            adapter.getDataList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        // switch to success state
        switchStatus(10006);
        // enable more data
        if (data.getHasMore() == 1) {
            // hasMore equal to 1 keeps load-more available; any other value marks the list as
            // fully loaded.
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
        return true;
    }

}
