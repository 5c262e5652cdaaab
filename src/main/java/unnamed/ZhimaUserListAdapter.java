/*
 * RecyclerView adapter that renders each UserInfo as a row with avatar, nickname, signature text
 * and an age and sex badge. createItemViewHolder inflates the row, and UserViewHolder finds its
 * four views once. bindItemViewHolder reads the user at the given position and sets all four
 * views, so a recycled row carries nothing over from its previous user.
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

import java.util.List;

public class ZhimaUserListAdapter extends BaseListAdapter<UserInfo> {
    public ZhimaUserListAdapter(Context context, List<UserInfo> userInfos) {
        super(context, userInfos);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int pos) {
        View userView = View.inflate(getContext(), R.layout.item_znum_list, null);
        return new UserViewHolder(userView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserViewHolder holder = (UserViewHolder) viewHolder;
        UserInfo user = getDataList().get(position);
        // The avatar is loaded through the image loader with a placeholder, the same call the
        // people adapter uses.
        ImageUrlLoader.loadWithPlaceholder(holder.iconView,
                user.getUser_pic(), 3);
        holder.nameView.setText(user.getUser_nickname());
        holder.subscribeView.setText(user.getSigner());
        // Age and sex are set separately on the same badge view.
        holder.sexAgeView.setAge(user.getAge());
        holder.sexAgeView.setSex(user.getSex());
    }


    public static class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView subscribeView;
        private SexAgeView sexAgeView;

        public UserViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Looks up the four child views by id; the row layout must contain all of them, or binding
         * fails on a null view.
         */
        private void bindViews(View userView) {
            this.iconView = (ImageView) userView.findViewById(R.id.ivUserIcon);
            this.nameView = (TextView) userView.findViewById(R.id.tvUserName);
            this.subscribeView = (TextView) userView.findViewById(R.id.tvSubScribe);
            this.sexAgeView = (SexAgeView) userView.findViewById(R.id.iv_sex_age_icon);
        }
    }
}
