/*
 * Shows a paged feed fetched from MEET_MESSAGE_LIST, with the oldest entry first, and a bottom bar
 * of category buttons fetched from MEET_CATEGORY_LIST. The page field is the cursor. Pull-down
 * advances it and loads an older page, which handleFeedPage prepends while holding the view in
 * place. Pull-up resets it to 1 and reloads, so the rows are replaced. undoPageAdvance rolls the
 * cursor back when a request fails or the device is offline. initView must call initToolbar before
 * initData, because initToolbar binds the bottom bar that the category response fills.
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

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ChatInterestCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ChatInterestCategoryListRespEntity;
import com.obrania.R;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MeetListFragment2 extends BasePullListFragment {

    private List<ChatInterestCategoryItemRespEntity> categories;
    private LinearLayout bottomLayout;

    @Override
    protected View createErrorView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = super.createErrorView(inflater, container, savedInstanceState);
        View btn = view.findViewById(R.id.btn_invalid_network);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reloads the current page and does not reset the cursor.
                loadData();
            }
        });
        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_message_meet_list, null);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initToolbar(rootView);
        initData();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new MeetingMessageAdapter(getContext());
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
                // Moves to the next, older page. On failure, undoPageAdvance moves the cursor
                // back.
                page++;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                // Pull-up goes back to page 1, so handleFeedPage replaces the rows and adds the
                // footer again.
                page = 1;
                loadData();
            }
        };
    }

    private void initToolbar(View rootView) {
        ToolbarView toolbarView = super.getToolbarListener();
        String title = "合拍活动";
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotNull(bundle)) {
            title = bundle.getString("TITLE", "合拍活动");

            int action = bundle.getInt("ACTION", -1);
            if (-1 != action) {
                EventReporter.reportType(action);
            }
        }
        toolbarView.setTitleText(title);
        toolbarView.setLeftIcon(0);
        // The category response adds its buttons here, so this must be bound before
        // requestCategories gets a reply.
        bottomLayout = (LinearLayout) rootView.findViewById(com.nordenex.hepaiandroid.R.id.lin_bottom);
    }

    private void initData() {
        // Starts at page 1, sets status 10001, and sends the feed and category requests. It then
        // enables both pull directions; handleFeedPage later sets pull-down from hasMore.
        page = 1;
        switchStatus(10001);
        loadData();
        requestCategories();

        getRecyclerView().setIsCanPullDown(true);
        getRecyclerView().setIsCanPullUp(true);

        setRefreshState(PullToRefreshLayout.STATE_IDLE);
    }

    /**
     * Set by createLayoutManager and createAdapter, and used by handleFeedPage to change rows and
     * keep the position.
     */
    private LinearLayoutManager layoutManager;
    private int page;
    private MeetingMessageAdapter adapter;

    public void loadData() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Sends the cursor, which onRefresh or onLoadMore may have just changed.
                jsonObject.put("page", page);
                jsonObject.put("nonce", 1);
            } catch (Exception e) {
            }
            ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.MEET_MESSAGE_LIST,
                    jsonObject.toString(), new ApiCallback<FeedPage>(FeedPage.class) {
                        @Override
                        public boolean onSuccess(FeedPage respEntity) {
                            return handleFeedPage(respEntity);
                        }

                        @Override
                        public boolean onErrorCode(int code) {
                            MeetListFragment2.this.undoPageAdvance();
                            MeetListFragment2.this.switchStatus(10005);
                            return false;
                        }
                    });
        } else {
            ToastUtils3.showToast("网络不给力，请检查网络！");
            undoPageAdvance();
            switchStatus(10004);
        }
    }

    private void undoPageAdvance() {
        // Keeps the cursor at 1 or above: page 4 becomes 3, and page 1 stays 1. A pending pull is
        // always marked done.
        if (page > 1) {
            page--;
        }
        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
    }

    private boolean handleFeedPage(FeedPage page) {
        // The parameter shadows the field, so this.page is the cursor. A null response, null feeds
        // or a missing activity returns false and changes nothing.
        if (page == null || getActivity() == null || ObjectUtils.isNull(page.getFeeds())) {
            return false;
        }
        List<FeedPage.FeedItem> items = page.getFeeds();
        if (ObjectUtils.isNotNull(items)) {
            // Items arrive newest first; the list shows them oldest first
            if (this.page == 1) {
                Collections.reverse(items);
                adapter.getDataList().clear();
                adapter.getDataList().addAll(items);
                adapter.notifyDataSetChanged();
                if (getCurrentAdapter().getDataList().size() > 0) {
                    getRecyclerView().scrollToPosition(getCurrentAdapter().getDataList().size() - 1);
                }
                // Each page-1 load sets a newly inflated footer.
                adapter.setFooterView(createFooterView());
            } else {
                Collections.reverse(items);
                adapter.getDataList().addAll(0, items);
                // Halts any scroll in progress before the data change and the repositioning below.
                getRecyclerView().stopScroll();
                adapter.notifyDataSetChanged();
                // Keep the previously first item in place after prepending older ones
                if (adapter.getDataList().size() > items.size()) {
                    // For example, with 8 rows shown and 4 older ones prepended, the size is 12,
                    // which is more than 4. The position is 4 (5 with a header), where the former
                    // first row now sits.
                    int position = items.size();
                    if (adapter.hasHeader()) {
                        position++;
                    }
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }

        // The status depends on the total rows, not this page alone. If page 3 comes back empty
        // while earlier rows remain, the status is still 10006.
        if (adapter.getDataList().size() == 0) {
            switchStatus(10005);
        } else {
            switchStatus(10006);
        }
        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        // hasMore of 0 stops further pull-down pages. Any other value keeps them available.
        if (page.getHasMore() == 0) {
            getRecyclerView().setIsCanPullDown(false);
        } else {
            getRecyclerView().setIsCanPullDown(true);
        }
        return true;
    }

    public View createFooterView() {
        // Inflated without a parent, so the adapter decides how it is laid out.
        View view = LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.layout_quwen_msg_footer, null);
        return view;
    }

    private void requestCategories() {
        super.requestData(ApiConfig2.ApiUrls.MEET_CATEGORY_LIST, "",
                new ApiCallback<ChatInterestCategoryListRespEntity>(
                        ChatInterestCategoryListRespEntity.class) {
                    @Override
                    public boolean onSuccess(ChatInterestCategoryListRespEntity respEntity) {
                        return handleCategories(respEntity);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        // A failed category request leaves the bar empty and the status unchanged.
                        return true;
                    }
                });
    }

    private boolean handleCategories(ChatInterestCategoryListRespEntity respEntity) {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(respEntity)
                || ObjectUtils.isNull(respEntity.getItems())) {
            return false;
        }
        categories = respEntity.getItems();
        // Adds a vertical divider after every button except the last, so n categories give n−1
        // dividers.
        for (int i = 0; i < categories.size(); i++) {
            addCategoryView(categories.get(i));
            if (i < categories.size() - 1) {
                View lineView = new View(getActivity());
                lineView.setBackgroundColor(getResources().getColor(com.nordenex.hepaiandroid.R.color.color_d8d8d8));
                // A width of 1 and a height of MATCH_PARENT make a vertical rule.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                bottomLayout.addView(lineView, lp);
            }
        }
        return true;
    }

    private void addCategoryView(final ChatInterestCategoryItemRespEntity itemEntity) {
        // A null entry adds no button, but the loop still adds the divider that follows it.
        if (ObjectUtils.isNull(itemEntity)) {
            return;
        }
        View tvView = View.inflate(getActivity(), com.nordenex.hepaiandroid.R.layout.item_message_quwen_category, null);
        LinearLayout linearLayout = (LinearLayout) tvView.findViewById(com.nordenex.hepaiandroid.R.id.lin_content);
        ImageView imageView = (ImageView) tvView.findViewById(com.nordenex.hepaiandroid.R.id.imv_category_icon);
        TextView textView = (TextView) tvView.findViewById(com.nordenex.hepaiandroid.R.id.txv_category_name);
        textView.setText(itemEntity.getTitle());
        ImageLoader2.loadImage(getActivity(), itemEntity.getIcon(), imageView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportType(itemEntity.getItemType());
                // A failure to parse the schema or start the activity is caught and its stack
                // trace printed. The tap then only reports the event.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(itemEntity.getSchema()));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Width 0 with weight 1 splits the bar evenly among the buttons. The height comes from
        // bdp_42.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                getResources().getDimensionPixelSize(R.dimen.bdp_42), 1);
        bottomLayout.addView(tvView, lp);
    }

}
