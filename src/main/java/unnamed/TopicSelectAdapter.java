/*
 * Binds topic-selection entries into list rows showing a title, counts, a same-city marker and an
 * icon, and reports row taps by position to an optional OnItemClickListener. When a search keyword
 * is set, the first occurrence of it in each title is coloured via SpanUtils. setKeyword and
 * setItemClickListener only store values, so a new keyword appears on the next bind.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectItemRespEntity;

public class TopicSelectAdapter extends HeaderFooterAdapter2<SquareTopicSelectItemRespEntity>{

    private OnItemClickListener itemClickListener;
    private String keyword;

    public TopicSelectAdapter(Context context){
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        View view = View.inflate(getContext(), R.layout.item_topic_select,null);
        return new TopicSelectViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TopicSelectViewHolder topicSelectViewHolder = (TopicSelectViewHolder)holder;
        SquareTopicSelectItemRespEntity topicSelectItem = getDataList().get(position);
        // A null entry stops binding and leaves the recycled holder's earlier contents.
        if (ObjectUtils.isNull(topicSelectItem)) {
            return;
        }

        // Highlighting requires a non-empty keyword, a non-empty title and a title that contains
        // the keyword; otherwise the plain title is shown. For example, keyword "ab" in "xabyab"
        // gives start 1 and end 3, so only the first "ab" is coloured.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(topicSelectItem.getTopicTitle())) {
            if (topicSelectItem.getTopicTitle().contains(keyword)) {
                String rawTitle = topicSelectItem.getTopicTitle();
                // The contains check above guarantees that indexOf does not return -1 here.
                int start = rawTitle.indexOf(keyword);
                int end = start+keyword.length();
                int color = getContext().getResources().getColor(R.color.color_ffF6060F);
                SpannableString highlightedTitle = SpanUtils.withForegroundColor(rawTitle,start,end,color);
                topicSelectViewHolder.title.setText(highlightedTitle);
            } else {
                topicSelectViewHolder.title.setText(topicSelectItem.getTopicTitle());
            }
        } else {
            topicSelectViewHolder.title.setText(topicSelectItem.getTopicTitle());
        }
        topicSelectViewHolder.commenceCount.setText(""+topicSelectItem.getTopicCount());
        topicSelectViewHolder.subCount.setText(""+topicSelectItem.getSubCount());
        // Only a value of 1 shows the same-city icon. Every other value hides it, which also
        // clears it on recycled rows.
        if (topicSelectItem.getSameCity() == 1) {
            topicSelectViewHolder.sameCityIcon.setVisibility(View.VISIBLE);
        } else {
            topicSelectViewHolder.sameCityIcon.setVisibility(View.GONE);
        }
        ImageLoader2.loadImage(getContext(),topicSelectItem.getTopicMedia()+"!s1",topicSelectViewHolder.icon);
        // The tap reports the position captured at bind time. The listener field is read at click
        // time, so a listener set after binding still receives taps.
        topicSelectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TopicSelectAdapter.this.itemClickListener != null) {
                    TopicSelectAdapter.this.itemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    class TopicSelectViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private TextView commenceCount;
        private TextView subCount;
        private ImageView sameCityIcon;

        public TopicSelectViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view){
            title = (TextView)findView(view,R.id.txv_topic_select_title);
            commenceCount = (TextView)findView(view,R.id.txv_topic_select_commence_count);
            subCount = (TextView)findView(view,R.id.txv_topic_select_sub_count);
            sameCityIcon = (ImageView)findView(view,R.id.imv_topic_select_same_city);
            icon = (ImageView)findView(view,R.id.imv_topic_select_icon);
        }
    }

    /**
     * Receives the position that the tapped row was bound with.
     */
    public interface OnItemClickListener{
        void onItemClick(int index);
    }
}
