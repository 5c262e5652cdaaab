/*
 * Binds a list of PeopleInfo rows into a RecyclerView through BaseListAdapter.
 * onCreateItemViewHolder inflates item_my_follow and caches its views in a FollowViewHolder.
 * onBindItemViewHolder then fills the avatar, nickname, sex and age, distance and last offline
 * time for the row's position. PeopleInfo extends UserInfo with a follow id, distance, offline
 * time and an attention status that can be changed.
 */
package com.nordenex.hepaiandroid.personal;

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

import unnamed.BaseListAdapter;
import unnamed.ImageUrlLoader;

/**
 * Rows of the users the current user follows (also the row type of the fans list).
 */
public class MyFollowAdapter extends BaseListAdapter<MyFollowAdapter.PeopleInfo> {

    public MyFollowAdapter(Context context, List<PeopleInfo> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater does not apply the layout params of the
        // row's XML root.
        return new FollowViewHolder(View.inflate(getContext(), R.layout.item_my_follow, null));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FollowViewHolder holder = (FollowViewHolder) viewHolder;
        // Reads the item at the adapter position straight from the data list, so position must lie
        // within that list's range.
        PeopleInfo people = getDataList().get(position);
        ImageUrlLoader.loadWithPlaceholder(holder.avatar, people.getUser_pic(), 3);
        holder.nickname.setText(people.getUser_nickname());
        holder.sexAge.setSex(people.getSex());
        holder.sexAge.setAge(people.getAge());
        holder.distance.setText(people.getDistance());
        // Shows the offline time text unchanged, with no formatting here.
        holder.time.setText(people.getH_offline_time());
    }

    static class FollowViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nickname;
        SexAgeView sexAge;
        TextView distance;
        TextView time;

        /**
         * Looks up each child view once per holder, so binding does not search the view tree
         * again.
         */
        FollowViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.ivUserIcon);
            nickname = (TextView) view.findViewById(R.id.tvUserName);
            sexAge = (SexAgeView) view.findViewById(R.id.ivSexAge);
            distance = (TextView) view.findViewById(R.id.tvDistance);
            time = (TextView) view.findViewById(R.id.tvTime);
        }
    }

    /** A followed user or a fan, as the follow lists return it. */
    public static class PeopleInfo extends UserInfo {
        private String a_user_id;
        private String distance;
        private String h_offline_time;
        /**
         * This is the only PeopleInfo field with a setter, so a row's follow state can change in
         * place after loading.
         */
        private int attention_status;

        public String getA_user_id() {
            return a_user_id;
        }

        public String getDistance() {
            return distance;
        }

        public String getH_offline_time() {
            return h_offline_time;
        }

        public int getAttention_status() {
            return attention_status;
        }

        public void setAttention_status(int attention_status) {
            this.attention_status = attention_status;
        }
    }
}
