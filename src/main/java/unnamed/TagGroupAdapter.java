/*
 * Shows discovery tag groups as rows, each a title over a grid of tag names, and creates a
 * TagGridAdapter for every bound row. This adapter is each grid's click listener and passes every
 * tag tap on to the listener given at construction. Callers therefore see the tap's position
 * within its group's grid together with the tag name.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DiscoveryTagListRespEntity;

public class TagGroupAdapter extends HeaderFooterAdapter2 <DiscoveryTagListRespEntity> implements TagGridAdapter.OnTagClickListener {

    /**
     * May be null, in which case tag taps are dropped.
     */
    private TagGridAdapter.OnTagClickListener tagItemListener;

    public TagGroupAdapter(Context context, TagGridAdapter.OnTagClickListener listener) {
        super(context);
        this.tagItemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.item_discovery_tag_list_item, null);
        return new TagGroupViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagGroupViewHolder viewHolder = (TagGroupViewHolder) holder;
        DiscoveryTagListRespEntity tagsContainer = this.getDataList().get(position);
        if (EmptyUtil.isNotEmpty(tagsContainer)) {
            viewHolder.titleView.setText(tagsContainer.getName());
            // A new grid adapter on each bind keeps a reused row from showing the tags of its
            // previous group.
            TagGridAdapter gridAdapter = new TagGridAdapter(getContext(), this);
            viewHolder.tagGrid.setAdapter(gridAdapter);
            gridAdapter.setTags(tagsContainer.getTagList());
        }
    }

    @Override
    public void onTagClick(int position, String tagName) {
        if (tagItemListener != null) {
            tagItemListener.onTagClick(position, tagName);
        }
    }

    class TagGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private GridView tagGrid;

        public TagGroupViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txt_tag_list_title);
            tagGrid = (GridView) view.findViewById(R.id.usgv_tag_list);
            // The transparent ColorDrawable removes the grid's tap highlight.
            tagGrid.setSelector(new ColorDrawable(0));
        }
    }
}
