/*
 * Loads a shop list for one tab, sub-tab and sub id from the shop list endpoint and appends each
 * page to a ShopAdapter. Gson parses each reply as a ShopResponse. Its has_more flag sets the load
 * state and decides whether the next loadData asks for the following page. The first successful
 * reply that carries tab data passes that data once to the SelectShopActivity, guarded by
 * tabPending. The setters for tab, sub-tab, sub id, type and keyword only store values, so they
 * take effect on the next loadData or refresh.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.meet.SelectShopActivity;
import com.nordenex.hepaiandroid.meet.dao.Shop;
import com.nordenex.hepaiandroid.meet.dao.ShopResponse;

/**
 * Has a constructor with arguments, which the framework cannot use when it recreates the fragment;
 * shopActivity is then taken from the host activity.
 */
@SuppressLint("ValidFragment")
public class ShopListFragment extends BasePullableListFragment {



    /**
     * True when the last reply's has_more was "1". It makes the next loadData request page + 1.
     */
    private boolean hasMore;
    private String type;
    private String tabId;
    private String subTabId;
    private int subId;
    private int page;
    private String keyword;
    /**
     * Stays true until tab data from a reply has been passed to the activity once.
     */
    private boolean tabPending;
    /**
     * Receives the tab data. onSuccess calls it without a null check when tab data arrives.
     */
    private SelectShopActivity shopActivity;
    private OnShopClickListener shopClickListener;

    @SuppressLint("ValidFragment")
    public ShopListFragment(SelectShopActivity shopActivity) {
        this.shopActivity = shopActivity;
    }

    public ShopListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the host activity when the no-argument constructor was used.
        if (shopActivity == null && getActivity() instanceof SelectShopActivity) {
            shopActivity = (SelectShopActivity) getActivity();
        }
        initData();
        return view;
    }

    private void initData() {
        setPullEnabled(false);
        reloadData();
        // These are reset after reloadData starts the request, and before its callback runs on
        // the main thread.
        hasMore = false;
        tabPending = true;
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new ShopAdapter(getContext(), null);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void loadData() {
        RequestParams params = ApiConfig.createParams(getContext());
        // A new fragment starts with page 0 and hasMore false, so the first request sends page 0.
        // refresh sends page 1 instead.
        if (hasMore) {
            page++;
        }
        params.put("page", page + "");
        params.put("tab_id", tabId);
        params.put("subtab_id", subTabId);
        params.put("sub_id",subId+"");
        params.put("type", type);
        params.put("keyword", keyword);
        // radius is always sent empty, and filter_area_id comes from the stored city code.
        params.put("radius", "");
        params.put("filter_area_id", AppConfigUtil.getCityCode());
        new HttpClient(getContext()).get(ApiConfig.shopListUrl,params, new ResponseCallback2<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String obj) {
                // The content state is set before parsing, so it shows even when the result is not
                // 1.
                setStatus(CompStatus.CONTENT);
                ShopResponse response = new Gson().fromJson(obj, ShopResponse.class);
                if (response != null) {
                    // Only result 1 is handled as data. Any other result shows the server message
                    // as a toast and leaves the list unchanged.
                    if (response.getResult() == 1) {
                        if (response.getData() != null){
                            response.getData();
                            // An empty page adds nothing, but has_more and the load state are
                            // still updated below.
                            if (response.getData().getList().size() > 0) {
                                // Appends after the existing rows. For example, 15 rows plus 10
                                // new ones notify an insert of 10 at index 15.
                                int start = getAdapter().getItems().size();
                                getAdapter().getItems().addAll(response.getData().getList());
                                getAdapter().notifyItemRangeInserted(start, response.getData().getList().size());
                                stopLoadingMore();
                            }

                            if (response.getData().getTab() != null && tabPending) {
                                shopActivity.setShopInfo(response.getData());
                                tabPending = false;
                            }

                            // has_more is compared as the string "1". Any other value, including
                            // null, ends paging with FINISH.
                            if ("1".equals(response.getHas_more())) {
                                hasMore = true;
                                setLoadState(LoadState.IDLE);
                            } else {
                                hasMore = false;
                                setLoadState(LoadState.FINISH);
                            }
                        }
                    } else {
                        ToastUtils2.showMessage(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable t, int errorNo, String strMsg) {

            }
        });
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getSubTabId() {
        return subTabId;
    }

    public void setSubTabId(String subTabId) {
        this.subTabId = subTabId;
    }

    public void refresh() {
        // Clears the rows and requests page 1. hasMore is false, so loadData does not advance it
        // to 2.
        page = 1;
        hasMore = false;
        getAdapter().getItems().clear();
        getAdapter().notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (shopClickListener != null) {
            ShopAdapter adapter = (ShopAdapter)getAdapter();
            // Passes on the Shop at the clicked position, taken from the adapter's list.
            if (getAdapter().getItems() != null) {
                shopClickListener.onShopClick(parent, view, position,adapter.getItems().get(position));
            }
        }
    }

    public void setShopClickListener(OnShopClickListener shopClickListener) {
        this.shopClickListener = shopClickListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public interface OnShopClickListener {
        void onShopClick(AdapterView<?> parent, View view, int position,Shop shop);
    }
}
