/*
 * Shows avatars of users who praised a post, capped at twenty, and opens a chat with a user when a
 * row is tapped. Loading follows an optional DynamicItem policy. With no policy, or a policy of
 * type 0, the image loads at once. Otherwise the view first gets a placeholder color, the current
 * tagPosition as its tag and its URL as content description, and loads only when the policy does
 * not match the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;

import java.util.List;

public class PraiseAvatarAdapter extends BaseListAdapter<PraiseUserInfoRespEntity> {

    Context context;
    private int imageSize;
    private DynamicItem loadingPolicy;
    private int tagPosition;

    public PraiseAvatarAdapter(Context context, List<PraiseUserInfoRespEntity> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.item_dynamic_praise_user_avatar, null);
        AvatarViewHolder avatarViewHolder = new AvatarViewHolder(view);
        return avatarViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
        final PraiseUserInfoRespEntity entity = getDataList().get(position);
        // An exception is printed; any step after it, including the click listener, is skipped for
        // that bind.
        try {
            String url = ImageLoader2.buildImageUrl(entity.getUserPic());
            if (loadingPolicy != null
                    && loadingPolicy.getType() == 0) {
                avatarViewHolder.avatarView.setTag(null);
                ImageLoader2.loadImage(avatarViewHolder.avatarView.getContext(), url, avatarViewHolder.avatarView);
            } else {
                avatarViewHolder.avatarView.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.color_f0f0f0)));
                avatarViewHolder.avatarView.setTag(tagPosition);
                avatarViewHolder.avatarView.setContentDescription(url);
                if (loadingPolicy != null) {
                    // When the policy matches the view, nothing is loaded here and the placeholder
                    // color stays.
                    if (loadingPolicy.matches(avatarViewHolder.avatarView)) {
                        // do nothing
                    } else {
                        ImageLoader2.loadImage(avatarViewHolder.avatarView.getContext(), url, avatarViewHolder.avatarView);
                    }
                } else {
                    // Without a policy the tag set just above is cleared again before loading.
                    avatarViewHolder.avatarView.setTag(null);
                    ImageLoader2.loadImage(avatarViewHolder.avatarView.getContext(), url, avatarViewHolder.avatarView);
                }
            }
            avatarViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is turned into a string by concatenation, for the chat screen.
                    ChatNavigator.openUserChat(getContext(), entity.getUserId() + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Shows at most twenty avatars: a list of 35 gives 20, and a list of 7 gives 7.
        return getDataList().size() <= 20 ? getDataList().size() : 20;
    }

    public void setImageSize(int size) {
        this.imageSize = size;
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        Context context;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public AvatarViewHolder(View itemView, Context context) {
            super(itemView);
            bindViews(itemView);
            this.context = context;
        }

        private void bindViews(final View itemView) {
            avatarView = (ImageView) itemView.findViewById(R.id.ivIcon);
        }

    }

    /**
     * Read on each bind; rows already shown change only after they are bound again.
     */
    public void setLoadingPolicy(DynamicItem loadingPolicy) {
        this.loadingPolicy = loadingPolicy;
    }

    /**
     * Becomes the avatar tag on later binds that use the placeholder path.
     */
    public void setTagPosition(int tagPosition) {
        this.tagPosition = tagPosition;
    }

}
