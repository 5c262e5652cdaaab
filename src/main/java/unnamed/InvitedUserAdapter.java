/*
 * Binds invited users into rows with an avatar, nickname, sex and age badge, and signature.
 * Tapping the row's root opens a chat with that user through ChatNavigator.openUserChat. Each bind
 * sets every shown field and replaces the click listener, so a recycled holder carries nothing
 * over from the previous user.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.common.view.SexAgeView;

import java.util.List;

public class InvitedUserAdapter extends BaseListAdapter<UserInfo> {
    Context context;

    public InvitedUserAdapter(Context context, List<UserInfo> users) {
        super(context, users);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The inflate is done with a null parent, so layout_ attributes on the layout's root are
        // not applied.
        View view = View.inflate(getContext(), R.layout.item_friend_invited, null);
        InvitedUserViewHolder userViewHolder = new InvitedUserViewHolder(view);

        return userViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final InvitedUserViewHolder userViewHolder = (InvitedUserViewHolder) holder;
        final UserInfo user = getDataList().get(position);
        ImageUrlLoader.loadWithPlaceholder(userViewHolder.iconView,
                user.getUser_pic(),
                3);

        userViewHolder.nameView.setText(user.getUser_nickname());
        // Sex and age are passed to the custom SexAgeView separately, and the view decides how to
        // show them.
        userViewHolder.sexAgeView.setSex(user.getSex());
        userViewHolder.sexAgeView.setAge(user.getAge());
        userViewHolder.signerView.setText(user.getSigner());

        // The listener captures this bind's user, so a reused holder opens the chat of the user it
        // shows now.
        userViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), user.getUser_id());
            }
        });
    }

    public static class InvitedUserViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private ImageView iconView;
        private TextView nameView;
        private SexAgeView sexAgeView;
        private TextView signerView;

        Context context;

        public InvitedUserViewHolder (View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Only this constructor sets context. The adapter creates holders with the one-argument
         * form.
         */
        public InvitedUserViewHolder (View itemView, Context c) {
            super(itemView);
            context = c;
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            iconView = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            sexAgeView = (SexAgeView) itemView.findViewById(R.id.iv_sex_age_icon_item_invitation_meeting);
            // The cast requires rlRoot in the layout to be a RelativeLayout, or binding throws
            // ClassCastException.
            rootView = (RelativeLayout) itemView.findViewById(R.id.rlRoot);
            signerView = (TextView) itemView.findViewById(R.id.tvSigner);
        }
    }


}
