/*
 * Loads shops from the filter endpoint page by page into a ShopAdapter, using the values in a
 * ShopParams object when one is set. Creating the view turns pull-to-refresh off and starts the
 * first load. reload resets the page counter and the paged response holder, then loads again. The
 * shared response object receives each reply and, through hasMore, decides whether the next
 * loadData asks for the following page. showShops can replace the list directly with shops
 * obtained elsewhere, and item clicks are passed on with the Shop at that position.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.meet.SelectShopActivityNew;
import com.nordenex.hepaiandroid.meet.dao.Shop;

import java.util.List;

@SuppressLint("ValidFragment")
public class ShopFilterFragment extends BasePullableListFragment {
    private int page;
    /**
     * Given to the HttpClient on every request and read by hasMore in loadData, so it carries the
     * paging state between calls. reload swaps in a new one.
     */
    ApiResponse2<Shop> response = new PagedResponse<>(Shop.class);
    private SelectShopActivityNew.ShopParams params;
    private OnFilteredShopClickListener listener;

    public void setParams(SelectShopActivityNew.ShopParams params) {
        this.params = params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        return view;
    }

    private void initData() {
        setPullEnabled(false);
        reloadData();
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Created with no items. Rows come only from loadData or showShops.
        return new ShopAdapter(getContext(), null);
    }

    @Override
    public void loadData() {
        RequestParams params = ApiConfig.createParams(getContext());
        // The page goes up by one only when the current response reports more pages. Otherwise the
        // same number is sent again.
        if (response.hasMore()) {
            page++;
        }
        params.put("page", page + "");
        // is_first is always sent as 0 by this fragment.
        params.put("is_first","0");
        // Without params, only page and is_first are sent besides the base parameters from
        // createParams.
        if (this.params != null) {
            params.put("type",this.params.getType() + "");
            params.put("sub_type",this.params.getSub_type()+"");
            params.put("category_shortcut",this.params.getCategory_shortcut());
            params.put("cat_id",this.params.getCat_id());
            params.put("subcat_id",this.params.getSubcat_id());
            params.put("sort_type",this.params.getSort_type());
            params.put("district_id",this.params.getDistrict_id());
            params.put("biz_area_id",this.params.getBiz_area_id());
            params.put("keyword",this.params.getKeyword());
        }

        new HttpClient(getContext(),response).get(ApiConfig.shopFilterUrl,params, new ResponseCallback2<List<Shop>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Shop> obj) {
                if (obj != null && obj.size() > 0) {
                    // Page 1 replaces the list: the old rows are dropped before the new ones are
                    // appended.
                    if (page == 1) {
                        getAdapter().getItems().clear();
                        getAdapter().notifyDataSetChanged();
                    }
                    // Rows are appended after the current end. For example, 20 existing rows and
                    // 10 new ones notify an insert of 10 at index 20.
                    int start = getAdapter().getItems().size();
                    getAdapter().getItems().addAll(obj);
                    getAdapter().notifyItemRangeInserted(start, obj.size());
                    // 设置加载状态
                    onLoadComplete(response);
                    setStatus(CompStatus.CONTENT);
                } else if (page > 1) {
                    // An empty later page keeps the rows already loaded.
                    onLoadComplete(response);
                    setStatus(CompStatus.CONTENT);
                } else {
                    // An empty or null first page clears the whole list and shows the empty state.
                    getAdapter().getItems().clear();
                    getAdapter().notifyDataSetChanged();
                    setStatus(CompStatus.EMPTY);
                }
            }

            @Override
            public void onError(Throwable t, int errorNo, String strMsg) {
                super.onError(t, errorNo, strMsg);
                // After an error the list stays as it was, and the content state is shown rather
                // than an empty state.
                setStatus(CompStatus.CONTENT);
            }
        });
    }

    public void showShops(List<Shop> shops){
        // A null or empty list changes nothing, so the current rows stay.
        if(shops != null && shops.size()>0){
            getAdapter().getItems().clear();
            getAdapter().getItems().addAll(shops);
            getAdapter().notifyDataSetChanged();
        }

    }

    public void reload(){
        // Resets to page 0 with a new response object. loadData then advances the page only if
        // that new response reports more.
        page =0;
        response =  new PagedResponse<>(Shop.class);
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (listener != null) {
            ShopAdapter adapter = (ShopAdapter)getAdapter();
            // The listener gets the Shop at the clicked position, taken from the adapter's list.
            if (getAdapter().getItems() != null) {
                listener.onShopClick(parent, view, position,adapter.getItems().get(position));
            }
        }
    }

    public void setListener(OnFilteredShopClickListener listener) {
        this.listener = listener;
    }

    public interface OnFilteredShopClickListener {
        void onShopClick(AdapterView<?> parent, View view, int position,Shop shop);
    }
}
