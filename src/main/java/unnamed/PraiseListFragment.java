/*
 * Shows a paged list of users who praised a moment, with pull to refresh and load more. The moment
 * id comes from the DYNAMIC_ID argument, and pageNumber tracks the page. Refresh resets the page
 * to 1 and load more raises it; both then call loadPraises, which posts moment_id and page as
 * JSON. handlePraiseResponse replaces the rows on page 1 and appends them on later pages.
 * finishLoading then sets the status and the refresh control state.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicPraiseRespEntity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PraiseListFragment extends BasePullListFragment{

    private UserListAdapter adapter;
    /**
     * Stays "0" when there are no arguments; when the arguments lack DYNAMIC_ID, getString returns
     * null.
     */
    private String dynamicId = "0";
    /**
     * A 1-based page index shared by the refresh listener and both request callbacks.
     */
    private int pageNumber = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new UserListAdapter(getActivity());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout v) {
                pageNumber = 1;
                loadPraises();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout v) {
                // The page number is raised before the request and rolled back when the
                // request fails.
                ++pageNumber;
                loadPraises();
            }
        };
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        setupToolbar();
        // The request is issued before status is switched to 10001.
        loadPraises();
        switchStatus(10001);
    }

    private void readArguments() {
        Bundle data = getArguments();
        if (!ObjectUtils.isNull(data)) {
            dynamicId = data.getString("DYNAMIC_ID");
        }
    }

    private void setupToolbar() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity)) return;
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ((BaseActivity) activity);
            ToolbarHolder toolbar = baseActivity.getToolbarHolder();
            if (ObjectUtils.isNull(toolbar)) return;
            toolbar.setLeftVisibility(View.VISIBLE);
            toolbar.setTitle("点赞列表");
        }
    }

    private void loadPraises() {
        JSONObject params = new JSONObject();
        // put with a String or an int value does not fail for these fixed keys, so the catch only
        // guards the checked JSONException.
        try {
            params.put("moment_id", dynamicId);
            params.put("page", pageNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestData(ApiConfig2.ApiUrls.PRAISE_LIST, params.toString(), new ApiCallback<DynamicPraiseRespEntity>(DynamicPraiseRespEntity.class) {
            @Override
            public boolean onSuccess(DynamicPraiseRespEntity respEntity) {
                // finishLoading runs after the rows are handled, so its empty check sees the
                // updated list.
                boolean result = handlePraiseResponse(respEntity);
                finishLoading(respEntity);
                return result;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                // Example: a failed request for page 3 puts pageNumber back to 2, so the next load
                // more asks for 3 again. Page 1 never drops below 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // The empty state is only used when no rows are shown, so a failed later page
                // keeps the existing rows. The refresh state is not reset here.
                if (getCurrentAdapter().getDataList().size() == 0) {
                    switchStatus(10005);
                }
                return false;
            }
        });
    }

    /**
     * Returns true only when the response holds a non-empty list. A null response changes nothing,
     * not even the page-1 clear.
     */
    private boolean handlePraiseResponse(DynamicPraiseRespEntity respEntity) {
        boolean result = false;
        if (!ObjectUtils.isNull(respEntity)) {
            List dataList = respEntity.getList();
            // On page 1 the old rows are cleared before new ones are added, so a refresh does not
            // duplicate them, and an empty first page shows the empty state.
            if (1 == pageNumber) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }
            if (!ObjectUtils.isNull(dataList) && dataList.size() != 0) {
                adapter.addAll(new ArrayList(dataList));
                result = true;
            }
        }
        return result;
    }

    /**
     * Switches status to 10006 first. On page 1 with no rows, it picks 10005 when the network is
     * available and 10004 otherwise. The refresh control goes idle on every page. Example: page 1,
     * no rows, offline, hasMore 0 gives 10004, then idle, then LOAD_DONE.
     */
    private void finishLoading(DynamicPraiseRespEntity respEntity) {
        switchStatus(10006);
        // 更新刷新控件状态
        if (1 == pageNumber) {
            if (adapter.getDataList().size() == 0) {
                if (NetworkUtils3.isNetworkAvailable(getActivity())) {
                    switchStatus(10005);
                } else {
                    switchStatus(10004);
                }
            }
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
        // 没有更多数据
        if (ObjectUtils.isNull(respEntity) || 0 == respEntity.getHasMore()) {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
    }
}
