/*
 * Shows chat groups as selectable rows, each with a group avatar, a name and a checkbox.
 * onCreateItemViewHolder builds a SelectViewHolder for each row, and onBindItemViewHolder hands it
 * the ChatGroup at that position. On every bind the checked state is taken from
 * ContactSelector.canSelect. A user check then goes through canSelectWithReason and an uncheck
 * through onSelected. Tapping anywhere on the row flips the checkbox, so it takes the same path as
 * tapping the box itself.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.messages.GroupEntity;

import java.util.ArrayList;

public class ContactSelectAdapter extends HeaderFooterAdapter2<ChatGroup> {

    /**
     * Shared by every row holder. bind and the checkbox listener call it with no null check, so a
     * non-null selector must be passed before any row is bound.
     */
    private ContactSelector selectListener = null;

    public ContactSelectAdapter(Context context, ContactSelector selectListener) {
        super(context);
        this.selectListener = selectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_connection_select_recent, parent, false);
        SelectViewHolder viewHolder = new SelectViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatGroup chatGroup = getDataList().get(position);
        ((SelectViewHolder) holder).bind(chatGroup, position);
    }

    /**
     * Finds its views once at creation. bind replaces both listeners each time because
     * RecyclerView reuses the holder for other groups.
     */
    class SelectViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        public SelectViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            bindViews(itemView);
        }

        private void bindViews(View holderView) {
            avatar = (ImageView) findView(holderView, R.id.imv_user_header);
            nameText = (TextView) findView(holderView, R.id.txv_user_name);
            checkBox = (CheckBox) findView(holderView, R.id.chb_select);
        }

        private ImageView avatar;
        private TextView nameText;
        private CheckBox checkBox;

        public void bind(final ChatGroup group, int position) {
            if (ObjectUtils.isNotEmpty(group)) {
                // The default group picture is set as the background first, so the row has a group
                // picture before the loaded avatar arrives.
                avatar.setBackgroundResource(R.mipmap.pic_headsculptures_groupchat);
                // The URL is the group-avatar base plus the group id. Memory and disk caching are
                // both skipped, so each bind fetches the image again.
                ImageLoader2.with(getContext()).load(ApiConfig2.ApiUrls.GROUP_AVATAR_URL+group.getGroupId())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(avatar);
                String groupName = group.getGroupName();
                // Without a group name, join the member names instead
                if (TextUtils.isEmpty(groupName)) {
                    // The member field is a JSON array parsed into member entities; when the
                    // parsed list is null or empty, the name stays as it was.
                    ArrayList<GroupEntity.GroupMemberEntity> members = (ArrayList<GroupEntity.GroupMemberEntity>) GsonUtils.fromJson(group.getMember(), new TypeToken<ArrayList<GroupEntity.GroupMemberEntity>>() {
                    }.getType());
                    if (ObjectUtils.isNotEmpty(members)) {
                        // For members Ann, Bo and Cy, the first pass sets "Ann" and each later
                        // pass appends after the separator, giving "Ann、Bo、Cy".
                        for (int i=0;i<members.size();i++) {
                            if(i == 0) {
                                groupName = members.get(i).getName();
                            }else {
                                groupName = groupName + "、" + members.get(i).getName();
                            }
                        }
                    }
                }
                nameText.setText(groupName);
                // A final copy is needed for the anonymous listener, since groupName itself is
                // reassigned above.
                final String finalGroupName = groupName;
                // The listener is removed before the checked state is restored, so the restore
                // triggers no callback, neither this group's nor one left from the holder's
                // previous group.
                checkBox.setOnCheckedChangeListener(null);
                if (selectListener.canSelect(group)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // If the selector refuses, the box is unchecked here. That fires this
                        // listener again with isChecked false, so onSelected is also called for
                        // the group.
                        if (isChecked) {
                            if (!selectListener.canSelectWithReason(group, finalGroupName)) {
                                checkBox.setChecked(false);
                            }
                        } else {
                            selectListener.onSelected(group);
                        }
                    }
                });
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping the box, instead of acting directly, sends row taps through the
                        // checkbox listener above.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            }
        }
    }
}
