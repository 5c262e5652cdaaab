/*
 * Lists single tag names in a RecyclerView. Tapping a name passes it to the LoadingView given at
 * construction through showMessage, together with a fixed second argument of 6.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TagRespEntity;

public class TagListAdapter extends HeaderFooterAdapter2 <TagRespEntity>{

    /**
     * The LoadingView receives tag taps. When EmptyUtil reports it empty, taps do nothing.
     */
    private LoadingView tagClickListener;

    public TagListAdapter(Context context, LoadingView tagClickListener) {
        super(context);
        this.tagClickListener = tagClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(this.getContext(), R.layout.item_discovery_tag_list, null);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        final TagRespEntity tag = this.getDataList().get(position);
        if (EmptyUtil.isNotEmpty(tag)) {
            viewHolder.nameView.setText(tag.getTagName());
        }
        // The click listener is set on every bind, even for empty tags, and captures the tag at
        // this position.
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!EmptyUtil.isEmpty(tagClickListener)) {
                    tagClickListener.showMessage(tag.getTagName(), 6);
                }
            }
        });
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public TagViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txv_tag_name);
        }
    }
}
