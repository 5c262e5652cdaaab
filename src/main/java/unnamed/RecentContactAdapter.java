/*
 * Lists recent visitor records, joining each VisitorRecord with a ContactEntity matched by its
 * target user id. addContacts merges the given contacts into contactMap, then appends only the
 * records whose target has a contact; clearContacts empties both. A row shows the contact's name,
 * avatar, age, sex and signature, the record's last time, and a VIP badge with a name colour.
 * Tapping a row opens ConnectionMainActivity with ConnectionEditFragment for the target user.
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

public class RecentContactAdapter extends HeaderFooterAdapter2<VisitorRecord> {

    /**
     * Maps user id to contact; it only grows across calls to addContacts and is emptied by clearContacts.
     */
    private HashMap<String, ContactEntity> contactMap = new HashMap<>();

    public RecentContactAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_connection_recent, parent, false);
        RecentContactViewHolder viewHolder = new RecentContactViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        VisitorRecord visitorRecord = getDataList().get(position);
        ((RecentContactViewHolder) holder).bind(visitorRecord,position);
    }

    public void addContacts(ArrayList<VisitorRecord> entry, List<ContactEntity> contactEntities) {
        // Merging comes first so that records in the same call can match. For a repeated user id,
        // the later contact wins.
        if (ObjectUtils.isNotEmpty(contactEntities)) {
            for (ContactEntity contactEntity : contactEntities) {
                contactMap.put(contactEntity.getUserId(), contactEntity);
            }
        }
        if (ObjectUtils.isNotEmpty(entry)) {
            ArrayList<VisitorRecord> records = new ArrayList<>();
            for (VisitorRecord record : entry) {
                // Records are kept by target user id. With a contact for t1 and records targeting
                // t1 and t2, only the t1 record is added, and a contact from an earlier call
                // counts too.
                if (contactMap.containsKey(record.getTargetUserId())) {
                    records.add(record);
                }
            }
            // Appended after the current rows; records are not de-duplicated across calls.
            getDataList().addAll(records);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除数据
     */
    public void clearContacts() {
        getDataList().clear();
        // Clearing the map as well stops later calls from matching contacts from before the clear.
        contactMap.clear();
        notifyDataSetChanged();
    }

    class RecentContactViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        public RecentContactViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View holderView) {
            this.rootView = holderView;
            avatar = (ImageView) findView(holderView, R.id.imv_user_header);
            nameText = (TextView) findView(holderView, R.id.txv_user_name);
            signerText = (TextView) findView(holderView, R.id.txv_signer);
            timeText = (TextView) findView(holderView, R.id.txv_time);
            sexAgeView = (SexAgeView) findView(holderView, R.id.sex_age_view);
            vipIcon = (ImageView) findView(holderView, R.id.ivVip);
        }

        private ImageView avatar;
        private TextView nameText;
        private TextView signerText;
        private TextView timeText;
        private SexAgeView sexAgeView;
        private ImageView vipIcon;

        private void bind(final VisitorRecord record, int postion) {
            if (ObjectUtils.isNotEmpty(record)) {
                // Name, avatar, age, sex and signature come only from the contact, and are set
                // only when one is found.
                ContactEntity contactEntity = contactMap.get(record.getTargetUserId());
                if (ObjectUtils.isNotEmpty(contactEntity)) {
                    nameText.setText(contactEntity.getUserNackname());
                    // The picture path goes through formatUrl before loading.
                    ImageLoader2.displayImage(getContext(), ImageLoader2.formatUrl(contactEntity.getUserPic()),avatar);
                    sexAgeView.setAge(contactEntity.getAge());
                    sexAgeView.setSex(contactEntity.getSex());
                    signerText.setText(contactEntity.getSigner());
                }
                timeText.setText(record.getLastTime());
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FRG_NAME names the fragment for ConnectionMainActivity to host, and
                        // FRG_BUNDLE carries the target user id as USER_ID.
                        Intent intent = new Intent(getContext(), ConnectionMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("USER_ID",record.getTargetUserId());
                        intent.putExtra("FRG_NAME", ConnectionEditFragment.class.getName());
                        intent.putExtra("FRG_BUNDLE", bundle);
                        getContext().startActivity(intent);
                    }
                });
                // Levels 1 and 2 share the colour rule and differ only in badge image. An empty
                // colour string falls back to the color_ff2828 resource, and Color.parseColor
                // throws IllegalArgumentException on a string it cannot parse.
                if (record.getVip() == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.pic_vip1);
                    if (!TextUtils.isEmpty(record.getVipFontColor())) {
                        nameText.setTextColor(Color.parseColor(record.getVipFontColor()));
                    } else {
                        nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                } else if (record.getVip() == 2) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.pic_vip2);
                    if (!TextUtils.isEmpty(record.getVipFontColor())) {
                        nameText.setTextColor(Color.parseColor(record.getVipFontColor()));
                    } else {
                        nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                }else {
                    // Every other level hides the badge and sets the plain name colour, undoing
                    // any VIP styling left on a reused row.
                    vipIcon.setVisibility(View.GONE);
                    nameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                }
            }
        }
    }
}
