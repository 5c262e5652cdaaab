/*
 * Shows an invitation to a group chat and, when the add button is tapped, posts a join-invite
 * request to the server. createContentView inflates the layout. initView then finds the views
 * before reading the arguments bundle, so the text views exist when they are filled. The ids read
 * from the bundle are kept in fields and later passed by the click listener to inviteToGroup. On a
 * successful reply the fragment asks its listener to close it.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInviteFragment extends BaseFragment2 {

    private ImageView groupIcon;
    /*群名称*/
    private TextView groupNameView;
    /*群成员数量*/
    private TextView groupCountView;
    /*邀请描述信息*/
    private TextView inviteInfoView;
    /*添加至群聊*/
    private Button addButton;

    /**
     * 群聊id
     */
    private String groupChatId = "";
    /**
     * User id taken from the "USER_ID" argument and sent as user_id in the invite request; it
     * stays empty until loadArguments runs.
     */
    private String userId = "";

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_message_group_chat_invate, container, false);
        return contentView;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        this.initViews(view);
        // Order matters: loadArguments writes into the views that initViews looks up, so running
        // it first would hit unset fields.
        this.loadArguments();
    }

    private void initViews(View contentView) {
        ToolbarView toolbarView = super.getToolbarListener();
        toolbarView.setLeftIcon(0);
        toolbarView.setTitleText("群聊邀请");

        groupIcon = (ImageView) findView(contentView, R.id.imv_group_icon);
        groupNameView = (TextView) findView(contentView, R.id.txv_group_name);
        groupCountView = (TextView) findView(contentView, R.id.txv_group_count);
        inviteInfoView = (TextView) findView(contentView, R.id.txv_invate_info);
        addButton = (Button) findView(contentView, R.id.btn_add_group_chat);

        addButton.setOnClickListener(clickListener);
    }

    private void loadArguments() {
        String groupIconUrl = "";
        String groupName = "";
        String groupCount = "";
        String inviteInfo = "";
        Bundle bundle = this.getArguments();
        // Without arguments every value stays empty: the views show blank text, the count shows
        // only "人", and the empty ids make a later tap send nothing.
        if (ObjectUtils.isNotNull(bundle)) {
            userId = bundle.getString("USER_ID", "");
            groupChatId = bundle.getString("GROUP_CHAT_ID", "");
            groupIconUrl = bundle.getString("GROUP_CHAT_ICON", "");
            groupName = bundle.getString("GROUP_CHAT_NAME", "");
            groupCount = bundle.getString("GROUP_CHAT_COUNT", "");
            inviteInfo = bundle.getString("GROUP_CHAT_INVATE_INFO", "");
        }
        // The icon is requested only when a URL was given, and the placeholder shows until that
        // image arrives; otherwise the ImageView keeps what the layout gives it.
        if (!TextUtils.isEmpty(groupIconUrl)) {
            ImageLoader2.with(getContext()).load(groupIconUrl).asBitmap().placeholder(R.drawable.pic_contacts_groupchat).into(groupIcon);
        }
        groupNameView.setText(groupName);
        // The unit is appended to the raw count string, so "12" is shown as "12人".
        groupCountView.setText(groupCount + "人");
        inviteInfoView.setText(inviteInfo);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_add_group_chat:
                    // The signed-in account's id goes in as mUserId and the id from the arguments
                    // goes in as muserID.
                    inviteToGroup(groupChatId, AccountManager.getInstance().getCurrentAccount().getUser_id(), userId);
                    break;
            }
        }
    };

    /**
     * 邀请入群
     */
    private void inviteToGroup(String chatId, String mUserId, String muserID) {
        // If any of the three ids is empty, nothing happens: no status change and no request.
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(muserID)) {
            super.switchStatus(10001);
            JSONObject params = new JSONObject();
            try {
                params.put("group_id", chatId);
                // Mapping: user_id gets muserID (the id from the arguments) and target_user_id
                // gets mUserId (the current account's id).
                params.put("user_id", muserID);
                params.put("target_user_id", mUserId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.sendPostRequest(ApiUrls.Group.INVITE_JOIN, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 result) {
                    // Success and error both switch the status to 10006, so the state set before
                    // the request ends either way; only success closes the screen.
                    GroupInviteFragment.this.switchStatus(10006);
                    if (getFragmentListener() != null) {
                        getFragmentListener().closeCurrent();
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int serverErrorCode) {
                    GroupInviteFragment.this.switchStatus(10006);
                    return false;
                }

            });
        }
    }
}
