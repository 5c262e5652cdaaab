/*
 * Binds topic members into rows of a header-and-footer list adapter, showing the avatar, nickname
 * and a content line. Tapping a row opens a chat with that member's user id.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicMemberRespEntity;

public class TopicMemberAdapter extends HeaderFooterAdapter2<TopicMemberRespEntity> {

    public TopicMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so it gets no layout params from the list at this
        // point.
        View itemView = View.inflate(getContext(), R.layout.item_topic_members, null);
        return new MemberViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder memberViewHolder = (MemberViewHolder) holder;

        // Position indexes getDataList directly, and the avatar path is loaded as it is, with no
        // suffix added.
        final TopicMemberRespEntity topicMemberRespEntity = getDataList().get(position);
        ImageUrlLoader.load(memberViewHolder.iconView, topicMemberRespEntity.getPath());
        memberViewHolder.nameText.setText(topicMemberRespEntity.getUserNickname());
        memberViewHolder.contentText.setText(topicMemberRespEntity.getContent());

        // The listener is set on the holder's root, so the whole row can be tapped. It is replaced
        // on each bind, so it always captures the entity currently shown.
        memberViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), topicMemberRespEntity.getUserId());
            }
        });
    }

    /**
     * Keeps the root view and the three child views, all found once when the holder is created.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        private View itemRoot;
        private ImageView iconView;
        private TextView nameText;
        private TextView contentText;

        public MemberViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            itemRoot = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv_user_icon_item);
            nameText = (TextView) itemView.findViewById(R.id.tv_name_item);
            contentText = (TextView) itemView.findViewById(R.id.tv_content_item);
        }
    }
}
