/*
 * Lists incoming friend requests with avatar, name, time, area, sex and age, plus accept and
 * refuse buttons, and posts the user's choice to the server. The context must be a
 * FriendsRequestActivity, whose support fragment manager hosts the loading dialog. Each holder
 * receives a FriendActionListener at creation; after a response whose result is 1 the holder calls
 * it, the listener sets the item's status to 1 or 2 and refreshes that row, and the rebind swaps
 * the buttons for a status message. The Friend item travels as the tag of both buttons from bind,
 * to tap, to the network callback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.connection.FriendsRequestActivity;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;

import java.util.List;

public class FriendRequestAdapter extends BaseListAdapter<Friend> {

  private FriendsRequestActivity activity;

  public FriendRequestAdapter(Context context, List<Friend> items) {
    super(context, items);
    // Any context that is not a FriendsRequestActivity makes this cast throw ClassCastException.
    this.activity = ((FriendsRequestActivity) context);
  }

  @Override public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    View view = View.inflate(getContext(), R.layout.item_swipe_myfriendrequest, null);
    // The listener changes the shared Friend object in place before asking for a refresh, so the
    // rebind sees the new status. The row is found with indexOf, and nothing is refreshed when the
    // item is no longer in the list (index -1).
    FriendRequestViewHolder viewHolder = new FriendRequestViewHolder(view, activity, new FriendActionListener() {
      @Override public void onAccept(Friend friend, int position) {
        friend.setStatus(1);
        int index = getItems().indexOf(friend);
        if (index >= 0) notifyItemChanged(index);
      }

      @Override public void onRefuse(Friend friend, int position) {
        friend.setStatus(2);
        int index = getItems().indexOf(friend);
        if (index >= 0) notifyItemChanged(index);
      }
    });
    return viewHolder;
  }

  @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    FriendRequestViewHolder itemHolder = (FriendRequestViewHolder) holder;
    final Friend friend = getItems().get(position);
    ImageUrlLoader.loadWithPlaceholder(itemHolder.avatarView, friend.getUser_pic(), 3);
    itemHolder.nameView.setText(friend.getUser_nickname());
    itemHolder.timeView.setText(friend.getH_last_chat_time());
    itemHolder.distanceView.setText(friend.getArea_name());
    itemHolder.sexAgeView.setAge(friend.getAge() + "");
    itemHolder.sexAgeView.setSex(friend.getSex());

    TextView acceptButton = itemHolder.acceptButton;
    TextView refuseButton = itemHolder.refuseButton;

    // Both buttons carry the Friend so a tap knows which request it answers; they are tagged again
    // on every bind because holders are recycled.
    acceptButton.setTag(friend);
    refuseButton.setTag(friend);
    // Buttons are re-enabled on every bind, since a request on this holder may have disabled them
    // while it was showing another row.
    acceptButton.setClickable(true);
    refuseButton.setClickable(true);
    // Status 0 shows both buttons; 1 and 2 hide them and show a fixed message. Any other status
    // leaves these three views as the recycled holder last had them.
    if (friend.getStatus() == 0) {
      itemHolder.acceptButton.setVisibility(View.VISIBLE);
      itemHolder.refuseButton.setVisibility(View.VISIBLE);
      itemHolder.dealSuccessView.setVisibility(View.GONE);
    } else if (friend.getStatus() == 1) {
      itemHolder.dealSuccessView.setVisibility(View.VISIBLE);
      itemHolder.dealSuccessView.setText("\u5df2\u7ecf\u63a5\u53d7\u597d\u53cb\u8bf7\u6c42");
      itemHolder.acceptButton.setVisibility(View.GONE);
      itemHolder.refuseButton.setVisibility(View.GONE);
    } else if (friend.getStatus() == 2) {
      itemHolder.dealSuccessView.setVisibility(View.VISIBLE);
      itemHolder.dealSuccessView.setText("\u5df2\u7ecf\u62d2\u7edd\u597d\u53cb\u8bf7\u6c42");
      itemHolder.acceptButton.setVisibility(View.GONE);
      itemHolder.refuseButton.setVisibility(View.GONE);
    }

    // A new listener per bind, so the profile opened belongs to the friend now shown, passed as
    // "extra_user_id".
    itemHolder.avatarView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getContext(), MyInfoActivity.class);
        intent.putExtra("extra_user_id", friend.getUser_id());
        getContext().startActivity(intent);
      }
    });
  }

  /**
   * Implemented in onCreateItemViewHolder; the position argument is not what the adapter uses to
   * find the row.
   */
  interface FriendActionListener {
    void onAccept(Friend friend, int position);

    void onRefuse(Friend friend, int position);
  }

  /**
   * A static nested class holds no adapter reference, so it reaches the adapter only through
   * listener and uses activity for the dialog.
   */
  public static class FriendRequestViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {
    private TextView nameView;
    private SexAgeView sexAgeView;
    private ImageView avatarView;
    private TextView distanceView;
    private TextView timeView;
    private TextView refuseButton;
    private TextView acceptButton;
    private TextView dealSuccessView;
    private ProgressDialog loadingDialog;
    FriendActionListener listener;
    FriendsRequestActivity activity;

    /**
     * This constructor leaves listener and activity null.
     */
    public FriendRequestViewHolder(View itemView) {
      super(itemView);
      bindViews(itemView);
    }

    public FriendRequestViewHolder(View itemView, Context context, FriendActionListener listener) {
      super(itemView);
      bindViews(itemView);
      this.listener = listener;
      this.activity = ((FriendsRequestActivity) context);
    }

    private void bindViews(View itemView) {
      avatarView = (ImageView) itemView.findViewById(R.id.ivUserIcon);
      nameView = (TextView) itemView.findViewById(R.id.tvUserName);
      sexAgeView = (SexAgeView) itemView.findViewById(R.id.ivSexAge);

      distanceView = (TextView) itemView.findViewById(R.id.tvDistance);
      timeView = (TextView) itemView.findViewById(R.id.tvTime);
      dealSuccessView = (TextView) itemView.findViewById(R.id.tvDealSuccess);
      refuseButton = (TextView) itemView.findViewById(R.id.tvRefuse);
      acceptButton = (TextView) itemView.findViewById(R.id.tvAccept);
      refuseButton.setOnClickListener(this);
      acceptButton.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.tvAccept:
          // The user id string is parsed with Integer.parseInt, so a non-numeric id throws
          // NumberFormatException before any request is sent.
          sendFriendStatus(1,Integer.parseInt(((Friend) acceptButton.getTag()).getUser_id()),this.activity);
          break;
        case R.id.tvRefuse:
          sendFriendStatus(2,Integer.parseInt(((Friend) refuseButton.getTag()).getUser_id()),this.activity);
          break;
      }
    }

    private void sendFriendStatus(final int status, int request_user_id,Context context) {
      // The Friend comes from the tag of the button that matches status, as set in the latest
      // bind.
      final Friend friend = (Friend) (status == 1 ? acceptButton : refuseButton).getTag();
      // Both buttons stay disabled until onSuccess or onError, so a second tap cannot start
      // another request meanwhile.
      acceptButton.setClickable(false);
      refuseButton.setClickable(false);
      RequestParams requestParams = ApiConfig.buildBaseParams(context);
      requestParams.put("status", String.valueOf(status));
      requestParams.put("request_user_id", String.valueOf(request_user_id));
      new HttpClient(context).post(HttpClient.buildUrl(ApiConfig.DEAL_FRIEND_REQUEST, requestParams),
          requestParams, new ResponseCallback2() {
            @Override public void onStart() {
              // The dialog is kept in a field so onSuccess and onError can dismiss it later.
              loadingDialog = new ProgressDialog();
              loadingDialog.showDialog(activity.getSupportFragmentManager());
            }

            @Override public void onSuccess(Object data) {
              // Dismissal and re-enabling happen before parsing, so the buttons work again even
              // when the server rejects the action.
              loadingDialog.dismiss();
              loadingDialog = null;
              acceptButton.setClickable(true);
              refuseButton.setClickable(true);
              // The response is expected as a JSON string; a null result from Gson skips all
              // handling below.
              BaseResponse baseResponse = new Gson().fromJson(((String) data), BaseResponse.class);
              if (baseResponse != null) {
                // Only result 1 updates the item; any other result shows the server message and
                // leaves the status, and so the buttons, unchanged.
                if (baseResponse.getResult() == 1) {
                  if (status == 1) {
                    // The item is the one taken when the click happened; the adapter looks up its
                    // current row, so moved rows or a detached holder do not matter.
                    listener.onAccept(friend, getLayoutPosition());
                  } else if (status == 2) {
                    listener.onRefuse(friend, getLayoutPosition());
                  }
                } else {
                  ToastUtils2.showMessage(baseResponse.getMsg());
                }
              }
            }

            // On failure the status stays as it was, so the row keeps its buttons and the user can
            // try again.
            @Override public void onError(Throwable e, int code, String msg) {
              ToastUtils2.showMessage(msg);
              loadingDialog.dismiss();
              loadingDialog = null;
              acceptButton.setClickable(true);
              refuseButton.setClickable(true);
            }
          });
    }
  }
}
