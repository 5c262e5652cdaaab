/*
 * Shows and edits the settings of one group conversation, whose id arrives as the "TARGET_ID"
 * argument. initView first wires the views through initViews, then loadGroupInfo fetches the
 * Conversation through MessageSender and hands it to bindGroupInfo. bindGroupInfo fills the member
 * grid, counts, nickname and group name, and sets isOwner, which later decides whether the name
 * can be edited, which exit message appears and how many grid slots members get. One click
 * listener dispatches by view id to dialogs for the nickname, the group name, clearing history and
 * leaving the group, or opens the full member list. Nickname changes and leaving the group are
 * posted to the server, and local state changes only in their success callbacks.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatSettingFragment extends BaseFragment2 {

    private RecyclerView groupMembersView;
    private TextView allMembersText;
    private TextView groupNameText;
    private TextView nicknameText;
    private ImageView arrowImage;
    private TextView clearRecordText;
    private CheckBox topCheckBox;
    private CheckBox remindCheckBox;
    /**
     * Set from the arguments in loadGroupInfo; it stays null when there are no arguments and is ""
     * when the key is missing.
     */
    private String targetId;
    /**
     * Assigned only when a non-null conversation loads; editGroupName reads it, and it is reached
     * only after isOwner became true in bindGroupInfo, which runs after this assignment.
     */
    private Conversation groupInfo;
    private GroupMemberAdapter3 memberAdapter;
    /**
     * Stays false unless bindGroupInfo finds a logged-in account whose non-empty user id equals
     * the conversation's getDraft() value.
     */
    private boolean isOwner = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated layout is returned unattached and the caller
        // decides where it goes.
        View view = inflater.inflate(R.layout.fragment_message_group_chat_setting, container, false);
        return view;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // Must run before loading, because bindGroupInfo writes to the views and the adapter
        // created here.
        initViews(rootView);
        loadGroupInfo();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createEmptyView(inflater, container, savedInstanceState);
    }

    private void initViews(View rootView) {
        super.getToolbarListener().setTitleText("群聊");
        groupMembersView = (RecyclerView) findView(rootView, R.id.rcv_group_members);
        // Four columns per row; bindGroupInfo relies on this when it picks a one-row or two-row
        // grid height.
        groupMembersView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        memberAdapter = new GroupMemberAdapter3(getContext(), getChildFragmentManager());
        groupMembersView.setAdapter(memberAdapter);

        allMembersText = (TextView) findView(rootView, R.id.txv_all_members);
        groupNameText = (TextView) findView(rootView, R.id.txv_group_chat_name);
        nicknameText = (TextView) findView(rootView, R.id.txv_group_chat_nickname);
        clearRecordText = (TextView) findView(rootView, R.id.txv_clear_chat_record);
        arrowImage = (ImageView) findView(rootView, R.id.imv_arrow_group_chat_name);
        RelativeLayout groupNameLayout = (RelativeLayout) findView(rootView, R.id.rel_group_chat_name);
        RelativeLayout nicknameLayout = (RelativeLayout) findView(rootView, R.id.rel_group_chat_nickname);

        // Every clickable view shares one listener, which branches on the view id. The field is
        // initialised when the fragment is built, so it is already non-null here.
        clearRecordText.setOnClickListener(clickListener);
        allMembersText.setOnClickListener(clickListener);
        groupNameLayout.setOnClickListener(clickListener);
        nicknameLayout.setOnClickListener(clickListener);

        topCheckBox = (CheckBox) findView(rootView, R.id.chb_top);
        remindCheckBox = (CheckBox) findView(rootView, R.id.chb_remind);
        topCheckBox.setOnCheckedChangeListener(checkedListener);
        remindCheckBox.setOnCheckedChangeListener(checkedListener);

        Button exitButton = (Button) findView(rootView, R.id.btn_exit);
        exitButton.setOnClickListener(clickListener);
    }

    /**
     * 加载群聊信息.
     */
    private void loadGroupInfo() {
        Bundle data = super.getArguments();
        if (ObjectUtils.nonNull(data)) {
            // A missing key yields "", which fails the isEmpty check below, so no request is made.
            targetId = data.getString("TARGET_ID", "");
        }
        // The status is switched before the request; if targetId is empty, or the result is null,
        // nothing switches it again.
        super.switchStatus(10001);
        if (!TextUtils.isEmpty(targetId)) {
            MessageSender.getInstance().getConversation(targetId, new HepIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation group) {
                    if (ObjectUtils.nonNull(group)) {
                        groupInfo = group;
                        // A hidden conversation gets a different status and its settings are never
                        // bound.
                        if (group.getHidden()) {
                            switchStatus(10005);
                        } else {
                            bindGroupInfo(group);
                            switchStatus(10006);
                        }
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * 绑定群聊信息.
     */
    private void bindGroupInfo(Conversation group) {
        if (ObjectUtils.nonNull(group)) {
            // Start index of the coloured span: "查看全部成员(" is seven characters long, so the span
            // runs from the first digit up to, but not including, ")". With a count of 12 the text
            // has length 10 and the span covers indices 7 to 9, the "12".
            int maxDisplayNumbers = 7;
            String allMembersString = "查看全部成员(" + group.getUnreadCount() + ")";
            SpannableString spannableString = SpanUtils.withForegroundColor(allMembersString, maxDisplayNumbers
                    , allMembersString.length() - 1, super.getResources().getColor(R.color.color_ff2828));
            allMembersText.setText(spannableString);
            // An empty tag falls back to the account's own nickname; with no account, the nickname
            // text keeps its current value.
            if (TextUtils.isEmpty(group.getTag())) {
                Account userInfo = AccountManager.getInstance().getAccount();
                if (ObjectUtils.nonNull(userInfo)) {
                    nicknameText.setText(userInfo.getUser_nickname());
                }
            } else {
                nicknameText.setText(group.getTag());
            }
            // Any positive mention count turns the nickname red; zero or less keeps the normal
            // dark colour.
            if (group.getMentionCount() > 0) {
                nicknameText.setTextColor(getResources().getColor(R.color.color_ff2828));
            } else {
                nicknameText.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
            }

            // The default title is "群聊(count)". When a portrait value is set, it serves as the
            // group name and replaces the prefix, e.g. "Team" with a count of 5 gives "Team(5)". A
            // blank value shows "未设置" in grey instead.
            String title = "群聊(" + group.getUnreadCount() + ")";
            if (SpanUtils.isBlank(group.getPortrait())) {
                groupNameText.setText("未设置");
                groupNameText.setTextColor(getResources().getColor(com.obrania.R.color.color_c3c3c3));
            } else {
                groupNameText.setText(group.getPortrait());
                title = group.getPortrait() + "(" + group.getUnreadCount() + ")";
            }
            super.getToolbarListener().setTitleText(title);
            Account account = AccountManager.getInstance().getAccount();
            // Without an account or user id, isOwner keeps its previous value.
            if (ObjectUtils.nonNull(account) && !TextUtils.isEmpty(account.getUser_id())) {
                isOwner = account.getUser_id().equals(group.getDraft());
            }
            // Only owners get a click handler on the name text and the visible arrow. The
            // surrounding row always has a handler, but the click listener checks isOwner again.
            if (isOwner) {
                groupNameText.setOnClickListener(clickListener);
                arrowImage.setVisibility(View.VISIBLE);
            }
            memberAdapter.setGroupInfo(targetId, isOwner, group.getUnreadCount(), group.getMentionCount() != 0);
            // Members are parsed from the JSON in getRemark(); a null result leaves the visible
            // member list empty apart from the action entries.
            ArrayList<GroupMember2> members = (ArrayList<GroupMember2>) GsonUtils.fromJson(group.getRemark(),
                    new TypeToken<ArrayList<GroupMember2>>() {
            }.getType());
            ArrayList<GroupMember2> resultList = new ArrayList<>();
            // Owners get one slot fewer because they get an extra "移出" entry. Either way the grid
            // holds at most 8 entries: 6 + 2 or 7 + 1, which is two rows of four.
            int maxCount = isOwner ? 6 : 7;
            if (ObjectUtils.nonNull(members)) {
                if (members.size() > maxCount) {
                    resultList.addAll(members.subList(0, maxCount));
                } else {
                    resultList.addAll(members);
                }
            }
            // Placeholder entries with only a nickname set, appended after the real members so
            // they always come last.
            GroupMember2 addUser = new GroupMember2();
            addUser.setUserNickname("添加");
            resultList.add(addUser);
            if (isOwner) {
                GroupMember2 removeUser = new GroupMember2();
                removeUser.setUserNickname("移出");
                resultList.add(removeUser);
            }
            memberAdapter.setMembers(resultList);

            // More than four entries need a second row in the four-column grid. An owner with 3
            // members has 5 entries and gets the taller height; a non-owner with 3 members has 4
            // and stays at one row. The cast assumes the grid's parent is a LinearLayout.
            if (resultList.size() > 4) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) groupMembersView.getLayoutParams();
                params.height = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_190);
                groupMembersView.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) groupMembersView.getLayoutParams();
                params.height = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_100);
                groupMembersView.setLayoutParams(params);
            }
        }
    }

    /**
     * 确认是否删除聊天记录.
     */
    private void confirmClearRecords() {
        AlertDialogFragment dialog = new AlertDialogFragment("确定删除聊天记录？");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                //清空聊天记录
                IMManager.getInstance().clearHistory(HepConversationType.GROUP, targetId, new
                        HepIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer success) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        dialog.show(getChildFragmentManager());
        dialog.setCancelable(true);
    }

    /**
     * 确认是否退出群聊.
     */
    private void confirmExitGroup() {
        String message;
        // Owners are asked to confirm leaving and dissolving the group for the other members;
        // others are warned they will no longer send or receive group messages. Both cases confirm
        // with the same exitGroup call.
        if (!isOwner) {
            message = "退出群聊将不能接收发送群聊消息\n是否退出？";
        } else {
            message = "是否退出该群聊并解散其他群成员？";
        }
        AlertDialogFragment dialog = new AlertDialogFragment(message);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                exitGroup(targetId);
            }
        });
        dialog.show(getChildFragmentManager());
        dialog.setCancelable(true);
    }

    /**
     * 编辑群名称.
     */
    private void editGroupName() {
        // The current name pre-fills the input; a blank name means the field starts from whatever
        // the dialog does with that value.
        String oldGroupName = groupInfo.getPortrait();
        AlertDialogFragment dialog = new AlertDialogFragment("设置群名称", oldGroupName, "请填写群名称");
        dialog.setInputMode(true);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                String groupName = dialog.getInput();
                // Checks run in order: empty input, then a byte length over 20 as measured by
                // ByteCounter. Only input that passes both reaches the label.
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtils3.showToast("群名称不能为空");
                } else if (ByteCounter.getByteLength(groupName) > 20) {
                    ToastUtils3.showToast("请输入10个中文字长度的群名称");
                } else {
                    // Resets the colour as well, since an unset name was shown in grey.
                    groupNameText.setText(groupName);
                    groupNameText.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show(getChildFragmentManager());
    }

    /**
     * 编辑群聊的昵称.
     */
    private void editNickname() {
        // Pre-filled with the nickname shown now, trimmed.
        AlertDialogFragment dialog = new AlertDialogFragment("设置群聊昵称", nicknameText.getText().toString().trim(), "请填写群名称");
        dialog.setInputMode(true);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                String nickname = dialog.getInput();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils3.showToast("昵称不能为空");
                } else if (ByteCounter.getByteLength(nickname) > 20) {
                    ToastUtils3.showToast("请输入10个中文字长度的昵称");
                } else {
                    // Only note_name is set here; postGroupRequest adds group_id before sending.
                    JSONObject params = new JSONObject();
                    try {
                        params.put("note_name", nickname);
                        postGroupRequest(params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                            @Override
                            public boolean onSuccess(BaseResponse2 response) {
                                // The label, the conversation tag and the custom message are
                                // updated only after the server accepts the change, so a failed
                                // request leaves all three unchanged.
                                nicknameText.setText(nickname);
                                groupInfo.setTag(nickname);
                                IMManager.getInstance().sendCustomMessage(groupInfo);
                                return false;
                            }

                            @Override
                            public boolean onErrorCode(int errorCode) {
                                return false;
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show(getChildFragmentManager());
    }


    /**
     * 设置/修改群名称/昵称.
     */
    private void postGroupRequest(JSONObject params, ApiCallback<BaseResponse2> callback) {
        // Null params send nothing, and the caller's callback is never invoked.
        if (ObjectUtils.nonNull(params)) {
            try {
                // group_id is written into the caller's object, replacing any value it already
                // had.
                params.put("group_id", targetId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.UPDATE_GROUP_INFO, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 response) {
                    // Only success is forwarded; errors are handled by this wrapper and never
                    // reach the caller's onErrorCode.
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            });
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_group_chat_nickname:
                    editNickname();
                    break;
                case R.id.txv_all_members:
                    // Opens the full member list for this group, passing the same id key this
                    // fragment reads and an operation value of 0.
                    Bundle bundle = new Bundle();
                    bundle.putString("TARGET_ID", targetId);
                    bundle.putInt("GROUP_MEMBER_OPERATION", 0);
                    getFragmentListener().navigate(GroupMemberListFragment.class.getName(), bundle);
                    break;
                case R.id.btn_exit:
                    confirmExitGroup();
                    break;
                case R.id.txv_clear_chat_record:
                    confirmClearRecords();
                    break;
                // The name text and its row lead to the same editor, and both are gated on
                // isOwner.
                case R.id.txv_group_chat_name:
                case R.id.rel_group_chat_name:
                    if (isOwner) {
                        editGroupName();
                    }
                    break;
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                default:
                    break;
            }
        }
    };

    /**
     * 退出群聊请求.
     */
    private void exitGroup(String groupId) {
        JSONObject params = new JSONObject();
        try {
            // A JSONException here is only printed, and the request is still sent.
            params.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.EXIT_GROUP, params, new ApiCallback<BaseResponse2>(BaseResponse2
                .class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                // Removes the local GROUP conversation first, then closes this screen; both happen
                // only after the server confirms.
                MessageSender.removeConversation(HepConversationType.GROUP, groupId);
                getFragmentListener().closeCurrent();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }
}
