/*
 * Lists incoming requests with an avatar, name, sex and age, content, VIP styling, and either an
 * accepted label or an agree button. Pressing agree disables the button, records the request in
 * pendingRequests and posts the agree call. Either callback then clears the pending mark and calls
 * onRequestAccepted, which updates the row, saves the new contact and opens group selection.
 * holder.request links each holder to the request it currently shows, so a reply that arrives
 * after the holder was recycled leaves the row's new request untouched. A long press asks for
 * confirmation and then posts a delete, and the item is removed only when the server reports
 * success.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class InterestRequestAdapter2 extends HeaderFooterAdapter2<FriendRequestPage.FriendRequest> {

    private FragmentActivity activity;
    /**
     * Membership is decided by object identity, not equals, so it tracks exactly the request
     * objects whose agree call is in flight. Bind uses it to keep their button disabled after
     * recycling.
     */
    private final Set<FriendRequestPage.FriendRequest> pendingRequests = Collections.newSetFromMap(
            new IdentityHashMap<FriendRequestPage.FriendRequest, Boolean>());

    public InterestRequestAdapter2(Context context,FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_interest_request_beta, parent, false);
        return new InterestRequestHolder(convertView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InterestRequestHolder itemHolder = (InterestRequestHolder)holder;
        // Unlike the other adapters, this one reads the item through getItem.
        final FriendRequestPage.FriendRequest friendRequest = super.getItem(position);
        // Callbacks compare this field with the request they started with, to tell whether the
        // holder still shows that request.
        itemHolder.request = friendRequest;

        // The placeholder is set first so that a recycled row doesn't show the previous avatar
        // while the new one loads.
        itemHolder.avatarView.setImageResource(com.obrania.R.drawable.pic_headsculptures);
        ImageLoader2.loadAvatar(getContext(), ImageLoader2.getImageUrl(
                friendRequest.getUserPic()), itemHolder.avatarView);

        itemHolder.contentView.setText(friendRequest.getContent());
        itemHolder.nameView.setText(friendRequest.getUserNickname());
        itemHolder.sexAgeView.setSex(friendRequest.getSex());
        itemHolder.sexAgeView.setAge(friendRequest.getAge());

        // Status 1 shows the accepted label. Any other value shows the agree button, enabled
        // unless this request's call is still pending.
        if(friendRequest.getStatus() == 1) {
            itemHolder.agreeButton.setVisibility(View.GONE);
            itemHolder.statusView.setVisibility(View.VISIBLE);
            itemHolder.statusView.setText("已通过");
        } else {
            itemHolder.statusView.setVisibility(View.GONE);
            itemHolder.agreeButton.setVisibility(View.VISIBLE);
            itemHolder.agreeButton.setEnabled(!pendingRequests.contains(friendRequest));
            itemHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button and marking the request pending before the call is sent
                    // blocks repeat taps while the call is in flight.
                    itemHolder.agreeButton.setEnabled(false);
                    pendingRequests.add(friendRequest);
                    // Type 1 sends the user id; other types send the request id.
                    handleRequest(
                            friendRequest.getType(), friendRequest.getStatus(),
                            friendRequest.getType() == 1 ? friendRequest.getUserId() : friendRequest.getRequestId(), itemHolder, position);
                }
            });
        }
        // Only VIP levels 1 and 2 get an icon and the VIP name color. Other values reset both.
        if(friendRequest.getVip() == 1) {
            itemHolder.vipView.setVisibility(View.VISIBLE);
            itemHolder.vipView.setImageResource(R.drawable.pic_vip1);
            itemHolder.nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
        } else if(friendRequest.getVip() == 2) {
            itemHolder.vipView.setVisibility(View.VISIBLE);
            itemHolder.vipView.setImageResource(R.drawable.pic_vip2);
            itemHolder.nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
        } else {
            itemHolder.vipView.setVisibility(View.GONE);
            itemHolder.nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        }

        itemHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), friendRequest.getUserId());
            }
        });
        itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmRemove(friendRequest.getType(), friendRequest.getRequestId());
                // Returning false leaves the long-press unconsumed.
                return false;
            }
        });
    }

    private void handleRequest(int type, int status, String id, final InterestRequestHolder holder, final int position) {
        // The request is captured now so that the callbacks can later check whether holder.request
        // still matches it.
        final FriendRequestPage.FriendRequest request = holder.request;
        JSONObject jsonObject = new JSONObject();
        try {
            // The body key follows the type: "request_user_id" for type 1 and "request_id"
            // otherwise. "status" is always "1".
            jsonObject.put(type == 1 ? "request_user_id" : "request_id", id);
            jsonObject.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(type == 1 ? ApiConfig.AGREE_USER_REQUEST : ApiConfig.AGREE_FRIEND_REQUEST, jsonObject, new ApiCallback<Friend>(Friend.class) {

            @Override
            public boolean onSuccess(Friend friend) {
                // Status is set to 1 only when a Friend came back, so a later rebind shows the
                // accepted label.
                pendingRequests.remove(request);
                if(friend != null) {
                    request.setStatus(1);
                }
                // The holder is passed only while it still shows this request. Otherwise null is
                // passed, so a recycled row is not changed.
                return onRequestAccepted(friend, holder.request == request ? holder : null);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                try {
                    // A raw result with code 150 shows a dialog built from its "msg" and
                    // "content". The error is then handled like a null Friend, which re-enables
                    // the button.
                    JSONObject object = new JSONObject(getResultJson());
                    if(object != null && object.optInt("code", -1) == 150) {
                        showTipDialog(object.optString("msg"), object.optString("content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pendingRequests.remove(request);
                return onRequestAccepted(null, holder.request == request ? holder : null);
            }
        });
    }

    private void showTipDialog(String title, String content){
        // Without an activity there is no fragment manager, so no dialog is shown.
        if(!ObjectUtils.isEmpty(activity)) {
            UpperLimitDialog upperLimitDialog = new UpperLimitDialog();
            upperLimitDialog.setTitle(title);
            upperLimitDialog.setContent(content);
            upperLimitDialog.show(activity.getSupportFragmentManager());
        }
    }

    private void deleteRequest(int type, final String requestId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body always uses "request_id". The type only selects the URL.
            jsonObject.put("request_id", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(type == 1 ? ApiConfig2.ApiUrls.DELETE_USER_REQUEST : ApiConfig2.ApiUrls.DELETE_FRIEND_REQUEST, jsonObject, new ApiCallback<BaseResponse2>(BaseResponse2.class) {

            @Override
            public boolean onSuccess(BaseResponse2 baseResp) {
                //删除item, looked up by request id, since earlier removals may have shifted it
                for (int i = 0; i < getDataList().size(); i++) {
                    // TextUtils.equals treats two nulls as equal. The loop stops at the first
                    // match.
                    if (TextUtils.equals(requestId, getDataList().get(i).getRequestId())) {
                        removeItem(i);
                        break;
                    }
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Returns false on every path. With a null activity it does nothing at all.
     */
    private boolean onRequestAccepted(Friend friend, final InterestRequestHolder holder) {
        if(activity != null) {
            // A null Friend means the agree call failed, so only the button is re-enabled.
            if(friend == null) {
                if(holder != null) {
                    holder.agreeButton.setEnabled(true);
                }
                return false;
            }
            //UI显示该请求已通过
            if(holder != null) {
                holder.statusView.setText("已通过");
                holder.statusView.setVisibility(View.VISIBLE);
                holder.agreeButton.setVisibility(View.GONE);
                holder.agreeButton.setEnabled(true);
            }
            //保存该好友
            char index = GroupContactManager.firstIndexChar(TextUtils.isEmpty(friend.getNote_name())? friend.getUser_nickname() : friend.getNote_name());
            // Built from the friend's id, nickname, sex, age, VIP level, picture and signer, plus
            // the index code. The remaining fields take fixed defaults.
            ContactEntity entity = new ContactEntity(null, null, friend.getUser_id(), 0, "", "", "", "0", 0, 0, 0, 0,
                    friend.getUser_nickname(), friend.getSex(), friend.getAge(), friend.getVip(), friend.getUser_pic(), friend.getSigner(), "", Integer.valueOf(index));
            GroupContactManager.getInstance().saveContact(entity);

            //显示选择分组页面
            GroupContactManager.getInstance().showSelectGroupDialog(activity.getSupportFragmentManager(), friend.getUser_id(), null);
        }
        return false;
    }

    private void confirmRemove(final int type, final String requestId) {
        AlertDialogFragment dialogFragment = new AlertDialogFragment("是否移除该好友请求？");
        dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                // Only the positive button sends the delete. Nothing changes locally until the
                // server confirms.
                deleteRequest(type, requestId);
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager());
    }

    class InterestRequestHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private ImageView vipView;
        private SexAgeView sexAgeView;
        private TextView nameView;
        private TextView contentView;
        private TextView statusView;
        private Button agreeButton;
        /**
         * Set on each bind to the request this holder is showing.
         */
        private FriendRequestPage.FriendRequest request;

        public InterestRequestHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_user_icon_item_invitation_meeting);
            vipView = (ImageView) itemView.findViewById(R.id.ivVip);
            sexAgeView = (SexAgeView) itemView.findViewById(R.id.iv_sex_age_icon_item_invitation_meeting);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_item_invitation_meeting);
            contentView = (TextView) itemView.findViewById(R.id.tv_content_item_invitation_meeting);
            statusView = (TextView) itemView.findViewById(R.id.tvStatus);
            agreeButton = (Button) itemView.findViewById(R.id.btnAgree);
        }
    }
}
