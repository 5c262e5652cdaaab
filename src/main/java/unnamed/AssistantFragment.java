/*
 * Shows a paged list fetched from PAY_ASSISTANT_LIST, with the oldest entry first. It loads page 1
 * on start and one more page each time the user pulls down. The page field is the shared cursor:
 * onRefresh advances it before loadData sends it, and undoPageAdvance steps it back when a request
 * fails or the device is offline. handleListPage reads the cursor to choose between replacing the
 * rows (page 1) and prepending older rows while keeping the view steady. It works on the adapter
 * and layout manager that createAdapter and createLayoutManager store in fields.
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

import java.util.Collections;

import org.json.JSONObject;

public class AssistantFragment extends BasePullListFragment {

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Kept in a field so handleListPage can change its data list directly.
        adapter = new AssistantAdapter(getContext());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getContext());
        return layoutManager;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout view) {
                // Pull-down asks for the next page. If that request fails, undoPageAdvance moves
                // the cursor back, so the same page is requested on the next pull.
                page++;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
            }
        };
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = super.createEmptyView(inflater, container, savedInstanceState);
        TextView tv = (TextView) super.findView(view, R.id.txv_empty);
        tv.setText("没有交易记录");
        return view;
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = super.createErrorView(inflater, container, savedInstanceState);
        View btn = view.findViewById(R.id.btn_invalid_network);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_interest_boutique_choice_item, null);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initToolbar(rootView);
        loadFirstPage();
    }

    private void initToolbar(View rootView) {
        ToolbarView toolbarView = super.getToolbarListener();
        // Default title, kept when there are no arguments or no TITLE entry.
        String title = "支付助手";
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotNull(bundle)) {
            title = bundle.getString("TITLE", "支付助手");

            // An ACTION of -1, the default when the key is absent, means no event is reported.
            int action = bundle.getInt("ACTION", -1);
            if (-1 != action) {
                EventReporter.reportType(action);
            }
        }
        toolbarView.setTitleText(title);
        toolbarView.setLeftIcon(0);
    }

    private AssistantAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int page;

    private void loadFirstPage() {
        // Resetting the cursor to 1 makes handleListPage take its replace branch instead of
        // prepending.
        page = 1;
        switchStatus(10001);
        loadData();
    }

    public void loadData() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                // This is the page field, the cursor, which onRefresh may already have advanced.
                jsonObject.put("page", page);
            } catch (Exception e) {
            }
            ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.PAY_ASSISTANT_LIST,
                    jsonObject.toString(), new ApiCallback<ActivityListPage>(ActivityListPage.class) {
                        @Override
                        public boolean onSuccess(ActivityListPage respEntity) {
                            return handleListPage(respEntity);
                        }

                        @Override
                        public boolean onErrorCode(int code) {
                            // Rolls the cursor back and ends the pull, then shows status 10005,
                            // the same status used when page 1 comes back empty.
                            AssistantFragment.this.undoPageAdvance();
                            AssistantFragment.this.switchStatus(10005);
                            return false;
                        }
                    });
        } else {
            // Offline path: the cursor is rolled back just as on an error code, but the status is
            // 10004.
            ToastUtils3.showToast("网络不给力，请检查网络！");
            undoPageAdvance();
            switchStatus(10004);
        }
    }

    private void undoPageAdvance() {
        // Keeps the cursor at 1 or above: page 3 becomes 2, and page 1 stays 1.
        if (page > 1) {
            page--;
        }
        // Marks any pending pull as done, whether or not the cursor moved.
        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
    }

    private boolean handleListPage(ActivityListPage page) {
        // The parameter shadows the field, so this.page is the cursor and page is the response.
        // Returns false without touching the status or the pull state when the response or its
        // items are null, or when the fragment has no activity.
        if (page == null || getActivity() == null || page.getItems() == null) {
            return false;
        }
        switchStatus(10006);
        // Items arrive newest first; the list shows them oldest first
        if (this.page == 1) {
            Collections.reverse(page.getItems());
            adapter.getDataList().clear();
            adapter.getDataList().addAll(page.getItems());
            adapter.notifyDataSetChanged();
            if (getCurrentAdapter().getDataList().size() > 0) {
                // Page 1 ends scrolled to its last row, the newest one.
                getRecyclerView().scrollToPosition(getCurrentAdapter().getDataList().size() - 1);
            }
            if (adapter.getDataList().size() == 0) {
                // An empty page 1 ends in status 10005, which overrides the 10006 set above.
                switchStatus(10005);
            }
        } else {
            Collections.reverse(page.getItems());
            adapter.getDataList().addAll(0, page.getItems());
            adapter.notifyDataSetChanged();
            // Keep the previously first item in place after prepending older ones
            if (adapter.getDataList().size() > page.getItems().size()) {
                // With 10 rows shown and 5 older ones prepended, the size is 15, which is more
                // than 5. The position is 5 (6 with a header), the index of the row that used to
                // be first.
                int position = page.getItems().size();
                if (adapter.hasHeader()) {
                    position++;
                }
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
        // Pull-down stays enabled only while hasMore is 1. Any other value turns it off, so no
        // more pages can be requested.
        if (page.getHasMore() == 1) {
            getRecyclerView().setIsCanPullDown(true);
        } else {
            getRecyclerView().setIsCanPullDown(false);
        }
        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        return true;
    }

}
