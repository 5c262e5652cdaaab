/*
 * Shows a paged, pull-to-refresh list of live rooms above a bottom row of category shortcuts.
 * initView wires the toolbar and views, then loadData sends the first page request and the
 * category request without waiting for either. The page field is shared by the refresh listener,
 * requestPage and handleLiveList: a refresh resets it to 1, load-more increments it, page 1
 * replaces the adapter data, later pages append to it, and failures step it back. Categories
 * become equal-width items separated by one-pixel dividers, and tapping one opens its schema as a
 * VIEW intent. Returning from another activity scrolls to the top and starts a refresh.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ChatInterestCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ChatInterestCategoryListRespEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestLiveFragment extends BasePullListFragment {

    private InterestLiveAdapter2 adapter;
    private View emptyView;
    private View listView;
    private LinearLayout categoryContainer;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the last category list received; handleCategories iterates over it.
     */
    private List<ChatInterestCategoryItemRespEntity> categoryItems;
    /**
     * 1-based page number. A refresh resets it to 1 and load-more increments it before requesting,
     * and a failed load-more steps it back.
     */
    private int page = 1;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_message_interest_live, container, false);
        return view;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        attachView(rootView);
        loadData();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Built once and then reused, so every call returns the same adapter instance that
        // handleLiveList fills.
        if (ObjectUtils.isNull(adapter)) {
            adapter = new InterestLiveAdapter2(super.getActivity());
        }
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Created lazily, once, like the adapter.
        if (ObjectUtils.isNull(layoutManager)) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        return layoutManager;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshListener();
    }

    private void attachView(View rootView) {
        ToolbarView toolbarView = super.getToolbarListener();
        toolbarView.setTitle(R.string.interest_live);
        toolbarView.setLeftTextVisibility(R.string.interest_live_start_live);
        toolbarView.setRightTextVisibility(View.VISIBLE);
        toolbarView.setRightTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LiveNavigator.getInstance().startMsgNotice(getActivity());
            }
        });
        emptyView = findView(rootView, R.id.view_empty);
        listView = findView(rootView, R.id.view_list);
        categoryContainer = (LinearLayout) findView(rootView, R.id.lil_bottom);
        // Hidden at start; it becomes visible only when the first page fails or a loaded list is
        // empty.
        emptyView.setVisibility(View.GONE);
    }

    private void loadData() {
        // The status is switched once, before both requests; the page result later switches it
        // again, and the category result does not touch it.
        super.switchStatus(10001);
        requestPage();
        requestCategories();
    }

    @Override
    public void onDestroy() {
        // Sets the current chat target to a fixed id and posts a success event before the base
        // teardown runs.
        IMManager.setCurrentChatTarget(String.valueOf(100018));
        EventBus2.getInstance().post(new ClubEvents.ClubSuccessEvent());
        super.onDestroy();
    }


    private class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The page is set before requestPage, because the request reads the field when it
            // builds its parameters.
            page = 1;
            requestPage();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            page++;
            requestPage();
        }
    }

    private View createFooterView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_quwen_msg_footer, null);
        return view;
    }

    /**
     * 请求列表数据.
     */
    private void requestPage() {

        try {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                JSONObject params = new JSONObject();
                // The page number goes out as the JSON body string.
                params.put("page", page);
                ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.INTEREST_LIVE_LIST, params.toString(),
                        new ApiCallback<LiveListResponse>(LiveListResponse.class) {
                            @Override
                            public boolean onSuccess(LiveListResponse liveListResponse) {
                                return handleLiveList(liveListResponse);
                            }

                            @Override
                            public boolean onErrorCode(int errorCode) {
                                // A failed load-more steps the page back, so the next load-more
                                // asks for the same page again: a failed page 3 returns the field
                                // to 2, and the next load-more requests 3. A failure on page 1
                                // swaps the list for the empty view.
                                switchStatus(10006);
                                if (page > 1) {
                                    page--;
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        });
            } else {
                ToastUtils3.showToast("网络不给力，请检查网络！");
                // When there is no network, the status changes and a load-more page is stepped back.
                // The empty and list views keep their current visibility.
                if (page > 1) {
                    page--;
                }
                switchStatus(10004);
            }
        } catch (JSONException e) {
        }
    }

    private boolean handleLiveList(LiveListResponse response) {

        // A null response, missing activity or null list returns false without touching the data,
        // status or views.
        if (null != response && getActivity() != null && !ObjectUtils.isNull(response.getList())) {

            List<LiveListResponse.LiveRoom> rooms = response.getList();

            if (ObjectUtils.nonNull(rooms)) {
                if (page == 1) {
                    // Page 1 replaces the data and installs a newly inflated footer; later pages
                    // only append, stopping any scroll before the list is notified.
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(rooms);
                    adapter.notifyDataSetChanged();
                    adapter.setFooterView(createFooterView());
                } else {
                    adapter.getDataList().addAll(rooms);
                    super.getRecyclerView().stopScroll();
                    adapter.notifyDataSetChanged();
                }
            }

            // Both branches switch to the same status, and only view visibility differs: an empty
            // list after page 1 shows the empty view.
            if (adapter.getDataList().size() == 0) {
                switchStatus(10006);
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                switchStatus(10006);
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            // Only a hasMore value of exactly 1 keeps load-more enabled; any other value, such as
            // 0, marks loading as done.
            if (1 == response.getHasMore()) {
                super.setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                super.setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载分类.
     */
    private void requestCategories() {
        // Sent with an empty parameter string; the result is handled by handleCategories.
        super.requestData(ApiConfig2.ApiUrls.INTEREST_CATEGORIES, "",
                new ApiCallback<ChatInterestCategoryListRespEntity>(ChatInterestCategoryListRespEntity.class) {
                    @Override
                    public boolean onSuccess(ChatInterestCategoryListRespEntity response) {
                        return handleCategories(response);
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return true;
                    }
                });
    }


    /**
     * 处理分类
     */
    private boolean handleCategories(ChatInterestCategoryListRespEntity resp) {

        // Any null among the activity, the response or its items aborts without adding views.
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(resp)
                || ObjectUtils.isNull(resp.getItems())) {
            return false;
        }

        categoryItems = resp.getItems();

        int length = categoryItems.size();

        for (int i = 0; i < length; i++) {

            addCategoryItem(categoryItems.get(i));

            // A divider goes between items only, never after the last one: three items give item,
            // divider, item, divider, item, so five children in all.
            if (i < categoryItems.size() - 1) {
                View view = new View(getActivity());
                view.setBackgroundColor(getResources().getColor(R.color.color_d8d8d8));

                // One pixel wide and as tall as the container.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                categoryContainer.addView(view, lp);
            }
        }
        return true;

    }

    /**
     * 添加 icon/text
     */
    private void addCategoryItem(final ChatInterestCategoryItemRespEntity item) {

        if (ObjectUtils.isNull(item)) {
            return;
        }

        View view = View.inflate(getActivity(), R.layout.item_message_quwen_category, null);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.lin_content);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.imv_category_icon);
        TextView titleTextView = (TextView) view.findViewById(R.id.txv_category_name);
        titleTextView.setText(item.getTitle());
        // A blank icon hides the image, so only the title shows; otherwise the icon is loaded into
        // the view.
        if (SpanUtils.isBlank(item.getIcon())) {
            iconImageView.setVisibility(View.GONE);
        } else {
            iconImageView.setVisibility(View.VISIBLE);
            ImageLoader2.display(getActivity(), item.getIcon(), iconImageView);
        }

        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A type of 0 is not reported; any other type is reported before navigating.
                if (item.getItemType() != 0) {
                    EventReporter.reportType(item.getItemType());
                }

                // Any exception while building or starting the VIEW intent for the item's schema
                // is caught and printed, so a tap that cannot be handled does not crash the
                // screen.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(item.getSchema());
                    intent.setData(content_url);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Width 0 with weight 1 gives each item an equal share of the row; the height comes from a
        // fixed dimension.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, getResources()
                .getDimensionPixelSize(com.obrania.R.dimen.bdp_42), 1.0f);

        categoryContainer.addView(view, lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scrolls to the top before asking the refresh layout to refresh.
        super.getRecyclerView().scrollToPosition(0);
        super.getRefreshLayout().autoRefresh();
    }
}
