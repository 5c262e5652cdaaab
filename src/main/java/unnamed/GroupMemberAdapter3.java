/*
 * Binds group members into a RecyclerView grid in which the last one or two positions are action
 * buttons instead of member avatars. setGroupInfo supplies the group id, owner and manager flags
 * and member count that the adapter keeps as shared state. bind reads isOwner to decide how many
 * trailing positions are buttons, and the add button's handler reads memberCount against size
 * limits. When the count is under the limit, the handler copies the current members into the
 * contact picker before starting it. Tapping a member opens a profile screen for that user's id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter3 extends HeaderFooterAdapter2<GroupMember2> {

    private FragmentManager fragmentManager;
    private Context context;
    private String groupId;
    private int memberCount;
    private boolean isManager;
    private boolean isOwner;

    public GroupMemberAdapter3(Context context, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_group_chat_setting_member, null);
        return new MemberViewHolder(root);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter position indexes the data list directly, so button positions also need an
        // entry here; bind returns early on a null entry and otherwise takes the name text from
        // it.
        List<GroupMember2> groupMembers = super.getDataList();
        GroupMember2 groupMember = groupMembers.get(position);
        ((MemberViewHolder) holder).bind(groupMember, position);
    }

    /**
     * Replaces the whole list rather than appending, so calling it twice with the same members
     * does not duplicate rows.
     */
    public void setMembers(ArrayList<GroupMember2> members) {
        clearItems();
        addAll(members);
    }

    /**
     * Only stores the values and triggers no rebind; rows bound before this call keep the button
     * layout worked out from the previous isOwner.
     */
    public void setGroupInfo(String groupId, boolean isOwner, int memberCount, boolean isManager) {
        this.groupId = groupId;
        this.isOwner = isOwner;
        this.memberCount = memberCount;
        this.isManager = isManager;
    }

    /**
     * Holders are recycled, so every bind resets layout params, image and click listener for
     * whichever role the position now has.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView nameText;
        private Resources resources;
        private LinearLayout headerBackground;

        public MemberViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            headerImage = (ImageView) findView(itemView, R.id.imv_user_header);
            nameText = (TextView) findView(itemView, R.id.txv_user_name);
            headerBackground = (LinearLayout) findView(itemView, R.id.lil_user_header_bg);
            // Resources are cached once per holder for the name color lookups in bind.
            resources = context.getResources();
        }


        private void bind(final GroupMember2 groupMember, int position) {
            if (!ObjectUtils.isNotNull(groupMember)) {
                return;
            }
            int reserveCount = isOwner ? 2 : 1;  // trailing items: add and delete buttons, or only the add button
            // For an owner with getItemCount() 10, reserveCount is 2 and the threshold is 10 - 2 -
            // 1 = 7, so positions 8 and 9 are buttons: 8 equals 10 - 2 and becomes add, 9 becomes
            // delete. For a non-owner only position 9 passes and becomes add.
            if (position > getItemCount() - reserveCount - 1) {
                // Button icons keep their own size inside the background drawable; the member
                // branch below switches back to filling the cell.
                headerImage.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                if (isOwner) {
                    if (position == getItemCount() - 2) {
                        headerImage.setImageResource(R.drawable.pic_group_add);
                        headerBackground.setBackgroundResource(R.drawable.btn_chat_voice_bg);
                        itemView.setOnClickListener(addClickListener);
                    } else {
                        headerImage.setImageResource(R.drawable.pic_group_delete);
                        headerBackground.setBackgroundResource(R.drawable.btn_chat_voice_bg);
                        itemView.setOnClickListener(deleteClickListener);
                    }
                } else {
                    headerImage.setImageResource(R.drawable.pic_group_add);
                    headerBackground.setBackgroundResource(R.drawable.btn_chat_voice_bg);
                    itemView.setOnClickListener(addClickListener);
                }
            } else {
                headerImage.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The stored picture value is turned into a full URL before loading into the
                // recycled ImageView.
                ImageLoader2.loadImage(context, ImageLoader2.getImageUrl(groupMember.getUserPic()), headerImage);
                // A new listener per bind captures this row's member, so the click opens the
                // profile of the member shown now.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyInfoActivity.class);
                        intent.putExtra("extra_user_id", groupMember.getUserId());
                        context.startActivity(intent);
                    }
                });
            }
            nameText.setText(groupMember.getUserNickname());
            // Any positive vip value switches the name to the highlight color; zero or negative
            // uses the default color.
            if (groupMember.getVip() > 0) {
                nameText.setTextColor(resources.getColor(R.color.color_ff2828));
            } else {
                nameText.setTextColor(resources.getColor(com.nordenex.base.R.color.color_2e2e2e));
            }


        }

        /**
         * Both listeners are created once per holder and reused on every bind, so they carry no
         * per-row state.
         */
        private View.OnClickListener addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectContacts();
            }
        };

        private View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick();
            }
        };
    }

    /**
     * Managers may add until memberCount exceeds 1000; everyone else is stopped once it exceeds
     * 500. An owner who is not a manager with 501 members gets the limit dialog, other members get
     * a toast, and exactly 500 still passes because the checks use >.
     */
    private void openSelectContacts() {

        if (isManager) {
            if (memberCount > 1000) {
                ToastUtils3.show("群人数已达上限！");
                return;
            }
        } else {
            if (memberCount > 500) {
                if (isOwner) {
                    GroupChatLimitDialog gcld = GroupChatLimitDialog.newInstance();
                    gcld.show(fragmentManager);
                } else {
                    ToastUtils3.show("群人数已达上限！");
                }
                return;
            }
        }
        ArrayList<ContactEntity> list = new ArrayList<ContactEntity>();
        // Reads the first memberCount entries of the data list, so the list must hold at least
        // that many; null entries are skipped and not copied.
        for (int i = 0; i < memberCount; i++) {
            GroupMember2 groupMember = getDataList().get(i);
            if (ObjectUtils.isNotNull(groupMember)) {
                ContactEntity ce = new ContactEntity();
                ce.setUserId(groupMember.getUserId());
                ce.setUserPic(groupMember.getUserPic());
                ce.setUserNackname(groupMember.getUserNickname());
                list.add(ce);
            }
        }

        Intent intent = new Intent(context, SelectContactsActivity.class);
        // The current members reach the picker through this static call and not the intent, so it
        // must happen before startActivity.
        SelectContactsActivity.replaceSelectedContacts(list);
        Bundle bundle = new Bundle();
        bundle.putInt("SELECT_CONTACTS_FROM_TYPE", 11);
        bundle.putInt("SELECT_CONTACTS_CHAT_MEMBER_COUNT", memberCount);
        bundle.putString("SELECT_CONTACTS_GROUD_ID", groupId);
        bundle.putBoolean("SELECT_CONTACTS_IS_SELECTED_NO_CHANGE", true);
        // The picker reads its options from this nested bundle under FRG_BUNDLE, not from
        // top-level extras.
        intent.putExtra("FRG_BUNDLE", bundle);
        context.startActivity(intent);

    }

    private void onDeleteClick() {
    }
}
