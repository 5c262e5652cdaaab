/*
 * Lists contacts for selection, each row showing an avatar, a display name, a checkbox and,
 * optionally, a letter header. Selection state belongs to the ContactSelector passed to the
 * constructor. Each bind asks it whether the contact is selected, checking a box asks
 * canSelectContactWithReason and may be reverted, and unchecking is reported through
 * onContactSelected. Letter headers appear only after setShowIndex(true) and need a map from each
 * letter to the position of its group's first row, set through setIndexMap.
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

public class IndexedContactAdapter extends HeaderFooterAdapter2<ContactEntity> {

    /**
     * Off by default, so no header shows until setShowIndex(true) is called.
     */
    private boolean showIndex = false;
    /**
     * Every bind and every checkbox change calls this without a null check, so a non-null selector
     * is required.
     */
    private ContactSelector listener = null;
    /**
     * Maps a header letter string to the adapter position of the first contact in that group.
     * While it is null, every header stays hidden.
     */
    private HashMap<String, Integer> indexMap;

    public IndexedContactAdapter(Context context, ContactSelector listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_connection_select, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactEntity entity = super.getDataList().get(position);
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        contactViewHolder.bind(entity, position);
    }

    /**
     * Lists that EmptyUtil reports as empty are not passed on to the base class.
     */
    @Override
    public void addAll(ArrayList<ContactEntity> list) {
        if (EmptyUtil.isNotEmpty(list)) {
            super.addAll(list);
        }
    }

    /**
     * notifyDataSetChanged rebinds the rows so headers appear or disappear at once.
     */
    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        notifyDataSetChanged();
    }

    public boolean isShowIndex() {
        return showIndex;
    }

    /**
     * No notify is issued here, so a new map takes effect only when rows are next bound.
     */
    public void setIndexMap(HashMap<String, Integer> indexMap) {
        this.indexMap = indexMap;
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView indexView;
        private ImageView avatarView;
        private TextView nameView;
        private CheckBox checkBox;
        private View rootView;

        public ContactViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            initViews(rootView);
        }

        private void initViews(View rootView) {
            indexView = (TextView) IndexedContactAdapter.this.findView(rootView, R.id.txv_index);
            avatarView = (ImageView) IndexedContactAdapter.this.findView(rootView, R.id.imv_user_header);
            nameView = (TextView) IndexedContactAdapter.this.findView(rootView, R.id.txv_user_name);
            checkBox = (CheckBox) IndexedContactAdapter.this.findView(rootView, R.id.chb_select);
        }

        public void bind(final ContactEntity contact, final int position) {
            if (EmptyUtil.isNotEmpty(contact)) {
                String avatar = contact.getUserPic();
                String url = ImageUtil.getImageUrl(avatar);
                ImageUtil.loadAvatar(getContext(), url, avatarView);
                final String name;
                // A non-empty note name takes priority over the nickname. The chosen name is also
                // passed to the selector when the box is checked.
                if (TextUtils.isEmpty(contact.getNoteName())) {
                    name = contact.getUserNackname();
                } else {
                    name = contact.getNoteName();
                }
                nameView.setText(name);
                // Every branch below sets the header's visibility explicitly, so a recycled row
                // does not keep the header of the contact it showed before.
                if (showIndex) {
                    if (EmptyUtil.isNotEmpty(contact.getIndex())) {
                        // The index holds a character code that is unboxed and cast to char, so 65
                        // becomes 'A'.
                        char index = (char) (int) contact.getIndex();
                        // '_' groups entries without a letter; shown as '#'
                        if (index == '_') {
                            index = '#';
                        }
                        String indexText = String.valueOf(index);
                        if (EmptyUtil.isNotEmpty(indexMap)) {
                            // Example: with indexMap {"A"=0, "B"=3}, a 'B' contact at position 3
                            // shows the B header, one at position 4 hides it, and a letter absent
                            // from the map also hides it.
                            Integer indexPosition = indexMap.get(indexText);
                            if (EmptyUtil.isNotEmpty(indexPosition)) {
                                // only the first item of a letter group shows the letter
                                if (indexPosition == position) {
                                    indexView.setVisibility(View.VISIBLE);
                                    indexView.setText(indexText);
                                } else {
                                    indexView.setVisibility(View.GONE);
                                }
                            } else {
                                indexView.setVisibility(View.GONE);
                            }
                        } else {
                            indexView.setVisibility(View.GONE);
                        }
                    } else {
                        indexView.setVisibility(View.GONE);
                    }
                } else {
                    indexView.setVisibility(View.GONE);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // A false answer unchecks the box again, so the row does not stay
                            // checked against the selector's decision.
                            if (listener.canSelectContactWithReason(contact, name) == false) {
                                checkBox.setChecked(false);
                            }
                        } else {
                            // Unchecking is reported to the selector through onContactSelected.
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
                        // Tapping anywhere on the row toggles the box, which goes through the same
                        // listener as a direct tap on the checkbox.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            }
        }
    }
}
