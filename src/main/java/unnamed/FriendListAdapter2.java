/*
 * Lists new friends, joining each FriendEntry with a ContactEntity matched by user id. addFriends
 * first merges the contacts into contactMap, then appends only the entries whose user id has a
 * contact; clearAll empties both the rows and the map. A row shows the contact's name, avatar, age
 * and sex, the entry's source and add time, and a VIP badge with a name colour. Tapping a row
 * opens ConnectionMainActivity hosting ConnectionEditFragment for that user.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListAdapter2 extends HeaderFooterAdapter2<FriendEntry> {

    /**
     * Maps user id to contact; it only grows across calls to addFriends and is emptied by clearAll.
     */
    private HashMap<String, ContactEntity> contactMap = new HashMap<>();

    public FriendListAdapter2(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_connection_new_friend, parent, false);
        FriendViewHolder viewHolder = new FriendViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendEntry friendEntry = getDataList().get(position);
        ((FriendViewHolder) holder).bind(friendEntry,position);
    }

    public void addFriends(ArrayList<FriendEntry> entry, List<ContactEntity> contactEntities) {
        // Contacts are merged before filtering, so entries in this same call can match them. A
        // second contact with the same user id replaces the first.
        if (ObjectUtils.isNotEmpty(contactEntities)) {
            for (ContactEntity contactEntity : contactEntities) {
                contactMap.put(contactEntity.getUserId(), contactEntity);
            }
        }
        if (ObjectUtils.isNotEmpty(entry)) {
            ArrayList<FriendEntry> friends = new ArrayList<>();
            for (FriendEntry en : entry) {
                // With contacts for u1 and u2 and entries u1 and u3, only u1 is appended. An entry
                // also matches a contact kept from an earlier call.
                if (contactMap.containsKey(en.getUserId())) {
                    friends.add(en);
                }
            }
            // Rows are appended to those already shown, with no check for duplicates, so an entry
            // passed in twice is listed twice.
            getDataList().addAll(friends);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除数据
     */
    public void clearAll() {
        getDataList().clear();
        // The map is cleared with the rows so that a later addFriends cannot match contacts from
        // before the clear.
        contactMap.clear();
        notifyDataSetChanged();
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View holderView) {
            this.rootView = holderView;
            avatar = (ImageView) findView(holderView, R.id.imv_user_header);
            nameText = (TextView) findView(holderView, R.id.txv_user_name);
            fromText = (TextView) findView(holderView, R.id.txv_from);
            timeText = (TextView) findView(holderView, R.id.txv_time);
            sexAgeView = (SexAgeView) findView(holderView, R.id.sex_age_view);
            vipIcon = (ImageView) findView(holderView, R.id.ivVip);
        }

        private ImageView avatar;
        private TextView nameText;
        private TextView fromText;
        private TextView timeText;
        private SexAgeView sexAgeView;
        private ImageView vipIcon;

        private void bind(final FriendEntry friend, int postion) {
            if (ObjectUtils.isNotEmpty(friend)) {
                // Name, avatar, age and sex are set only when a contact is found for the user id.
                ContactEntity contactEntity = contactMap.get(friend.getUserId());
                if (ObjectUtils.isNotEmpty(contactEntity)) {
                    nameText.setText(contactEntity.getUserNackname());
                    // formatUrl is applied to the stored picture path before loading.
                    ImageLoader2.displayImage(getContext(), ImageLoader2.formatUrl(contactEntity.getUserPic()), avatar);
                    sexAgeView.setAge(contactEntity.getAge());
                    sexAgeView.setSex(contactEntity.getSex());
                }
                fromText.setText(friend.getFriendFrom());
                timeText.setText(friend.getAddTime());
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ConnectionMainActivity is told which fragment to host through FRG_NAME
                        // and gets the user id inside FRG_BUNDLE.
                        Intent intent = new Intent(getContext(), ConnectionMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("USER_ID",friend.getUserId());
                        intent.putExtra("FRG_NAME", ConnectionEditFragment.class.getName());
                        intent.putExtra("FRG_BUNDLE", bundle);
                        getContext().startActivity(intent);
                    }
                });
                // VIP levels 1 and 2 differ only in the badge image. An empty colour string falls
                // back to the color_ff2828 resource. Color.parseColor accepts forms such as
                // #RRGGBB and throws IllegalArgumentException on other strings.
                if (friend.getVip() == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.pic_vip1);
                    if (!TextUtils.isEmpty(friend.getVipFontColor())) {
                        nameText.setTextColor(Color.parseColor(friend.getVipFontColor()));
                    } else {
                        nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                } else if (friend.getVip() == 2) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.pic_vip2);
                    if (!TextUtils.isEmpty(friend.getVipFontColor())) {
                        nameText.setTextColor(Color.parseColor(friend.getVipFontColor()));
                    } else {
                        nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                } else {
                    // Any other level hides the badge and resets the name colour, so a reused row
                    // drops the styling of a VIP it showed before.
                    vipIcon.setVisibility(View.GONE);
                    nameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                }
            }
        }
    }
}
