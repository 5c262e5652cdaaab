/*
 * Lists recent visitor records for contact selection, with each row showing the matching contact's
 * avatar, name and a checkbox. The records are the adapter's data, but what a row displays comes
 * from contactMap, keyed by user id. updateData therefore fills the map first and then keeps only
 * the records that resolve to a contact. Selection state is read from, and reported to, the
 * ContactSelector given at construction.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentContactAdapter2 extends HeaderFooterAdapter2<VisitorRecord> {

    /**
     * Keyed by contact user id. updateData adds entries and nothing here removes them, so a record
     * can match a contact from an earlier load.
     */
    private HashMap<String, ContactEntity> contactMap = new HashMap<>();
    /**
     * Called in every bind without a null check, so it must be non-null.
     */
    private ContactSelector listener = null;

    public RecentContactAdapter2(Context context, ContactSelector listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_connection_select_recent, parent, false);
        return new RecentContactViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        VisitorRecord record = super.getDataList().get(position);
        // Looks up the contact by the record's target user id. A missing entry gives null, and
        // bind then leaves the row untouched.
        final ContactEntity contact = contactMap.get(record.getTargetUserId());
        RecentContactViewHolder contactViewHolder = (RecentContactViewHolder) holder;
        contactViewHolder.bind(contact, position);
    }

    /**
     * Same as updateData, for the items of the recent-contact list.
     */
    public void setContacts(List<RecentContactItem> items, List<ContactEntity> contactList) {
        // Copies the target user id, last time, VIP flag and VIP font color of each item into a
        // new VisitorRecord. No other record fields are set here.
        ArrayList<VisitorRecord> records = new ArrayList<>();
        for (RecentContactItem item : items) {
            VisitorRecord record = new VisitorRecord();
            record.setTargetUserId(item.getTargetUserId());
            record.setLastTime(item.getLastTime());
            record.setVip(item.getVip());
            record.setVipFontColor(item.getVipFontColor());
            records.add(record);
        }
        updateData(records, contactList);
    }

    public void updateData(ArrayList<VisitorRecord> recordList, List<ContactEntity> contactList) {
        // Contacts are merged before filtering so the filter below can see them. A later contact
        // with the same user id replaces the earlier one.
        if (EmptyUtil.isNotEmpty(contactList)) {
            for (ContactEntity contact : contactList) {
                contactMap.put(contact.getUserId(), contact);
            }
        }
        // A record list that EmptyUtil reports as empty leaves the current rows in place and
        // triggers no notify.
        if (EmptyUtil.isNotEmpty(recordList)) {
            // keep only records whose user is a known contact
            ArrayList<VisitorRecord> list = new ArrayList<>();
            for (VisitorRecord record : recordList) {
                // Example: records for users 7, 8 and 9, with contacts 7 and 9 known, give two
                // rows in the original record order.
                if (contactMap.containsKey(record.getTargetUserId())) {
                    list.add(record);
                }
            }
            // Replaces the existing rows, so a repeated load does not list its records twice.
            super.getDataList().clear();
            super.getDataList().addAll(list);
            notifyDataSetChanged();
        }
    }

    class RecentContactViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private CheckBox checkBox;
        private View rootView;

        public RecentContactViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            initViews(rootView);
        }

        private void initViews(View rootView) {
            avatarView = (ImageView) RecentContactAdapter2.this.findView(rootView, R.id.imv_user_header);
            nameView = (TextView) RecentContactAdapter2.this.findView(rootView, R.id.txv_user_name);
            checkBox = (CheckBox) RecentContactAdapter2.this.findView(rootView, R.id.chb_select);
        }

        public void bind(final ContactEntity contact, final int position) {
            if (EmptyUtil.isNotEmpty(contact)) {
                String avatar = contact.getUserPic();
                // The raw getUserPic value is passed straight to the image loader.
                ImageUtil.with(getContext()).load(avatar).into(avatarView);

                final String name;
                // A non-empty note name takes priority over the nickname. The same name is passed
                // to the selector when the box is checked.
                if (TextUtils.isEmpty(contact.getNoteName())) {
                    name = contact.getUserNackname();
                } else {
                    name = contact.getNoteName();
                }
                nameView.setText(name);

                // Attached after the initial setChecked, so that call does not run this listener
                // against the selector.
                checkBox.setOnCheckedChangeListener(null);
                if (listener.canSelectContact(contact)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // A false answer from the selector unchecks the box again.
                            if (listener.canSelectContactWithReason(contact, name) == false) {
                                checkBox.setChecked(false);
                            }
                        } else {
                            // Unchecking is reported through onContactSelected.
                            listener.onContactSelected(contact);
                        }
                    }
                });
                // A tap anywhere on the row toggles the checkbox and so runs the listener above.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            }
        }
    }
}
