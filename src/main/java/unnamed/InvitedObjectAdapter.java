/*
 * Shows each invited user as a row with only an avatar. onCreateItemViewHolder inflates the item
 * layout without a parent view. Each bind loads the user's picture URL into the icon through
 * ImageUrlLoader.loadWithPlaceholder. No text, click handling or other fields are bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.beans.UserInfo;

import java.util.List;

public class InvitedObjectAdapter extends BaseListAdapter<UserInfo> {
    Context context;

    public InvitedObjectAdapter(Context context, List<UserInfo> users) {
        super(context, users);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The inflate is done with a null parent, so the inflater does not apply layout_
        // attributes on the layout's root.
        View view = View.inflate(getContext(), R.layout.listitem_invited_object, null);
        InvitedObjectViewHolder userViewHolder = new InvitedObjectViewHolder(view);

        return userViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final InvitedObjectViewHolder userViewHolder = (InvitedObjectViewHolder) holder;
        final UserInfo user = getDataList().get(position);
        // The picture is loaded on every bind, so a recycled holder is given the current user's
        // picture.
        ImageUrlLoader.loadWithPlaceholder(userViewHolder.iconView,
                user.getUser_pic(),
                3);
    }

    public static class InvitedObjectViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        Context context;

        public InvitedObjectViewHolder (View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Only this constructor fills context. onCreateItemViewHolder uses the one-argument form,
         * so context stays null there.
         */
        public InvitedObjectViewHolder (View itemView, Context c) {
            super(itemView);
            context = c;
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
        }
    }


}
