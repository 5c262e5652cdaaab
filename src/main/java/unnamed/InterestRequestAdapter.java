/*
 * Renders a RecyclerView list of interest requests from other users and lets the current user
 * accept the pending ones. onBindItemViewHolder fills each row from an InterestUserInfo item. It
 * picks which controls to show from the adapter's mode and from the item's request status, VIP
 * level, dark flag and live status. Tapping accept calls acceptRequest, which posts to the server;
 * on success it saves the new friend as a contact and opens a group chooser, and on failure it
 * rolls the item back to pending. showGroupPicker and moveFriendToGroup form a second flow that
 * files a friend into a contact group, and the static callback carries the result of creating a
 * new group.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroid.personal.InterestRequestActivity;
import com.nordenex.hepaiandroid.personal.dao.InterestUserInfo;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InterestRequestAdapter extends BaseListAdapter<InterestUserInfo> {

    private LayoutInflater inflater;
    /**
     * Set by casting the constructor's Context, so the adapter can only be built with an
     * InterestRequestActivity. Its support FragmentManager hosts the group dialogs, and it starts
     * EditInterestActivity for a result.
     */
    private InterestRequestActivity activity;

    /**
     * Used only by showInviteDialog; the group dialogs use the activity's own support
     * FragmentManager instead.
     */
    private final FragmentManager fragmentManager;

    /**
     * Static, so a single slot is shared by every adapter instance. It is set when the user picks
     * the add-new-group entry and cleared to null after its first onResult, so a second pick
     * before then replaces the earlier callback.
     */
    public static ResultCallback callback;
    private final int mode;

    public InterestRequestAdapter(Context context, List<InterestUserInfo> items, int mode, FragmentManager fragmentManager) {
        super(context, items);
        activity = (InterestRequestActivity) context;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_interest_request, parent, false);
        return new InterestViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Row holders are recycled, so each visibility and colour below is set on every branch.
        // The divider and distance are reset to visible first because the later branches may hide
        // them.
        final InterestViewHolder viewHolder = (InterestViewHolder) holder;
        final InterestUserInfo interestUserInfo = getItems().get(position);

        ImageLoader2.loadImage(getContext(), ImageLoader2.toImageUrl(interestUserInfo.getUser_pic()), viewHolder.avatar);
        viewHolder.content.setText(interestUserInfo.getContent());
        viewHolder.distance.setText(interestUserInfo.getH_distance());
        viewHolder.nickname.setText(interestUserInfo.getUser_nickname());
        viewHolder.meetingTime.setText(interestUserInfo.getH_offline_time());

        viewHolder.sexAge.setAge(interestUserInfo.getAge());
        viewHolder.sexAge.setSex(interestUserInfo.getSex());

        // Tapping the avatar opens a chat with the requesting user, looked up by user id.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), interestUserInfo.getUser_id());
            }
        });

        viewHolder.divider.setVisibility(View.VISIBLE);
        viewHolder.distance.setVisibility(View.VISIBLE);
        // Mode 1 is a read-only view: rows hide the status label, accept button, divider and
        // distance whatever the request status is.
        if (mode == 1) {
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.agreeButton.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.distance.setVisibility(View.GONE);
        } else {
            // Status 1 shows the accepted label and also hides the divider and distance; 2 shows
            // the rejected label and keeps the distance; 0 shows the accept button.
            if (interestUserInfo.getRequest_status() == 1) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.statusText.setText("已通过");

                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.distance.setVisibility(View.GONE);
            } else if (interestUserInfo.getRequest_status() == 2) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.statusText.setText("已拒绝");
            } else if (interestUserInfo.getRequest_status() == 0) {
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.agreeButton.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the button first blocks repeat taps while the request is in
                        // flight, and the item is marked accepted before the reply arrives.
                        // onError in acceptRequest re-enables the button and restores status 0.
                        viewHolder.agreeButton.setEnabled(false);
                        interestUserInfo.setRequest_status(1);
                        // The status argument 1 is sent to the accept endpoint as the string "1".
                        acceptRequest(interestUserInfo.getRequest_id(), 1, viewHolder, interestUserInfo);
                    }
                });
            }
        }

        // When is_dark is 1, the dark layout shows and driverView gets the bdp_35 top margin; any
        // other value hides the layout and uses bdp_15. The LayoutParams are set back on the view
        // so the new margin takes effect, and the cast requires driverView to sit in a
        // RelativeLayout.
        if (interestUserInfo.getIs_dark() == 1) {
            viewHolder.darkLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams DriverParams = (RelativeLayout.LayoutParams) viewHolder.driverView.getLayoutParams();
            DriverParams.topMargin = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_35);
            viewHolder.driverView.setLayoutParams(DriverParams);

        } else {
            viewHolder.darkLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams driverParams = (RelativeLayout.LayoutParams) viewHolder.driverView.getLayoutParams();
            driverParams.topMargin = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15);
            viewHolder.driverView.setLayoutParams(driverParams);
        }
        // VIP levels 1 and 2 differ only in the icon drawable. Both colour the nickname with
        // vip_font_color when it is non-empty, which Color.parseColor reads as a colour string
        // such as "#RRGGBB", and otherwise with color_ff2828. Any other level hides the icon and
        // restores the default nickname colour, which a reused row needs.
        if (interestUserInfo.getVip() == 1) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageResource(R.drawable.pic_vip1);
            if (!TextUtils.isEmpty(interestUserInfo.getVip_font_color())) {
                viewHolder.nickname.setTextColor(Color.parseColor(interestUserInfo.getVip_font_color()));
            } else {
                viewHolder.nickname.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else if (interestUserInfo.getVip() == 2) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageResource(R.drawable.pic_vip2);
            if (!TextUtils.isEmpty(interestUserInfo.getVip_font_color())) {
                viewHolder.nickname.setTextColor(Color.parseColor(interestUserInfo.getVip_font_color()));
            } else {
                viewHolder.nickname.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
            viewHolder.nickname.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        }

        // The three check flags drive the badge's display. Tapping it opens identity validation
        // with the same flags plus the zhima score.
        viewHolder.checkContent.updateStatus(interestUserInfo.getZhima_check(), interestUserInfo.getVideo_check(), interestUserInfo.getIdentity_check());
        viewHolder.checkContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdentityNavigator.openIdentityValidate(getContext(), interestUserInfo.getUser_id(), interestUserInfo.getVideo_check(), interestUserInfo.getIdentity_check(),
                        interestUserInfo.getZhima_check(), interestUserInfo.getZhima_score());
            }
        });

        //绑定直播/回放状态
        bindLiveStatus(viewHolder, interestUserInfo);

    }

    private void bindLiveStatus(final InterestViewHolder viewHolder, final InterestUserInfo interestUserInfo) {

        // Live status 0 shows the replay icon. Status 1 shows the live icon, loaded through
        // ImageLoader2 from an android.resource URI built on the app's package name. Any other
        // value hides the icon.
        switch (interestUserInfo.getLive_status()) {
            case 0://有回放
                viewHolder.liveStatusIcon.setVisibility(View.VISIBLE);
                viewHolder.liveStatusIcon.setImageResource(R.mipmap.pic_live_replay);
                break;
            case 1://直播中
                viewHolder.liveStatusIcon.setVisibility(View.VISIBLE);
                String uri = "android.resource://" + getContext().getPackageName() + "/2130903779";
                ImageLoader2.loadImageFromUri(getContext(), uri, viewHolder.liveStatusIcon);
                break;
            default:
                viewHolder.liveStatusIcon.setVisibility(View.GONE);
                break;
        }


        // The listener is attached in every case. It fires an ACTION_VIEW intent only when the
        // context is non-null and live_uri is non-empty, leaving the system to pick the app that
        // handles that URI.
        viewHolder.liveStatusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NullUtils.isNull(getContext()) && !TextUtils.isEmpty(interestUserInfo.getLive_uri())) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(interestUserInfo.getLive_uri()));
                    getContext().startActivity(intent);
                }

            }
        });

    }

    /**
     * Posts request_id and status to acceptRequestUrl. The response object is final so that
     * onError can read its raw data object for server error codes.
     */
    private void acceptRequest(String request_id, int status, final InterestViewHolder holder, final InterestUserInfo interestUserInfo) {
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("request_id", request_id);
        params.put("status", status + "");

        final ApiResponse2<Friend> response = new PagedResponse<>(Friend.class);
        ApiClient client = new ApiClient(getContext(), response);
        client.post(ApiClient.buildUrl(ApiConfig.acceptRequestUrl, params), params, new ResponseCallback2<Friend>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Friend data) {
                // Only a non-null Friend updates the row, adds the contact and opens the group
                // chooser.
                if (data != null) {

                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.agreeButton.setEnabled(true);
                    holder.agreeButton.setVisibility(View.GONE);
                    holder.statusText.setText("已通过");

                    //插入联系人列表
                    String displayName = TextUtils.isEmpty(data.getNote_name()) ? data.getUser_nickname() : data.getNote_name();

                    // The display name prefers the friend's note name and falls back to the
                    // nickname. Its first pinyin letter, uppercased, becomes the contact's sort
                    // initial; for example, a name whose pinyin starts "zhang" gives 'Z', which is
                    // stored as the int 90.
                    char initial = PinyinHelper.toPinyin(displayName).toUpperCase().charAt(0);

                    // Most ContactEntity arguments are null, zero or empty defaults. Only the user
                    // id, nickname, sex, age, vip, picture, signature and initial come from the
                    // server reply.
                    ContactEntity contact = new ContactEntity(null, null, data.getUser_id(), 0, "", "", "", "0", 0, 0, 0, 0,
                            data.getUser_nickname(), data.getSex(), data.getAge(), data.getVip(), data.getUser_pic(), data.getSigner(), "", (int) initial);
                    // The contact is saved first, and then the group chooser opens for the same
                    // user id on the activity's support FragmentManager.
                    GroupContactManager.getInstance().saveContact(contact);
                    GroupContactManager.getInstance().showSelectGroupDialog(activity.getSupportFragmentManager(), data.getUser_id(), null);
                }
            }

            @Override
            public void onError(Throwable error, int code, String message) {
                // Rolls back the changes made on tap so the user can try again.
                holder.agreeButton.setEnabled(true);
                interestUserInfo.setRequest_status(0);
                JSONObject dataJSONObject = response.getDataObject();
                if (dataJSONObject != null) {
                    // A server code of 150, read from the response body with -1 when absent, opens
                    // a dialog titled with msg and holding content. Every other failure, including
                    // a missing body, shows the callback's message as a toast.
                    int codeNumber = dataJSONObject.optInt("code", -1);
                    if (codeNumber == 150) {
                        String titile = dataJSONObject.optString("msg");
                        String content = dataJSONObject.optString("content");
                        showInviteDialog(titile, content);
                    } else {
                        ToastUtils2.showMessage(message);
                    }
                } else {
                    ToastUtils2.showMessage(message);
                }
            }
        });
    }

    private void showInviteDialog(String title, String content) {
        // The dialog is shown only while the activity reference is non-null.
        if (!NullUtils.isNull(activity)) {
            UpperLimitDialog upperLimitDialog = new UpperLimitDialog();
            upperLimitDialog.setTitle(title);
            upperLimitDialog.setContent(content);
            upperLimitDialog.show(fragmentManager);
        }
    }

    /**
     * 通讯录分组选择器
     */
    private void showGroupPicker(final String friend_user_id, String note_name, final List<Group> data, String user_nickname) {
        // Builds a bottom list dialog from data, skipping index 0, then appends an add-new-group
        // entry and a cancel entry. With four groups (indexes 0 to 3), the list holds three group
        // rows at positions 0 to 2, add at 3 and cancel at 4, and a group row at position p maps
        // back to data.get(p + 1). Null or empty data shows nothing.
        final ListDialog dialog = new ListDialog();
        dialog.setGravity(Gravity.BOTTOM);
        if (data != null && data.size() > 0) {
            final List<String> items = new ArrayList<String>();
            for (int i = 1; i < data.size(); i++) {
                String nameStr = data.get(i).getName();
                String csStr = "（" + data.get(i).getFriend_count() + "）";
                String str = nameStr + csStr;
                // Each group label is the name followed by its friend count in full-width
                // brackets, for example "Work（3）".
                SpannableString mSpannableString = SpanHelper.withForegroundColor(str, nameStr.length(), nameStr.length() + csStr.length(), 0xff989898);
                items.add(mSpannableString.toString());
            }
            items.add("+" + "添加新分组");
            items.add("取消");
            dialog.setItems(items);

            dialog.show(activity.getSupportFragmentManager());
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The dialog is dismissed before any choice is acted on, so the cancel branch
                    // needs nothing more.
                    dialog.dismiss();

                    if (position == items.size() - 1) {
                        //取消
                        dialog.dismiss();
                    } else if (position == items.size() - 2) {
                        // For a new group, the callback goes into the static field, and
                        // EditInterestActivity starts with extra_type 30 and request code 501.
                        // Whatever later calls onResult supplies a string that is used as the
                        // group id, with an empty note name, and the callback then clears itself.
                        callback = new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                moveFriendToGroup("", result, friend_user_id);
                                callback = null;
                            }
                        };
                        Intent intent = new Intent(activity, EditInterestActivity.class);
                        intent.putExtra("extra_type", 30);
                        intent.putExtra("key_add_group_user_id", friend_user_id);
                        activity.startActivityForResult(intent, 501);

                    } else if (position < items.size() - 2) {
                        // The chosen group's local friend count is increased at once, before the
                        // server confirms the move, so the picker data shows the new count if it
                        // is reused.
                        moveFriendToGroup(note_name, data.get(position + 1).getGroup_id() + "", friend_user_id);
                        Group group = data.get(position + 1);
                        group.setFriend_count(group.getFriend_count() + 1);
                    }
                }
            });
        }
    }

    /**
     * 移动好友到分组
     */
    private void moveFriendToGroup(String note_name, String group_id, String friend_user_id) {
        // Sends the note name, a single group id under the key group_ids, and the friend's user id
        // to moveFriendUrl.
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("note_name", note_name);
        params.put("group_ids", group_id);
        params.put("friend_user_id", friend_user_id);

        ApiClient httpClient = new ApiClient(getContext());
        httpClient.post(ApiClient.buildUrl(ApiConfig.moveFriendUrl, params), params, new ResponseCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                // The raw reply is cast to String and parsed with Gson into BaseResponse. Only a
                // result other than 1 shows the server's msg, so a successful move is silent.
                BaseResponse baseResponse = new Gson().fromJson((String) data, BaseResponse.class);
                if (baseResponse != null) {
                    if (baseResponse.getResult() != 1) {
                        ToastUtils2.showMessage(baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable error, int code, String message) {
                // Network or server failures show the callback's message as a toast.
                ToastUtils2.showMessage(message);
            }
        });
    }

    private LoadingDialog loadingDialog = null;

    /**
     * Created on the first call and reused on every later one.
     */
    private LoadingDialog getLoadingDialog() {
        if (NullUtils.isNull(loadingDialog)) {
            loadingDialog = new LoadingDialog();
        }
        return loadingDialog;
    }

    /**
     * Carries one string result; showGroupPicker uses it to receive the id of a newly created
     * group.
     */
    public interface ResultCallback {

        void onResult(String result);
    }

    /**
     * Looks up each row's child views once when the holder is created, so binding does no further
     * lookups.
     */
    static class InterestViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nickname;
        public SexAgeView sexAge;
        public TextView distance;
        public TextView content;
        public TextView meetingTime;
        public Button agreeButton;
        public TextView statusText;
        private TextView divider;

        private LinearLayout darkLayout;
        private View driverView;

        public ImageView vipIcon;

        public ImageView liveStatusIcon;

        public CheckContentView checkContent;

        public InterestViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Every id must exist in item_interest_request, because findViewById returns null for a
         * missing id and binding would then fail on that field.
         */
        private void bindViews(View itemView) {
            //头像
            avatar = (ImageView) itemView.findViewById(R.id.iv_user_icon_item_invitation_meeting);
            //约会时间
            meetingTime = (TextView) itemView.findViewById(R.id.tvMeetingTime);
            //距离
            distance = (TextView) itemView.findViewById(R.id.tvMeetingDistance);
            //昵称
            nickname = (TextView) itemView.findViewById(R.id.tv_name_item_invitation_meeting);
            //年龄/性别
            sexAge = (SexAgeView) itemView.findViewById(R.id.iv_sex_age_icon_item_invitation_meeting);
            //约会意向
            content = (TextView) itemView.findViewById(R.id.tv_content_item_invitation_meeting);
            //操作按钮
            agreeButton = (Button) itemView.findViewById(R.id.btnAgree);
            //状态
            statusText = (TextView) itemView.findViewById(R.id.tvStatus);

            divider = (TextView) itemView.findViewById(R.id.tvDivider);
            darkLayout = (LinearLayout) itemView.findViewById(R.id.lin_dark);
            driverView = itemView.findViewById(R.id.view_driver);

            vipIcon = (ImageView) itemView.findViewById(R.id.ivVip);

            liveStatusIcon = (ImageView) itemView.findViewById(R.id.imv_live_status);
            checkContent = (CheckContentView) itemView.findViewById(R.id.view_check_content);
        }

    }
}
