/*
 * Shows and edits the settings of one group chat, whose id comes from the KEY_GROUP_ID intent
 * extra. createContentView hides the layout, onCreate wires views and listeners, and each onResume
 * shows a loading dialog and posts a group-info request whose first entity bindGroupInfo spreads
 * over the views, the member grid and isAdmin before the layout is revealed. Taps and checkbox
 * changes go through clickListener and checkedListener to dialogs and requests: the group name
 * uses a form POST, while nickname, pin and message reminder use a JSON setting POST. Leaving the
 * group finishes with RESULT_EXIT_GROUP. Handlers read groupInfo and isAdmin, so they rely on a
 * load having succeeded.
 */
package com.nordenex.hepaiandroid.messages;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ApiConfig;
import unnamed.AlertDialogFragment;
import unnamed.ProgressDialog;
import unnamed.HttpClient;
import unnamed.HttpRequester;
import unnamed.PagedResponse;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.UnreadMessageManager;
import unnamed.SpanUtils;
import unnamed.ToastUtils2;
import unnamed.GroupMemberAdapter;
import unnamed.ApiConfig2;
import unnamed.FilterBuilder;
import unnamed.BaseResponse2;
import unnamed.IMManager;
import unnamed.ApiCallback;
import unnamed.ApiRequestBuilder;
import unnamed.ClubCoverEditFragment;
import unnamed.Conversation;
import unnamed.MessageSender;
import unnamed.EventBus2;
import unnamed.ObjectUtils;
import unnamed.GroupMember;
import unnamed.GroupMemberUtils;
import unnamed.UserInfoManager;

public class GroupChatInfoActivity extends MyBaseActivity {
    private TextView allMembersText, groupNameText, nicknameText, clearChatText;
    private ImageView arrowImage;
    private CheckBox topCheckBox, newMessageHintCheckBox;
    /**
     * Re-read from the intent on every load and sent as group_id in each request; it also keys the
     * IM, event-bus and unread-count calls.
     */
    private String groupId;

    private ProgressDialog loadingDialog;
    private View contentView;

    private GroupMemberAdapter membersAdapter;

    public static final String KEY_GROUP_ID = "KEY_GROUP_ID";

    /**
     * Set on each bind and true only when a logged-in account's user id equals the group's creator
     * id; it gates renaming, the remove cell, the grid size and the exit message.
     */
    private boolean isAdmin = false;

    private RecyclerView membersRecycler;

    /**
     * onActivityResult reloads only when this request code arrives together with
     * RESULT_GROUP_CHANGED.
     */
    public static final int REQUEST_GROUP_EDIT = 10000;
    public static final int RESULT_GROUP_CHANGED = 10001;
    /**
     * Set just before finish after a successful exit, so the caller can tell the group was left.
     */
    public static final int RESULT_EXIT_GROUP = 10;
    private Conversation conversation;
    /**
     * First entity of the last successful load; click and dialog handlers dereference it without a
     * null check.
     */
    private GroupChatInfoEntity groupInfo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds views, including a fresh adapter, before reloading so the grid and labels come
        // from the new data.
        if (requestCode == REQUEST_GROUP_EDIT && resultCode == RESULT_GROUP_CHANGED) {
            initViews();
            loadGroupInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The status is content, but the inflated layout stays invisible until loadGroupInfo
        // succeeds.
        setCompStatus(CompStatus.CONTENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so edits made on other screens show up.
        showLoading();
        loadGroupInfo();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView = inflater.inflate(R.layout.activity_group_chat_info, null);
        // Kept invisible so no half-filled labels show before the first successful load.
        contentView.setVisibility(View.INVISIBLE);
        return contentView;
    }

    /**
     * The unchecked cast takes its type from the assignment target, so a view of the wrong class
     * throws ClassCastException at the caller's assignment.
     */
    private <T> T findView(int id) {
        return (T) findViewById(id);
    }

    private void initViews() {
        setTitle("群聊信息");
        getTitleBar();

        membersRecycler = findView(R.id.rcvGroupMembers);
        // Four columns; bindGroupInfo caps the cells at eight, which gives at most two rows.
        membersRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        membersAdapter = new GroupMemberAdapter(this, getSupportFragmentManager());
        membersRecycler.setAdapter(membersAdapter);

        allMembersText = findView(R.id.txvAllMembers);
        groupNameText = findView(R.id.txvGroupChatName);
        nicknameText = findView(R.id.txvGroupChatNickname);
        clearChatText = findView(R.id.txvClearChat);
        arrowImage = findView(R.id.imvArrowGroupChatName);

        allMembersText.setOnClickListener(clickListener);
        groupNameText.setOnClickListener(clickListener);
        nicknameText.setOnClickListener(clickListener);
        clearChatText.setOnClickListener(clickListener);

        topCheckBox = findView(R.id.chbChatTop);
        newMessageHintCheckBox = findView(R.id.chbNewMessageHint);
        // Listeners are attached before any bind, so bindGroupInfo's setChecked calls reach
        // checkedListener whenever they change a box's state.
        topCheckBox.setOnCheckedChangeListener(checkedListener);
        newMessageHintCheckBox.setOnCheckedChangeListener(checkedListener);
        Button exit = findView(R.id.btnExit);
        exit.setOnClickListener(clickListener);

        // The row around the nickname opens the same nickname dialog as the label itself.
        RelativeLayout txvGroupChatNickname_layout = findView(R.id.txvGroupChatNickname_layout);
        txvGroupChatNickname_layout.setOnClickListener(clickListener);
    }

    private void loadGroupInfo() {
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        RequestParams params = ApiConfig.newParams(this);
        PagedResponse<GroupChatInfoEntity> response = new PagedResponse<>(GroupChatInfoEntity.class);
        HttpRequester requester = new HttpClient(this, response);
        String url = HttpClient.buildUrl(ApiConfig.GROUP_INFO_URL, params);

        params.put("group_id", groupId);

        // The response is parsed as a list of entities, of which only the first is used.
        requester.post(url, params, new ResponseCallback2<ArrayList<GroupChatInfoEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<GroupChatInfoEntity> result) {
                // On a null or empty list nothing is bound and visibility is left as it was, so a
                // first load stays hidden; only the loading dialog closes.
                if (ObjectUtils.isNotNull(result) && result.size() > 0) {
                    groupInfo = result.get(0);
                    bindGroupInfo(groupInfo);

                    contentView.setVisibility(View.VISIBLE);
                }
                hideLoading();
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMsg) {
                super.onError(e, errorCode, errorMsg);
                // A failed load hides the content even if an earlier load had shown it.
                contentView.setVisibility(View.INVISIBLE);
                hideLoading();
                ToastUtils2.showMessage(errorMsg);
            }
        });
    }

    private void bindGroupInfo(final GroupChatInfoEntity info) {
        String allMembersLabel = "查看全部成员(" + info.getMember_count() + ")";
        // The prefix up to and including "(" is seven characters, so indices 7 to length-1 cover
        // only the count: for "查看全部成员(12)", length 10, the span runs 7 to 9 over "12".
        SpannableString spanAllMembers = SpanUtils.withForegroundColor(allMembersLabel, 7, allMembersLabel.length() - 1, getResources().getColor(R.color.color_ff2828));
        allMembersText.setText(spanAllMembers);
        Account account = AccountManager.getInstance().getAccount();

        // An empty group nickname falls back to the account's own nickname; with no account the
        // label keeps its previous text.
        if (TextUtils.isEmpty(info.getCurrent_name())) {
            if (ObjectUtils.isNotNull(account)) {
                nicknameText.setText(account.getUser_nickname());
            }
        } else {
            nicknameText.setText(info.getCurrent_name());
        }
        // VIP levels 1 and 2 use the server's font colour or a red fallback; any other level gets
        // the plain dark colour. Color.parseColor throws IllegalArgumentException on text it
        // cannot parse.
        if (info.getVip() == 1) {
            if (!TextUtils.isEmpty(info.getVip_font_color())) {
                nicknameText.setTextColor(Color.parseColor(info.getVip_font_color()));
            } else {
                nicknameText.setTextColor(getResources().getColor(R.color.color_ff2828));
            }
        } else if (info.getVip() == 2) {
            if (!TextUtils.isEmpty(info.getVip_font_color())) {
                nicknameText.setTextColor(Color.parseColor(info.getVip_font_color()));
            } else {
                nicknameText.setTextColor(getResources().getColor(R.color.color_ff2828));
            }
        } else {
            nicknameText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
        }
        // Only is_top == 1 counts as pinned.
        topCheckBox.setChecked(info.getIs_top() == 1);
        newMessageHintCheckBox.setChecked(info.isMsgRemind());
        // The title defaults to "群聊(n)" and becomes "name(n)" when a group name is set.
        String groupName = "群聊(" + info.getMember_count() + ")";
        // A blank name shows the "未设置" placeholder in grey instead of an empty label.
        if (SpanUtils.isBlank(info.getGroup_name())) {
            groupNameText.setText("未设置");
            groupNameText.setTextColor(getResources().getColor(R.color.color_c3c3c3));
        } else {
            groupNameText.setText(info.getGroup_name());
            groupName = info.getGroup_name() + "(" + info.getMember_count() + ")";
        }

        setTitle(groupName);
        EventBus2.getInstance().post(new FilterBuilder().withKeyword(groupName));
        // With no account logged in, the user is not treated as the admin.
        isAdmin = ObjectUtils.isNotNull(account) && account.getUser_id().equals(info.getCreate_user_id());
        if (isAdmin) {
            groupNameText.setOnClickListener(clickListener);
            arrowImage.setVisibility(View.VISIBLE);
        }

        ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity> memberEntities = new ArrayList<>();

        ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity> list = info.getMembers_list_head();
        // leave grid cells free for the add / remove entries
        int maxMember = info.isClubGroupCHat() ? (isAdmin ? 7 : 8) : (isAdmin ? 6 : 7);
        // Every case leaves at most eight cells: club member 8, club admin 7 plus remove, other
        // member 7 plus add, other admin 6 plus add and remove. A plain group with 10 heads seen
        // by its admin shows the first 6.
        if (ObjectUtils.isNotNull(list)) {
            if (list.size() > maxMember) {
                for (int i = 0; i < maxMember; i++) {
                    memberEntities.add(list.get(i));
                }
            } else {
                memberEntities.addAll(list);
            }
        }
        membersAdapter.setEditMode(info.isClubGroupCHat());
        membersAdapter.setAdmin(isAdmin);
        membersAdapter.setGroupId(groupId);
        // Any nonzero VIP value counts as VIP, and the count is parsed with Integer.parseInt,
        // which throws NumberFormatException unless it is integer text.
        membersAdapter.setMemberLimit(info.getVip() == 0 ? false : true, Integer.parseInt(info.getMember_count()));
        // The adapter gets the full head list here, while only the capped list is shown in the
        // grid.
        membersAdapter.setSelectedMembers(info.getMembers_list_head());

        // Placeholder entries carry only a nickname and go after the real members: add first for
        // non-club groups, then remove for admins.
        if (!info.isClubGroupCHat()) {
            GroupChatInfoEntity.GroupChatInfoMemberEntity addMember = new GroupChatInfoEntity.GroupChatInfoMemberEntity();
            addMember.setUser_nickname("添加");
            memberEntities.add(addMember);
        }
        if (isAdmin) {
            GroupChatInfoEntity.GroupChatInfoMemberEntity removeMember = new GroupChatInfoEntity.GroupChatInfoMemberEntity();
            removeMember.setUser_nickname("移出");
            memberEntities.add(removeMember);
        }
        membersAdapter.replaceMembers(memberEntities);

        // More than four cells need a second grid row, so the taller height is used; otherwise one
        // row's height is used.
        if (memberEntities.size() > 4) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) membersRecycler.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.bdp_190);
            membersRecycler.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) membersRecycler.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.bdp_100);
            membersRecycler.setLayoutParams(params);
        }

        // Broadcast after every successful bind, including reloads.
        sendBroadcast(new Intent("action_update_my_groupcontacts"));

        if (!TextUtils.isEmpty(groupId)) {
        }
    }

    /**
     * One dialog instance is reused, and the isAdded check stops it from being shown twice when
     * loads overlap.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog();
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * dismissAllowingStateLoss lets network callbacks close the dialog even after the activity's
     * state was saved.
     */
    private void hideLoading() {
        if ((loadingDialog != null) && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the full member list with the head list, id, count, admin and VIP flags;
                // the add button shows only for non-club groups.
                case R.id.txvAllMembers:
                    Intent intent = new Intent(GroupChatInfoActivity.this, GroupMembersActivity.class);
                    intent.putExtra("KEY_GROUP_MEMBER", groupInfo.getMembers_list_head());
                    intent.putExtra("KEY_GROUP_MEMBER_ID", groupId);
                    intent.putExtra("EXTRA_GROUP_CHAT_MEMBER_COUNT", groupInfo.getMember_count());
                    intent.putExtra("EXTRA_GROUP_CHAT_IS_ADMIN", isAdmin);
                    intent.putExtra("EXTRA_GROUP_CHAT_IS_ADMIN_VIP", groupInfo.getVip() == 0 ? false : true);
                    intent.putExtra("KEY_GROUP_MEMBER_SHOW_ALL", true);
                    intent.putExtra("EXTRA_SHOW_TITLE_BAR_ADD", !groupInfo.isClubGroupCHat());
                    GroupChatInfoActivity.this.startActivity(intent);
                    break;
                case R.id.txvGroupChatName:
                    // For non-admins the tap does nothing.
                    if (isAdmin) {
                        if (groupInfo.isClubGroupCHat()) {
                            showClubNameTip();
                        } else {
                            showEditGroupNameDialog();
                        }
                    }
                    break;
                case R.id.txvGroupChatNickname:
                case R.id.txvGroupChatNickname_layout:
                    showEditNicknameDialog();
                    break;
                case R.id.txvClearChat:
                    showClearChatDialog();
                    break;
                case R.id.btnExit:
                    showExitDialog();
                    break;
            }
        }
    };

    private void showClubNameTip() {
        AlertDialogFragment fragment = new AlertDialogFragment("提示", "俱乐部群聊名称不可单独修改，仅可通过修改俱乐部名字来修改群聊名");
        fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                // The club cover editor opens only when the group has a club id.
                if (!TextUtils.isEmpty(groupInfo.getClubId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CLUB_ID", groupInfo.getClubId());
                    ContainerActivity.start(GroupChatInfoActivity.this, ClubCoverEditFragment.class, bundle);
                }
            }
        });
        fragment.setDismissible(true);
        fragment.show(getSupportFragmentManager());
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each branch updates local state first (event bus, MessageSender, and the
            // conversation when one is held), then posts the setting to the server as 1 or 0.
            switch (buttonView.getId()) {
                case R.id.chbChatTop:
                    // Pinning posts the event with ascending set to the checked state, then sets
                    // the conversation priority to 1 or 0.
                    EventBus2.getInstance().post(new FilterBuilder()
                            .withDistinct()
                            .withAscending(isChecked)
                            .withOrderBy(groupId));
                    MessageSender.setTop(groupId, isChecked);
                    if (ObjectUtils.isNotNull(conversation)) {
                        conversation.setPriority(isChecked ? 1 : 0);
                        IMManager.getInstance().sendCustomMessage(conversation);
                    }
                    JSONObject topJson = new JSONObject();
                    try {
                        topJson.put("is_top", isChecked ? 1 : 0);
                        updateSetting(topJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The reminder box mirrors the pin branch with a paged event and the conversation
                // status instead of priority.
                case R.id.chbNewMessageHint:
                    EventBus2.getInstance().post(new FilterBuilder()
                            .withPaged()
                            .withLimited(isChecked)
                            .withOrderBy(groupId));
                    MessageSender.getInstance().setMessageRemind(groupId, isChecked);
                    if (ObjectUtils.isNotNull(conversation)) {
                        conversation.setStatus(isChecked ? 1 : 0);
                        IMManager.getInstance().sendCustomMessage(conversation);
                    }
                    JSONObject remindJson = new JSONObject();
                    try {
                        remindJson.put("msg_remind", isChecked ? 1 : 0);
                        updateSetting(remindJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private void showEditGroupNameDialog() {
        // The input is prefilled with the current group name.
        final AlertDialogFragment fragment = new AlertDialogFragment("设置群名称", groupInfo.getGroup_name(), "请填写群名称");
        fragment.setInputMode(true);
        fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                String name = fragment.getInput();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils2.showMessage("群名称不能为空");
                    return;
                }
                // The limit is 20 width units from getNameLength, which is 10 wide characters or
                // 20 ASCII ones.
                if (getNameLength(name) > 20) {
                    ToastUtils2.showMessage("请输入10个中文字长度的群名称");
                    return;
                }
                // The label and colour change right away, before the server replies; the title and
                // IM name change only in updateGroupName's success callback.
                updateGroupName(name);
                groupNameText.setText(name);
                groupNameText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
            }
        });
        fragment.setDismissible(true);
        fragment.show(getSupportFragmentManager());
    }

    private void showEditNicknameDialog() {
        // Prefilled with the shown nickname, trimmed.
        final AlertDialogFragment fragment = new AlertDialogFragment("设置群聊昵称", nicknameText.getText().toString().trim(), "请填写群名称");
        fragment.setInputMode(true);
        fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                final String name = fragment.getInput();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils2.showMessage("昵称不能为空");
                    return;
                }
                if (getNameLength(name) > 20) {
                    ToastUtils2.showMessage("请输入10个中文字长度的昵称");
                    return;
                }
                // Sent as note_name; postGroupSetting adds group_id before posting.
                JSONObject object = new JSONObject();
                try {
                    object.put("note_name", name);
                    postGroupSetting(object, new ApiCallback<BaseResponse2>(BaseResponse2.class) {

                        @Override
                        public boolean onSuccess(BaseResponse2 response) {
                            // Keeps the new nickname as the user's name in this group, which his next
                            // lines carry to the members (his IM connection stays as it is), then
                            // reloads to refresh the other fields.
                            nicknameText.setText(name);
                            groupInfo.setCurrent_name(name);
                            Account account = AccountManager.getInstance().getCurrentAccount();
                            if (account != null) {
                                GroupMember member = GroupMemberUtils.findMember(groupId, account.getUser_id());
                                UserInfoManager.getInstance().saveGroupMember(new GroupMember(null, null, groupId, account.getUser_id(), name,
                                        member != null ? member.getLevel() : null, member != null ? member.getLevelColor() : null));
                            }
                            loadGroupInfo();
                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int statusCode) {
                            return false;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        fragment.setDismissible(true);
        fragment.show(getSupportFragmentManager());
    }

    /**
     * Builds a dismissible input dialog with the given title, prefill, hint and positive action.
     */
    private void showDialog(String title, String message, String hint, AlertDialogFragment.ButtonClickListener clickListener) {
        AlertDialogFragment fragment = new AlertDialogFragment(title, message, hint);
        fragment.setInputMode(true);
        fragment.setPositiveListener(clickListener);
        fragment.setDismissible(true);
        fragment.show(getSupportFragmentManager());
    }

    /**
     * Characters up to 127 count 1 and all others count 2, so "ab中" gives 1 + 1 + 2 = 4; a
     * character outside the BMP is two chars and counts 4. Empty or null input gives 0.
     */
    private int getNameLength(String name) {
        int result = 0;
        if (!TextUtils.isEmpty(name)) {
            char[] arr = name.toCharArray();
            int wideChars = 0;
            for (char c : arr) {
                if ((byte) c != c) { // 通过字节长度区分中英文，如果字节长度和char长度不符合，说明此字符是中文
                    wideChars++;
                } else {
                    result++;
                }
            }
            // ASCII characters were counted one by one in the loop; wide ones are added here at
            // two each.
            result += wideChars * 2;
        }
        return result;
    }

    /**
     * Renames through the form API; only on success are the cached name, the title, the event-bus
     * keyword and the IM conversation name updated.
     */
    private void updateGroupName(final String name) {
        RequestParams params = ApiConfig.newParams(this);
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpRequester requester = new HttpClient(this, response);
        String url = HttpClient.buildUrl(ApiConfig.GROUP_NAME_URL, params);

        params.put("group_id", groupId);
        params.put("group_name", name);

        requester.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                groupInfo.setGroup_name(name);
                // Rebuilds the title in the same "name(count)" form used by bindGroupInfo.
                String groupName = groupInfo.getGroup_name() + "(" + groupInfo.getMember_count() + ")";
                setTitle(groupName);

                EventBus2.getInstance().post(new FilterBuilder()
                        .withOrderBy(groupInfo.getGroup_id())
                        .withKeyword(groupInfo.getGroup_name()));
                MessageSender.updateName(groupInfo.getGroup_id(), name);
                hideLoading();
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMsg) {
                super.onError(e, errorCode, errorMsg);
                hideLoading();
                ToastUtils2.showMessage(errorMsg);
            }
        });
    }

    private void showExitDialog() {
        String msg;
        // The admin of a club group's only group chat is told it cannot be dissolved; other admins
        // are asked to dissolve; members are asked to leave.
        if (isAdmin) {
            if (groupInfo.isClubGroupCHat()) {
                if (groupInfo.getClubGroupCount() > 1) {
                    msg = "是否退出该群聊并解散其他群成员？";
                } else {
                    msg = "该群聊为俱乐部的唯一群聊，无法解散";
                }
            } else {
                msg = "是否退出该群聊并解散其他群成员？";
            }

        } else {
            msg = "退出群聊将不能接收发送群聊消息\n是否退出？";
        }
        AlertDialogFragment fragment = new AlertDialogFragment(msg);
        fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                // Mirrors the message choice: a club admin with a single club group sends no
                // request, and every other case calls exitGroup.
                if (groupInfo.isClubGroupCHat() && isAdmin) {
                    if (groupInfo.getClubGroupCount() > 1) {
                        exitGroup(groupId);
                    }
                } else {
                    exitGroup(groupId);
                }
            }
        });
        fragment.show(getSupportFragmentManager());
        fragment.setDismissible(true);
    }

    /**
     * Shows loading, posts the exit, and on success clears local traces before finishing; on error
     * the screen stays open with a toast.
     */
    private void exitGroup(final String id) {
        showLoading();
        RequestParams params = ApiConfig.newParams(this);
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpRequester requester = new HttpClient(this, response);
        String url = HttpClient.buildUrl(ApiConfig.EXIT_GROUP_URL, params);

        params.put("group_id", id);
        requester.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                // Removes the group conversation, notifies subscribers and deletes its unread
                // record, so lists elsewhere drop the group.
                MessageSender.removeConversation(HepConversationType.GROUP, id);
                EventBus2.getInstance().post(new FilterBuilder()
                        .withOrderBy(groupId)
                        .withSorted());
                UnreadMessageManager.getInstance().deleteConversation(GroupChatInfoActivity.this, groupId);
                hideLoading();
                // The result is set before finish so it reaches the caller.
                setResult(RESULT_EXIT_GROUP);
                finish();
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMsg) {
                super.onError(e, errorCode, errorMsg);
                hideLoading();
                ToastUtils2.showMessage(errorMsg);
            }
        });
    }


    private void showClearChatDialog() {
        // Asks for confirmation before the local history is deleted.
        AlertDialogFragment fragment = new AlertDialogFragment("确定删除聊天记录？");
        fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                // Deletes the group's messages on this device. Both callbacks ignore the result.
                IMManager.getInstance().clearHistory(HepConversationType.GROUP, groupId, new HepIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        fragment.show(getSupportFragmentManager());
        fragment.setDismissible(true);
    }

    /**
     * Sends a setting without waiting for the reply; the result is ignored.
     */
    private void updateSetting(JSONObject object) {
        postGroupSetting(object, null);
    }

    /**
     * Does nothing for a null object; otherwise posts it to the group-setting API and forwards
     * only success to the optional listener.
     */
    private void postGroupSetting(JSONObject object, final ApiCallback<BaseResponse2> listener) {
        if (ObjectUtils.isNotNull(object)) {
            try {
                // Adds group_id to the caller's own object, so the caller's JSON is changed too.
                object.put("group_id", groupId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.GROUP_SETTING_URL, object, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 response) {
                    // listener may be null, as with updateSetting, in which case a success is
                    // simply dropped.
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int statusCode) {
                    return false;
                }
            });
        }
    }
}
