/*
 * Lists users for the Z-number screen. Each row shows an avatar loaded through ImageUrlLoader with
 * a placeholder option, the nickname, the signature and a combined sex and age view. Tapping a row
 * opens a chat with that user, passing the user id as a string. Each holder looks up its views
 * once, and every bind fills them from the user at that position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.common.view.SexAgeView;

/**
 * Z号用户列表适配器
 */
public class UserListAdapter extends HeaderFooterAdapter2<UserInfo> {

    public UserListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's own root layout parameters are not
        // applied from a parent.
        View view = View.inflate(getContext(), R.layout.item_znum_list, null);
        UserViewHolder userHolder = new UserViewHolder(view);
        return userHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        UserViewHolder userHolder = (UserViewHolder) holder;
        // Final so the click listener below can capture this row's user.
        final UserInfo user = getDataList().get(position);
        // The third argument is passed through unchanged to ImageUrlLoader.
        ImageUrlLoader.loadWithPlaceholder(userHolder.avatarView, user.getUser_pic(), 3);
        userHolder.nameView.setText(user.getUser_nickname());
        userHolder.signerView.setText(user.getSigner());
        userHolder.sexAgeView.setAge(user.getAge());
        userHolder.sexAgeView.setSex(user.getSex());
        // A new listener on every bind keeps the tap tied to the user now at this position.
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), user.getUser_id() + "");
            }
        });
    }

    /**
     * Static, so it holds no reference to the adapter; all lookups happen in bindViews.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView signerView;
        private SexAgeView sexAgeView;

        public UserViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(final View itemView) {
            // Stores the same view that the base ViewHolder already keeps in its own itemView
            // field.
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            nameView = (TextView) itemView.findViewById(R.id.tvUserName);
            signerView = (TextView) itemView.findViewById(R.id.tvSubScribe);
            sexAgeView = (SexAgeView) itemView.findViewById(R.id.iv_sex_age_icon);
        }

    }

}
