/*
 * Shows groups of discovery tags. Each row is a title over a grid of tag cells with counts, and
 * each bind gives the grid a new TagNumberGridAdapter. This adapter is the grid's click listener
 * and forwards each tag tap, with the cell's position in the grid and the tag name, to the
 * OnTagClickListener given at construction. Large groups are filled in two steps, so the first
 * cells appear before the rest are added.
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

public class PagedTagGroupAdapter extends HeaderFooterAdapter2 <DiscoveryTagListRespEntity> implements TagNumberGridAdapter.OnTagNumberClickListener {

    /**
     * May be null, in which case tag taps are ignored.
     */
    private TagGridAdapter.OnTagClickListener tagItemListener;

    public PagedTagGroupAdapter(Context context, TagGridAdapter.OnTagClickListener listener) {
        super(context);
        this.tagItemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.item_discovery_tag_list_item, null);
        return new PagedTagGroupViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PagedTagGroupViewHolder viewHolder = (PagedTagGroupViewHolder) holder;
        final DiscoveryTagListRespEntity tagsContainer = this.getDataList().get(position);
        // Groups with no tags get an empty title and grid so a recycled row shows nothing stale.
        if (EmptyUtil.isNotEmpty(tagsContainer) && EmptyUtil.isNotEmpty(tagsContainer.getTagList())) {
            viewHolder.titleView.setText(tagsContainer.getName());
            // A new grid adapter on each bind keeps a reused row from sharing tag data with the
            // group it showed before.
            final TagNumberGridAdapter gridAdapter = new TagNumberGridAdapter(getContext(), this);
            viewHolder.tagGrid.setAdapter(gridAdapter);
            if (tagsContainer.getTagList().size()<39 ) {
                gridAdapter.setTags(tagsContainer.getTagList());
            } else {
                // show the first 39 tags at once and append the rest shortly after
                gridAdapter.setTags(tagsContainer.getTagList().subList(0,39));
                // Example: a group of 50 tags shows 39 at once and gets the remaining 11 appended
                // 100 ms later. A group of exactly 39 also takes this branch and appends an empty
                // sublist.
                viewHolder.tagGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridAdapter.appendTags(tagsContainer.getTagList().subList(39 , tagsContainer.getTagList().size()));
                    }
                }, 100);
            }
        } else {
            viewHolder.titleView.setText("");
            viewHolder.tagGrid.setAdapter(null);
        }
    }

    @Override
    public void onTagClick(int position, String tagName) {
        if (tagItemListener != null) {
            tagItemListener.onTagClick(position, tagName);
        }
    }

    class PagedTagGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private GridView tagGrid;

        public PagedTagGroupViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txt_tag_list_title);
            tagGrid = (GridView) view.findViewById(R.id.usgv_tag_list);
            // A fully transparent ColorDrawable replaces the grid's default selector, so tapped
            // cells show no highlight.
            tagGrid.setSelector(new ColorDrawable(0));
        }
    }
}
