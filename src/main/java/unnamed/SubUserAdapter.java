/*
 * Shows the users held by BaseAdapter2 as avatars. Each item view is inflated from one avatar
 * layout and wrapped in an AvatarHolder. Each bind turns the user's path into an image URL and
 * loads it into that holder's ImageView through ImageLoader2.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;

/**
 * Row of the avatars of a topic's subscribers.
 */
public class SubUserAdapter extends BaseAdapter2<SquareTopicRespEntity.UserInfo> {

    public SubUserAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the layout_width and layout_height
        // attributes of the item layout's root are not applied here.
        return new AvatarHolder(View.inflate(getContext(), R.layout.item_dynamic_praise_user_avatar, null));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SquareTopicRespEntity.UserInfo user = getDataList().get(position);
        // The cast holds because onCreateItemViewHolder only ever creates AvatarHolder. The path
        // is handed to buildImageUrl unchecked.
        ImageLoader2.loadAvatar(getContext(), ImageLoader2.buildImageUrl(user.getPath()), ((AvatarHolder) holder).avatarView);
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        AvatarHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.ivIcon);
        }
    }
}
