/*
 * Binds incoming friend requests to RecyclerView rows and lets the user accept pending ones.
 * bindItemHolder fills each FriendRequestHolder from an InterestUserInfo. It chooses the label,
 * button, margins and name colour from request_status, is_dark and vip, and records the item in
 * the holder. Tapping agree marks the item accepted and calls requestFriendStatus. On success that
 * request updates the row only if the holder still shows the same item, saves the new friend as a
 * contact and opens a group dialog; on error it restores the pending state. showGroupPicker and
 * updateFriendNote move a friend into a group, and the static callback carries the id given to
 * onSubmit into updateFriendNote.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.nordenex.hepaiandroid.connection.FriendsRequestActivity;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroid.personal.dao.InterestUserInfo;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新的好友请求列表
 *
 */

public class FriendRequestAdapter2 extends BaseListAdapter<InterestUserInfo> {
    /**
     * Holds the same object as the constructor's context, cast so the adapter can reach the
     * activity's support fragment manager and start activities for a result; the cast throws
     * ClassCastException for any other kind of context.
     */
    private FriendsRequestActivity activity;
    /**
     * Used only by showSubmitDialog; the contact and group dialogs use the activity's own support
     * fragment manager instead.
     */
    private final FragmentManager fragmentManager;
    private LoadingDialog loadingDialog = null;

    public FriendRequestAdapter2(Context context, List<InterestUserInfo> list, FragmentManager fragmentManager) {
        super(context, list);
        activity = (FriendsRequestActivity) context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_* attributes on the XML root are not applied to
        // the row.
        View view = View.inflate(getContext(), R.layout.item_my_friendrequest_new, null);
        FriendRequestHolder holder = new FriendRequestHolder(view);
        return holder;
    }

    @Override
    public void bindItemHolder(final RecyclerView.ViewHolder holder, int position) {
        final FriendRequestHolder requestHolder = (FriendRequestHolder) holder;
        final InterestUserInfo info = getItems().get(position);
        // Records which item this holder currently shows; the network callback in
        // requestFriendStatus compares against it before touching the row.
        requestHolder.boundInfo = info;

        ImageLoader3.loadImage(getContext(), ImageLoader3.getImageUrl(info.getUser_pic()), requestHolder.avatarView);
        requestHolder.contentView.setText(info.getContent());

        requestHolder.distanceView.setText(info.getH_distance());
        requestHolder.nameView.setText(info.getUser_nickname());
        requestHolder.meetingTimeView.setText(info.getH_offline_time());
        requestHolder.sexAgeView.setAge(info.getAge());
        requestHolder.sexAgeView.setSex(info.getSex());

        requestHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyInfoActivity.class);
                intent.putExtra("extra_user_id", info.getUser_id());
                getContext().startActivity(intent);
            }
        });

        requestHolder.dividerView.setVisibility(View.VISIBLE);
        requestHolder.distanceView.setVisibility(View.VISIBLE);
        // Status 1 and 2 show a fixed label in place of the button, and only 0 shows the agree
        // button and wires its listener. Any other value has no branch, so the label and button
        // keep the visibility left by this holder's previous bind.
        if (info.getRequest_status() == 1) {
            requestHolder.statusView.setVisibility(View.VISIBLE);
            requestHolder.agreeButton.setVisibility(View.GONE);
            requestHolder.statusView.setText("已通过");
            // Only the accepted branch hides the divider and distance; they are shown again above
            // for every bind, so a recycled row gets them back.
            requestHolder.dividerView.setVisibility(View.GONE);
            requestHolder.distanceView.setVisibility(View.GONE);
        } else if (info.getRequest_status() == 2) {
            requestHolder.statusView.setVisibility(View.VISIBLE);
            requestHolder.agreeButton.setVisibility(View.GONE);
            requestHolder.statusView.setText("已拒绝");
        } else if (info.getRequest_status() == 0) {
            requestHolder.statusView.setVisibility(View.GONE);
            requestHolder.agreeButton.setVisibility(View.VISIBLE);
            requestHolder.agreeButton.setEnabled(true);
            requestHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled and the item marked accepted before the request so a
                    // second tap cannot send it again; onError in requestFriendStatus undoes both.
                    requestHolder.agreeButton.setEnabled(false);
                    info.setRequest_status(1);
                    requestFriendStatus(1, info.getUser_id(), requestHolder, info);
                }
            });
        }

        // The top margin is written in both branches so a recycled holder never keeps the other
        // row's value: is_dark 1 gives bdp_35 and any other value gives bdp_15.
        if (info.getIs_dark() == 1) {
            requestHolder.darkLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) requestHolder.driverView.getLayoutParams();
            params.topMargin = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_35);
            requestHolder.driverView.setLayoutParams(params);
        } else {
            requestHolder.darkLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) requestHolder.driverView.getLayoutParams();
            params.topMargin = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15);
            requestHolder.driverView.setLayoutParams(params);
        }

        // VIP levels 1 and 2 differ only in the icon drawable. Both colour the name with
        // vip_font_color when it is non-empty, which must be a format Color.parseColor accepts,
        // such as #RRGGBB, or it throws IllegalArgumentException. Otherwise they fall back to
        // color_ff2828.
        if (info.getVip() == 1) {
            requestHolder.vipIconView.setVisibility(View.VISIBLE);
            requestHolder.vipIconView.setImageResource(R.drawable.pic_vip1);
            if (!TextUtils.isEmpty(info.getVip_font_color())) {
                requestHolder.nameView.setTextColor(Color.parseColor(info.getVip_font_color()));
            } else {
                requestHolder.nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else if (info.getVip() == 2) {
            requestHolder.vipIconView.setVisibility(View.VISIBLE);
            requestHolder.vipIconView.setImageResource(R.drawable.pic_vip2);
            if (!TextUtils.isEmpty(info.getVip_font_color())) {
                requestHolder.nameView.setTextColor(Color.parseColor(info.getVip_font_color()));
            } else {
                requestHolder.nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else {
            // Non-VIP rows also reset the name colour, since a recycled holder may still carry a
            // VIP colour.
            requestHolder.vipIconView.setVisibility(View.GONE);
            requestHolder.nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        }

        requestHolder.checkContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击查看用户对应的资料（用户信息方面的）
                IdentityNavigator.openIdentityValidate(getContext(), info.getUser_id(), info.getVideo_check(), info.getIdentity_check(), info.getZhima_check(), info.getZhima_score());
            }
        });
        // Refreshed on every bind so the check badges follow the item now shown, not the one this
        // holder showed before.
        requestHolder.checkContentView.updateStatus(info.getZhima_check(), info.getVideo_check(), info.getIdentity_check());

    }

    /**
     * Posts the decision for request_user_id, with status 1 coming from the agree button. The
     * pager is kept in a local so that onError can read the JSON object it holds from the
     * response.
     */
    private void requestFriendStatus(int status, String user_id, final FriendRequestHolder holder, final InterestUserInfo info) {
        String url = ApiUrls.URL_HANDLE_FRIEND_REQUEST;
        RequestParams params = ApiUrls.getBaseParams(activity);
        params.put("status", String.valueOf(status));
        params.put("request_user_id", user_id);

        final DataPager<Friend> friendDataPager = new DataPagerImpl<>(Friend.class);
        new HttpClient(activity, friendDataPager).post(HttpClient.buildUrl(url, params), params, new ResponseCallback2<Friend>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final Friend friend) {
                // Writes to the holder captured at click time only while it still shows this item;
                // a recycled row shows the accepted state when it is bound again.
                if (holder.boundInfo == info) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.agreeButton.setVisibility(View.GONE);
                    holder.statusView.setText("已通过");
                }

                //接受请求后，将该好友保存到联系人表中
                char sort = GroupContactManager.firstIndexChar(TextUtils.isEmpty(friend.getNote_name()) ? friend.getUser_nickname() : friend.getNote_name());
                ContactEntity entity = new ContactEntity(null, null, friend.getUser_id(),
                        0, "", "", "", "0", 0, 0, 0, 0, friend.getUser_nickname(), Integer.valueOf(friend.getSex()), friend.getAge(),
                        Integer.valueOf(friend.getVip()), friend.getUser_pic(), friend.getSigner(), "", (int) sort);
                // The contact is saved first, then the group dialog from GroupContactManager is
                // shown on the activity's support fragment manager.
                GroupContactManager.getInstance().saveContact(entity);
                GroupContactManager.getInstance().showSelectGroupDialog(activity.getSupportFragmentManager(), friend.getUser_id(), null);
            }

            @Override
            public void onError(Throwable error, int errorNo, String strMsg) {
                // Works on the holder and item captured at click time; resetting the status to 0
                // makes the next bind show the agree button again.
                holder.agreeButton.setEnabled(true);
                //加好友失败，恢复数据，防止错乱.
                info.setRequest_status(0);

                JSONObject jsonObject = friendDataPager.getDataObject();
                if (jsonObject != null) {
                    // A code of 150 in the response object gets a dialog built from its msg and
                    // content fields. Any other code, a missing code (read as -1), or no object at
                    // all falls back to a toast of strMsg.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 150) {
                        showSubmitDialog(jsonObject.optString("msg"), jsonObject.optString("content"));
                    } else {
                        ToastUtils2.showMessage(strMsg);
                    }
                } else {
                    ToastUtils2.showMessage(strMsg);
                }
            }
        });

    }

    /**
     * Does nothing when activity is null; the dialog is shown on the fragment manager passed to
     * the constructor.
     */
    private void showSubmitDialog(String title, String content) {
        if (!ObjectUtils.isNull(activity)) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.setTitle(title);
            alertDialogFragment.setContent(content);
            alertDialogFragment.show(fragmentManager);
        }
    }

    /**
     * Creates the dialog on the first call and returns that same instance on later calls.
     */
    private LoadingDialog getLoadingDialog() {
        if (ObjectUtils.isNull(loadingDialog)) {
            loadingDialog = new LoadingDialog();
        }
        return loadingDialog;
    }

    /**
     * Builds a bottom list of groups plus two fixed rows and acts on the tapped row. The list is
     * empty and nothing is shown when groups is null or empty.
     */
    private void showGroupPicker(final String friendUserId, final String note, final List<Group> groups) {
        final BottomListDialog dialog = new BottomListDialog();
        dialog.setGravity(Gravity.BOTTOM);
        if (groups != null && groups.size() > 0) {
            final List<String> items_temp = new ArrayList<>();
            // Starts at index 1, so the first group is never listed. Each row is the group name
            // followed by its friend count in full-width parentheses, with the count part
            // recoloured.
            for (int i = 1; i < groups.size(); i++) {
                String groupName = groups.get(i).getName();
                String countText = "（" + groups.get(i).getFriend_count() + "）";
                String result = groupName + countText;
                items_temp.add(StringUtils.withForegroundColor(result, groupName.length(), groupName.length() + countText.length(), -6776680).toString());
            }
            //处理最后一行动作
            items_temp.add("+添加新分组");
            items_temp.add("取消");
            dialog.setItems(items_temp);
            dialog.show(activity.getSupportFragmentManager());
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    // The last two rows are the fixed entries. With groups [A, B, C] the rows are
                    // B, C, add and cancel: position 3 cancels, 2 starts a new group, and 0 or 1
                    // choose a group.
                    if (position == items_temp.size() - 1) {
                        //取消
                        dialog.dismiss();
                    } else if (position == items_temp.size() - 2) {
                        //新分组
                        callback = new ContentSubmitListener() {
                            @Override
                            public void onSubmit(String groupID) {
                                updateFriendNote("", groupID, friendUserId);
                                callback = null;
                            }
                        };

                        Intent intent = new Intent(activity, EditInterestActivity.class);
                        intent.putExtra("extra_type", 30);
                        intent.putExtra("key_add_group_user_id", friendUserId);
                        // Request code 501 with extra_type 30 opens the screen for creating a
                        // group for this user.
                        activity.startActivityForResult(intent, 501);
                    } else if (position < items_temp.size() - 2) {
                        //所选分组
                        updateFriendNote(note, String.valueOf(groups.get(position + 1).getGroup_id()), friendUserId);
                        Group group = groups.get(position + 1);
                        // The local count is raised right after the request is sent, without
                        // waiting for its result.
                        group.setFriend_count(group.getFriend_count() + 1);
                    }

                }
            });
        }
    }

    /**
     * Posts note_name, group_ids (a single id here) and friend_user_id. The success body arrives
     * as a String and is parsed with Gson; only a parsed result other than 1 shows the server's
     * message.
     */
    private void updateFriendNote(String note, String groupId, String friendUserId) {
        String url = ApiUrls.URL_UPDATE_FRIEND;
        RequestParams params = ApiUrls.getBaseParams(getContext());
        params.put("note_name", note);
        params.put("group_ids", groupId);
        params.put("friend_user_id", friendUserId);

        new HttpClient(getContext()).post(HttpClient.buildUrl(url, params), params, new ResponseCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson((String) response, BaseResponse.class);
                if (baseResponse != null) {
                    if (baseResponse.getResult() != 1) {
                        ToastUtils2.showMessage(baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable error, int errorNo, String strMsg) {
                ToastUtils2.showMessage(strMsg);
            }
        });

    }

    /**
     * Kept static so it can be reached outside any adapter instance; showGroupPicker sets it
     * before starting the group screen.
     */
    public static ContentSubmitListener callback;

    public interface ContentSubmitListener {
        void onSubmit(String content);
    }

    /**
     * Caches the row's child views once, at creation, so each bind only sets values on them.
     */
    public static class FriendRequestHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView meetingTimeView;
        private TextView distanceView;
        private TextView nameView;
        private SexAgeView sexAgeView;
        private TextView contentView;
        private Button agreeButton;
        private TextView statusView;
        private TextView dividerView;
        private LinearLayout darkLayout;
        private View driverView;
        private CheckContentView checkContentView;
        private ImageView vipIconView;
        /**
         * Compared by reference in requestFriendStatus to tell whether the row still shows the
         * item a request was made for.
         */
        private InterestUserInfo boundInfo;

        public FriendRequestHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatarView = ((ImageView) itemView.findViewById(R.id.iv_user_icon_item));
            meetingTimeView = ((TextView) itemView.findViewById(R.id.tvMeetingTime));
            distanceView = ((TextView) itemView.findViewById(R.id.tvMeetingDistance));
            nameView = ((TextView) itemView.findViewById(R.id.tv_name_item));
            sexAgeView = ((SexAgeView) itemView.findViewById(R.id.iv_sex_age_icon_item));
            contentView = ((TextView) itemView.findViewById(R.id.tv_content_item));
            agreeButton = ((Button) itemView.findViewById(R.id.btnAgree));
            statusView = ((TextView) itemView.findViewById(R.id.tvStatus));
            dividerView = ((TextView) itemView.findViewById(R.id.tvDivider));
            darkLayout = ((LinearLayout) itemView.findViewById(R.id.lin_dark));
            driverView = itemView.findViewById(R.id.view_driver);
            checkContentView = (CheckContentView) itemView.findViewById(R.id.view_check_content);
            vipIconView = (ImageView) itemView.findViewById(R.id.ivVip);
        }
    }
}
