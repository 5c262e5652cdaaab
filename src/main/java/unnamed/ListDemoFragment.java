/*
 * Demo pull-to-refresh list that pages through a test endpoint and shows each item as an image
 * with a title. Every onResume calls reload. requestData builds the page parameter from a counter
 * and one PagedResponse reused for every request, and ListCallback receives the reply together
 * with this fragment. ListAdapter inflates a template row per item and binds it from ListItem,
 * which Gson fills from the imgUrl and b keys. A long press removes the pressed row from the
 * adapter's data and notifies the view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SyLinearLayoutManager;

import java.util.List;

@SuppressLint("ValidFragment")
public class ListDemoFragment extends BasePullableListFragment {

    /**
     * Endpoint path appended to the shared host constant.
     */
    private static final String LIST_URL = ApiUrls.HOST + "/test/list";

    /**
     * Zero-based page counter sent as the page parameter; resetListPage sets it back to 0.
     */
    private int page = 0;

    /**
     * One response object is reused for all requests, so its success flag reflects the last reply
     * and decides whether the page advances.
     */
    private PagedResponse<ListItem> listRequest = new PagedResponse<ListItem>(ListItem.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        resetListPage();
        // setPadding takes pixels, so the 40 on each side is not scaled for screen density.
        getListWrapper().setPadding(40, 40, 40, 40);
        return fragmentView;
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        SyLinearLayoutManager manager = new SyLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    private void resetListPage() {
        page = 0;
        // page is zeroed before the base class's resetState; requestData advances the page only
        // from the shared response's success flag, which this method does not touch.
        resetState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list whenever the fragment comes back to the
        // foreground.
        reload();
    }


    /**
     * 返回ListAdapter
     */
    @Override
    public BaseListAdapter createAdapter() {
        // The adapter is created without items; the list fills in through requestData.
        return new ListAdapter(getContext(), null);
    }

    /**
     * 请求列表
     */
    @Override
    public void requestData() {

        RequestParams params = ApiConfig.defaultParams(getContext());
        // Trace: page is 0 and the last reply succeeded, so page becomes 1 and "1" is sent; after
        // a failed reply the page stays put and the same page is requested again.
        if (listRequest.isSuccess()) {
            page++;
        }
        params.put("page", page + "");
        HttpClient client = new HttpClient(getContext(), listRequest);
        // ListCallback gets the fragment and the shared response; HttpClient was built with that
        // same response object.
        client.get(LIST_URL, params, new ListCallback(this, listRequest));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The base click handler runs first, then the row is removed.
        super.onItemClick(parent, view, position, id);
        if (position >= 0) {
            // Removing from the adapter's list shifts every later item down by one.
            getAdapter().getData().remove(position);
            getAdapter().notifyItemRemoved(position);
            // Rebinds from the removed position with the new list size as the count; e.g. removing
            // row 1 of 4 passes start 1 and count 3.
            getAdapter().notifyItemRangeChanged(position, getAdapter().getData().size());
        }

        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public class ListAdapter extends BaseListAdapter<ListItem> {

        public ListAdapter(Context ctx, List<ListItem> items) {
            super(ctx, items);
        }

        @Override
        public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {

            View rootView = View.inflate(getContext(), R.layout.listitem_template, null);

            ListViewHolder holder = new ListViewHolder(rootView);

            // MATCH_PARENT on both axes is applied to the lytMain container found inside the row.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);

            holder.container.setLayoutParams(layoutParams);
            return holder;
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            ListViewHolder viewHolder = (ListViewHolder) holder;
            // The item is read from getData by adapter position, so the position must lie within
            // the count getItemCount reports.
            ListItem item = getData().get(position);
            ImageUrlLoader.load(viewHolder.icon, item.getImageUrl());
            viewHolder.label.setText(item.getTitle());
        }

        @Override
        public int getItemCount() {
            // Reports one row per loaded item, or none while no data has been set.
            return getData() == null ? 0 : getData().size();
        }

        public class ListViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout container;
            public ImageView icon;
            public TextView label;

            public ListViewHolder(View rootView) {
                super(rootView);
                container = (RelativeLayout) rootView.findViewById(R.id.lytMain);
                icon = (ImageView) rootView.findViewById(R.id.ivIcon);
                label = (TextView) rootView.findViewById(R.id.tvText);
            }
        }
    }

    /**
     * Gson model for one row; imgUrl and b are the JSON keys for the image link and the title.
     */
    public static class ListItem {
        @SerializedName("imgUrl")
        String imageUrl;
        @SerializedName("b")
        String title;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
