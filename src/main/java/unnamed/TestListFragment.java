/*
 * Test list screen on BasePullableFragment that pages through the same test endpoint and lays rows
 * out in its own RecyclerView layout. The constructor passes 3 to the base class.
 * inflateRecyclerView supplies the content view and registers its RecyclerView, and createAdapter
 * returns an empty TestAdapter. requestData fetches one page at a time into a single reused
 * PagedResponse handed to ListCallback. A long press deletes the pressed row, and TestItem is the
 * Gson model for a row.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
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

import java.util.List;

public class TestListFragment extends BasePullableFragment {

    private static final String LIST_URL = ApiUrls.HOST + "/test/list";

    /**
     * Page number sent with each request; resetPage sets it back to 0.
     */
    private int page = 0;

    /**
     * Shared across requests; the success flag left by the previous reply decides whether
     * requestData moves to the next page.
     */
    private PagedResponse<TestItem> listRequest = new PagedResponse<TestItem>(TestItem.class);

    public TestListFragment() {
        super(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        resetPage();
        // Padding is in pixels: 40 on every side of the list wrapper.
        getListWrapper().setPadding(40, 40, 40, 40);
        return fragmentView;
    }

    @Override
    protected void resetPage() {
        page = 0;
        resetState();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a reload through the base fragment.
        reload();
    }

    @Override
    public View inflateRecyclerView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.test_fragment_recyclerview, null);
        // The RecyclerView id comes from the com.obrania resources, so the layout must use that
        // id.
        setRecyclerView((RecyclerView) contentView.findViewById(com.obrania.R.id.recyclerview));
        return contentView;
    }

    /**
     * 返回ListAdapter
     */
    @Override
    public BaseListAdapter createAdapter() {
        // The adapter starts with no items; rows arrive through requestData.
        return new TestAdapter(getContext(), null);
    }

    /**
     * 请求列表
     */
    @Override
    public void requestData() {

        RequestParams params = ApiConfig.defaultParams(getContext());
        // Example: after a successful reply for page 2 the counter becomes 3 and "3" is sent;
        // after a failure it stays at 2 and page 2 is requested again.
        if (listRequest.isSuccess()) {
            page++;
        }
        params.put("page", page + "");
        HttpClient client = new HttpClient(getContext(), listRequest);
        // The HttpClient and ListCallback share listRequest, so the parsed page lands in the
        // object the callback holds.
        client.get(LIST_URL, params, new ListCallback(this, listRequest));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The inherited click handling runs before the row is removed.
        super.onItemClick(parent, view, position, id);
        if (position >= 0) {
            getAdapter().getData().remove(position);
            getAdapter().notifyItemRemoved(position);
            // Passes the removed position and the new list size; e.g. removing row 0 of 3 rebinds
            // rows 0 and 1.
            getAdapter().notifyItemRangeChanged(position, getAdapter().getData().size());
        }

        // True tells the caller the long press was handled.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public class TestAdapter extends BaseListAdapter<TestItem> {

        public TestAdapter(Context ctx, List<TestItem> items) {
            super(ctx, items);
        }

        @Override
        public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View rootView = View.inflate(getContext(), R.layout.listitem_template, null);
            TestViewHolder holder = new TestViewHolder(rootView);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);
            // The container fills its parent in both directions.
            holder.container.setLayoutParams(layoutParams);
            return holder;
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            TestViewHolder viewHolder = (TestViewHolder) holder;
            // The item is taken from getData by adapter position.
            TestItem item = getData().get(position);
            ImageUrlLoader.load(viewHolder.icon, item.getImageUrl());
            viewHolder.label.setText(item.getTitle());
        }

        public class TestViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout container;
            public ImageView icon;
            public TextView label;

            public TestViewHolder(View rootView) {
                super(rootView);
                container = (RelativeLayout) rootView.findViewById(R.id.lytMain);
                icon = (ImageView) rootView.findViewById(R.id.ivIcon);
                label = (TextView) rootView.findViewById(R.id.tvText);
            }
        }
    }

    /**
     * Row model filled by Gson: the imgUrl key sets imageUrl and the b key sets title.
     */
    public static class TestItem {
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
