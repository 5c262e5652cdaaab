/*
 * Lists contacts for selection in the recent-contact row layout, each row showing an avatar, a
 * display name and a checkbox. The checkbox state belongs to the ContactSelector given at
 * construction. The data list holds ContactEntity objects directly, and each bind resets the row's
 * listeners and its checked state from the selector.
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

public class RecentContactSimpleAdapter extends HeaderFooterAdapter2<ContactEntity> {

    /**
     * Used in every bind and checkbox change without a null check, so it must be non-null.
     */
    private ContactSelector listener = null;

    public RecentContactSimpleAdapter(Context context, ContactSelector listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_connection_select_recent, parent, false);
        return new RecentContactSimpleViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactEntity entity = super.getDataList().get(position);
        RecentContactSimpleViewHolder contactViewHolder = (RecentContactSimpleViewHolder) holder;
        contactViewHolder.bind(entity, position);
    }

    class RecentContactSimpleViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private CheckBox checkBox;
        private View rootView;

        public RecentContactSimpleViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            initViews(rootView);
        }

        private void initViews(View rootView) {
            avatarView = (ImageView) RecentContactSimpleAdapter.this.findView(rootView, R.id.imv_user_header);
            nameView = (TextView) RecentContactSimpleAdapter.this.findView(rootView, R.id.txv_user_name);
            checkBox = (CheckBox) RecentContactSimpleAdapter.this.findView(rootView, R.id.chb_select);
        }

        public void bind(final ContactEntity contact, final int position) {
            if (EmptyUtil.isNotEmpty(contact)) {
                String avatar = contact.getUserPic();
                // The stored picture value is converted with ImageUtil.getImageUrl before it is
                // loaded.
                String url = ImageUtil.getImageUrl(avatar);
                ImageUtil.with(getContext()).load(url).into(avatarView);
                final String name;
                // A non-empty note name takes priority over the nickname, and this name also goes
                // to canSelectContactWithReason.
                if (TextUtils.isEmpty(contact.getNoteName())) {
                    name = contact.getUserNackname();
                } else {
                    name = contact.getNoteName();
                }
                nameView.setText(name);

                // Checking asks the selector and reverts to unchecked if it answers false.
                // Unchecking is reported through onContactSelected.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (listener.canSelectContactWithReason(contact, name) == false) {
                                checkBox.setChecked(false);
                            }
                        } else {
                            listener.onContactSelected(contact);
                        }
                    }
                });
                // The checked state is set from the selector on every bind because the holder is
                // reused for other contacts.
                if (listener.canSelectContact(contact)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row toggles the checkbox, which runs the same listener as a
                        // direct tap on the box.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            }
        }
    }
}
