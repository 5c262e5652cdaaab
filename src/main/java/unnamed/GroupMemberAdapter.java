/*
 * Shows a group chat's members as a list of avatars with names, where the last one or two list
 * entries are drawn as action buttons instead of people. The host sets admin status, edit mode,
 * group id, member limits and selected members, then loads data with replaceMembers. On every
 * bind, bindMemberViewHolder reads these flags to decide how many trailing positions are buttons
 * and which click handler each gets. Tapping a member opens MyInfoActivity. The add button runs
 * openContactPicker, which checks member limits first, and the manage button runs
 * openGroupMemberManager; both pass on groupId and selectedMembers.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroid.messages.GroupChatInfoActivity;
import com.nordenex.hepaiandroid.messages.GroupChatInfoEntity;
import com.nordenex.hepaiandroid.messages.GroupMembersActivity;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;

import java.util.ArrayList;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder> {
    /**
     * Used to inflate item views and start activities; openGroupMemberManager also casts it to
     * GroupChatInfoActivity so that activity receives the result.
     */
    private Context context;
    /**
     * Needed only to show GroupChatLimitDialog when an admin hits the normal-group limit.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds real members plus the trailing entries shown as buttons, since getItemCount is simply
     * this list's size.
     */
    private ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity> members = new ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity>();

    private String groupId;
    private boolean admin = false;
    private boolean largeGroup = false;//大额群限制人数
    /**
     * Not derived from members.size(): it is set through setMemberLimit, compared against the 1000
     * and 500 limits in openContactPicker and forwarded to the contact picker.
     */
    private int memberCount = 0;
    private boolean editMode; // 是否在删除群成员模式下

    /**
     * Kept apart from members; copied into ContactEntity objects for the picker and passed as-is
     * to the member manager screen.
     */
    private ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity> selectedMembers = new ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity>();

    public GroupMemberAdapter(Context context, FragmentManager fm) {
        this.context = context;
        this.fragmentManager = fm;
    }

    // 设置是否为删除群成员模式
    public void setEditMode(boolean isEditModread) {
        // Nothing is refreshed here, so rows already bound keep their old buttons until the
        // adapter is notified, for example through replaceMembers.
        this.editMode = isEditModread;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        // There is a single view type, so the type argument is ignored.
        return createMemberViewHolder(viewgroup, i);
    }

    public MemberViewHolder createMemberViewHolder(ViewGroup viewgroup, int i) {
        // Inflated without a parent, so the item root's layout_width and layout_height attributes
        // are dropped and RecyclerView gives the view its default layout params.
        View view = ViewGroup.inflate(context, R.layout.item_group_chat_info_member, null);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder memberViewHolder, int i) {
        bindMemberViewHolder(memberViewHolder, i);
    }

    public void bindMemberViewHolder(MemberViewHolder viewholder, final int pos) {
        // Fetched even for button positions, because their entry's nickname is still shown below.
        final GroupChatInfoEntity.GroupChatInfoMemberEntity member = members.get(pos);
        // Holders are recycled between member rows and button rows, so handlers left from an
        // earlier binding are cleared first. setClickable(false) is needed as well, because
        // clearing a listener does not reset the clickable flag that setting it turned on.
        viewholder.itemView.setOnClickListener(null);
        viewholder.itemView.setClickable(false);
        viewholder.actionBackground.setOnClickListener(null);
        viewholder.actionBackground.setClickable(false);
        viewholder.avatarView.setOnClickListener(null);
        viewholder.avatarView.setClickable(false);
        // 添加占位为1
        // 管理员 非删除模式 下+“+”"-"占位为2，
        int addHolder = admin ? 2 : 1;// 根据是否管理员，添加成员占位+1
        // deleteHolder is the number of trailing button positions. It is 2 for an admin outside
        // edit mode (add and manage), 1 for an admin in edit mode (manage only), 1 for a non-admin
        // outside edit mode (add only) and 0 for a non-admin in edit mode.
        int deleteHolder;
        if (editMode) {// 删除成员模式,只有管理员（退出编辑模式按钮）
            deleteHolder = admin ? 1 : 0;
        } else {// 非删除成员模式，判断增加成员和删除成员
            deleteHolder = addHolder;// 非删除模式最后+”+”，+”-“，占位2；
        }

        // 末尾的占位按钮
        if (pos > getItemCount() - deleteHolder - 1) {// 占位按钮
            // 宽高包裹内容
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // With 6 entries and deleteHolder 2, positions 4 and 5 exceed 6-2-1=3 and become
            // buttons. Buttons wrap their content while member avatars fill their parent; both
            // branches set params because a recycled holder may have served the other role.
            viewholder.avatarView.setLayoutParams(itemParams);

            if (admin) {
                // 群为管理员身份
                if (editMode) {
                    // 编辑成员模式下，删除成员
                    viewholder.avatarView.setImageResource(R.drawable.pic_group_delete);
                    // An admin in edit mode has one trailing slot, and tapping anywhere on the
                    // item opens the member manager.
                    viewholder.actionBackground.setBackgroundResource(R.drawable.btn_chat_voice_bg);
                    viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openGroupMemberManager();
                        }
                    });

                } else {
                    // 可添加、删除成员
                    if (pos == getItemCount() - 2) {
                        // 添加
                        viewholder.avatarView.setImageResource(R.drawable.pic_group_add);
                        // With two trailing slots, the second-to-last entry (getItemCount()-2) is
                        // the add button and the last one is the manage button. The add handler
                        // sits on actionBackground, while the manage handler sits on the whole
                        // item.
                        viewholder.actionBackground.setBackgroundResource(R.drawable.btn_chat_voice_bg);
                        viewholder.actionBackground.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openContactPicker();
                            }
                        });
                    } else {// 删除按钮进入编辑模式
                        // 编辑成员
                        viewholder.avatarView.setImageResource(R.drawable.pic_group_delete);
                        viewholder.actionBackground.setBackgroundResource(R.drawable.btn_chat_voice_bg);
                        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openGroupMemberManager();
                            }
                        });
                    }
                }
            } else {
                if (!editMode) {// 可添加、删除成员
                    // 添加成员
                    viewholder.avatarView.setImageResource(R.drawable.pic_group_add);
                    // A non-admin has at most one trailing slot, and it is always the add button.
                    viewholder.actionBackground.setBackgroundResource(R.drawable.btn_chat_voice_bg);
                    viewholder.actionBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openContactPicker();
                        }
                    });

                }
                // 非管理员成员在编辑模式下，不可做任何操作，此处编辑模式只有管理员需要
            }

        } else {// 成员
            // Only member rows load a picture and react to avatar taps; the tap sends user_id
            // under "extra_user_id".
            ImageUrlLoader.load(viewholder.avatarView, member.getUser_pic());
            // 宽高充满父布局
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            viewholder.avatarView.setLayoutParams(itemParams);
            // 进入成员详情信息
            viewholder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 去个人信息
                    Intent intent = new Intent(context, MyInfoActivity.class);
                    intent.putExtra("extra_user_id", member.getUser_id());
                    context.startActivity(intent);
                }
            });

        }
        // Runs for every position, so the trailing button entries also show their entry's nickname
        // as a label.
        viewholder.nameView.setText(member.getUser_nickname());
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * The list is swapped and redrawn only when ObjectUtils.isNotEmpty accepts the incoming list.
     * Otherwise the current members stay in place and false is returned. The incoming entries are
     * copied into this adapter's own list.
     */
    public boolean replaceMembers(ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity> incomming) {
        boolean replaced = false;
        if (ObjectUtils.isNotEmpty(incomming)) {
            members.clear();
            replaced = members.addAll(incomming);
            notifyDataSetChanged();
        }
        return replaced;
    }

    public void setGroupId(String id) {
        groupId = id;
    }

    /**
     * Like setEditMode, this does not redraw rows; it changes the trailing button count on the
     * next bind.
     */
    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * 限制群最大人数
     */
    public void setMemberLimit(boolean largeGroup, int memberCount) {
        // Both values are only read when the add button is tapped.
        this.largeGroup = largeGroup;
        this.memberCount = memberCount;
    }

    public void setSelectedMembers(ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity> members) {
        // A list that ObjectUtils.isNotEmpty rejects leaves the previous selection unchanged
        // rather than clearing it.
        if (ObjectUtils.isNotEmpty(members)) {
            this.selectedMembers.clear();
            this.selectedMembers.addAll(members);
        }
    }

    // 去添加群成员
    private void openContactPicker() {
        // The limits are strict comparisons: a large group is refused only above 1000, so 1000
        // itself passes, and other groups above 500. For example, memberCount 501 in a normal
        // group stops here, showing GroupChatLimitDialog to an admin and a toast to anyone else.
        if (largeGroup){
            if (memberCount > 1000){
                ToastUtils3.show("群人数已达上限！");
                return;
            }
        }else {
            if (memberCount > 500) {
                if (admin){//群主可以提升添加上限
                    GroupChatLimitDialog.newInstance().showDialog(fragmentManager);
                    return;
                }else {
                    ToastUtils3.show("群人数已达上限！");
                }
                return;
            }
        }

        // 转换成员为ContactEntity，以显示在已选联系人中
        ArrayList<ContactEntity> selectedContacts = new ArrayList<ContactEntity>();
        // Each selected member becomes a ContactEntity carrying only id, picture and nickname, so
        // the picker can show them as already chosen.
        int len = selectedMembers.size();
        for (int i = 0; i < len; i ++) {
            ContactEntity c = new ContactEntity();
            c.setUserId(selectedMembers.get(i).getUser_id());
            c.setUserPic(selectedMembers.get(i).getUser_pic());
            c.setUserNackname(selectedMembers.get(i).getUser_nickname());
            selectedContacts.add(c);
        }

        Intent intent = new Intent(context, SelectContactsActivity.class);
        // The preselected contacts go through this static call rather than the intent, and it
        // happens before the activity starts.
        SelectContactsActivity.replaceSelectedContacts(selectedContacts);
        Bundle bundle = new Bundle();
        // The picker options are nested in a Bundle stored under "FRG_BUNDLE", with the member
        // count and group id alongside.
        bundle.putInt("SELECT_CONTACTS_FROM_TYPE", 11);
        bundle.putInt("SELECT_CONTACTS_CHAT_MEMBER_COUNT", memberCount);// 传递群显示成员个数
        bundle.putString("SELECT_CONTACTS_GROUD_ID", groupId);// 传递群id
        bundle.putBoolean("SELECT_CONTACTS_IS_SELECTED_NO_CHANGE", true);
        intent.putExtra("FRG_BUNDLE", bundle);
        context.startActivity(intent);

    }

    // 去群成员管理界面
    private void openGroupMemberManager() {
        // Sends the current selection and group id with operation code 1002. The screen is started
        // through GroupChatInfoActivity with request code 10000, so that activity gets the result.
        Intent intent = new Intent(context, GroupMembersActivity.class);
        intent.putExtra("KEY_GROUP_MEMBER_OPERATION", 1002);
        intent.putExtra("KEY_GROUP_MEMBER", selectedMembers);
        intent.putExtra("KEY_GROUP_MEMBER_ID", groupId);
        ((GroupChatInfoActivity) context).startActivityForResult(intent, 10000);


    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        private RoundImageViewByXfermode avatarView;
        private TextView nameView;
        private LinearLayout actionBackground;

        public MemberViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatarView = (RoundImageViewByXfermode) itemView.findViewById(R.id.imv_user_header);
            nameView = (TextView) itemView.findViewById(R.id.txv_user_name);
            actionBackground = (LinearLayout) itemView.findViewById(R.id.lil_user_header_bg);
        }
    }

    private void showVipDialog(String dialogTxt) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment("提示", dialogTxt);
        alertDialogFragment.setConfirmText("免费获取VIP");
        alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                Intent intent = new Intent(context, PersonalVipCenterActivity.class);
                context.startActivity(intent);
            }
        });
        alertDialogFragment.setOutsideCancelable(false);
        alertDialogFragment.showDialog(fragmentManager);
    }
}
