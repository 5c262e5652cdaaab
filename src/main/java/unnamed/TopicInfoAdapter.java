/*
 * Lists topics of a category, or a placeholder with a create button for any entry whose id is -1.
 * getItemType picks the view type per entry, onCreateItemViewHolder inflates the empty or content
 * layout for it, and onBindItemViewHolder either fills a topic row with icon, title and counts or
 * wires the create button to TopicInfoListener.onEmptyClick. Row taps go to onItemClick, but only
 * if a listener was set before the row was bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicInfoRespEntity;

public class TopicInfoAdapter extends HeaderFooterAdapter2<TopicInfoRespEntity> {
    private TopicInfoListener listener;

    /**
     * The two values only need to differ so that getItemType and onCreateItemViewHolder agree on
     * which layout each entry gets.
     */
    private static final int TYPE_CONTENT = 877;
    private static final int TYPE_EMPTY = 714;

    public TopicInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_EMPTY) {
            // The placeholder is inflated against the parent, so its layout params come from the
            // RecyclerView; topic rows are inflated with no parent.
            View rootView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_topic_category_empty, parent, false);
            viewHolder = new EmptyViewHolder(rootView);
        } else {
            View root = View.inflate(getContext(), R.layout.item_topic_category_content, null);
            viewHolder = new TopicInfoViewHolder(root);
        }

        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) viewHolder).createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicInfoAdapter.this.listener.onEmptyClick();
                }
            });

            // Returns early, so the placeholder entry's fields are never read.
            return;
        }

        TopicInfoViewHolder holder = (TopicInfoViewHolder) viewHolder;

        // position is an index into the data list, not the adapter position that counts a header.
        final TopicInfoRespEntity entity = getDataList().get(position);

        ImageLoader2.loadIcon(getContext(), ImageLoader2.buildImageUrl(entity.getTopicMedia()), holder.icon);

        holder.title.setText(entity.getTopicTitle());

        // Concatenating makes the int into text; passing the int to setText would be read as a
        // string resource id.
        holder.commenceCount.setText("" + entity.getTopicCount());

        holder.memberCount.setText(entity.getSubCount());

        // Checked at bind time: a listener set later reaches only rows bound after that.
        if (ObjectUtils.isNotNull(listener)) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicInfoAdapter.this.listener.onItemClick(entity, position);
                }
            });
        }
    }

    @Override
    public int getItemType(int position) {
        // Reads the entry at the data index, so position must be within the data list.
        int entryId = getDataList().get(position).getId();

        // an id of -1 marks the empty placeholder entry
        return entryId == -1 ? TYPE_EMPTY : TYPE_CONTENT;
    }

    public void setListener(TopicInfoListener listener) {
        this.listener = listener;
    }

    /*
    话题列表
     */
    public static class TopicInfoViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView icon;
        private TextView title;
        private TextView commenceCount;
        private TextView memberCount;

        public TopicInfoViewHolder(View root) {
            super(root);
            bindViews(root);
        }

        private void bindViews(View root) {
            this.root = root;
            this.icon = (ImageView) root.findViewById(com.obrania.R.id.icon);
            this.title = (TextView) root.findViewById(com.obrania.R.id.title);
            this.commenceCount = (TextView) root.findViewById(R.id.commence_count);
            this.memberCount = (TextView) root.findViewById(R.id.member_count);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private Button createButton;

        public EmptyViewHolder(View root) {
            super(root);
            bindViews(root);
        }

        private void bindViews(View root) {
            createButton = (Button) root.findViewById(R.id.item_btn_samecity_topic_create);
        }

    }

    public interface TopicInfoListener {//监听TopicInfo情况
        void onEmptyClick();//点击创建按钮时调用

        void onItemClick(TopicInfoRespEntity entity, int position);
    }
}
