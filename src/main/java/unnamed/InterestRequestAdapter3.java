/*
 * Shows same-interest requests in a RecyclerView that gets header and footer support, one row per
 * UserInterestRequestInfoRespEntity in getDataList(). Binding wires each row: a tap opens chat, a
 * long press asks before deleting, and a pending request gets an accept button. Accepting posts
 * the request id to ACCEPT_INTEREST_REQUEST. On success the entity is marked accepted, the friend
 * is saved as a local contact and the group picker opens; on an error with code 150, a dialog is
 * built from the response body. Deleting finds the row again by request id when the response
 * arrives, and the FragmentManager hosts all dialogs.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.UserInterestRequestInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestRequestAdapter3 extends HeaderFooterAdapter2<UserInterestRequestInfoRespEntity> {

    /**
     * Passed to super as the context, and checked with ObjectUtils.isAlive before the error dialog
     * is shown.
     */
    private final Activity activity;
    private FragmentManager fragmentManager;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createRequestViewHolder(parent, viewType);
    }

    public InterestRequestAdapter3(Activity activity, FragmentManager fragmentManager) {
        super(activity);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public InterestRequestViewHolder createRequestViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's layout_ attributes are not applied.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_user_same_interest_request, null);
        return new InterestRequestViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        // position is a data index, but bindEntity does not need it, because a delete looks its
        // row up by request id.
        final UserInterestRequestInfoRespEntity entity = getDataList().get(position);
        InterestRequestViewHolder viewHolder = (InterestRequestViewHolder) holder;
        viewHolder.bindEntity(entity);

    }


    /**
     * Looks up the row's views once and resets their state and listeners on each bind, so a
     * recycled row shows nothing of its previous request.
     */
    class InterestRequestViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView headerImage;
        private TextView nameText;
        private SexAgeView sexAgeView;
        private TextView infoText;
        private Button agreeButton;
        private TextView statusText;
        private TextView distanceText;
        private TextView dividerText;
        private TextView timeText;
        private LinearLayout darkLayout;
        private View driverView;
        private ImageView vipImage;
        private CheckContentView checkContentView;


        public InterestRequestViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View rootView) {
            this.rootView = rootView;
            headerImage = findView(rootView, R.id.imv_user_header);
            nameText = findView(rootView, R.id.txv_name);
            sexAgeView = findView(rootView, R.id.sex_age_view);
            infoText = findView(rootView, R.id.txv_info);
            agreeButton = findView(rootView, R.id.btn_agree);
            statusText = findView(rootView, R.id.txv_status);
            distanceText = findView(rootView, R.id.txv_distance);
            dividerText = findView(rootView, R.id.txv_divider);
            timeText = findView(rootView, R.id.txv_time);
            darkLayout = findView(rootView, R.id.lin_dark);
            driverView = findView(rootView, R.id.view_driver);
            vipImage = (ImageView) rootView.findViewById(R.id.ivVip);
            checkContentView = (CheckContentView) rootView.findViewById(R.id.view_check_content);
        }

        /**
         * Everything sits inside the validity check, so an invalid entity leaves the row as its
         * last bind set it.
         */
        private void bindEntity(final UserInterestRequestInfoRespEntity entity) {

            if (ObjectUtils.isValid(entity)) {
                rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The request id is passed on, so a delete removes the row that holds it
                        // when the response arrives.
                        confirmDelete(entity.getRequestId());
                        return true;
                    }
                });
                ImageLoader2.display(getContext(), ImageLoader2.buildUrl(entity.getUserPic()), headerImage);
                nameText.setText(entity.getUserNickname());
                sexAgeView.setSex(entity.getSex());
                sexAgeView.setAge(String.valueOf(entity.getAge()));
                infoText.setText(entity.getContent());
                timeText.setText(entity.getOfflineTime());

                // One listener serves both the row and the avatar, and both open chat with the
                // row's user id.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatNavigator.openUserChat(headerImage.getContext(), entity.getUserId());
                    }
                };
                rootView.setOnClickListener(clickListener);
                headerImage.setOnClickListener(clickListener);
                distanceText.setText(entity.getDistanceText());
                // Made visible again on each bind, because the accepted case hides them and
                // holders are recycled.
                distanceText.setVisibility(View.VISIBLE);
                dividerText.setVisibility(View.VISIBLE);

                // Status 0 is pending with the accept button, 1 accepted and 2 refused. Other
                // values leave the button and status text as they were.
                switch (entity.getRequestStatus()) {
                    case 0:
                        statusText.setVisibility(View.GONE);
                        agreeButton.setVisibility(View.VISIBLE);
                        agreeButton.setEnabled(true);
                        agreeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabled before the request goes out to block repeated taps;
                                // a response, success or error code, enables it again.
                                agreeButton.setEnabled(false);
                                acceptRequest(InterestRequestViewHolder.this, entity);
                            }
                        });
                        break;
                    case 1:
                        statusText.setVisibility(View.VISIBLE);
                        agreeButton.setVisibility(View.GONE);
                        statusText.setText("已通过");
                        distanceText.setVisibility(View.GONE);
                        dividerText.setVisibility(View.GONE);
                        break;
                    case 2:
                        statusText.setVisibility(View.VISIBLE);
                        agreeButton.setVisibility(View.GONE);
                        statusText.setText("已拒绝");
                        break;
                }
                // Dark entities show darkLayout and push driverView down with the bdp_35 margin,
                // others use bdp_15. driverView's parent must be a RelativeLayout for the cast.
                if (entity.getDark() == 1) {
                    darkLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) driverView.getLayoutParams();
                    params.topMargin = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_35);
                    driverView.setLayoutParams(params);
                } else {
                    darkLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) driverView.getLayoutParams();
                    params.topMargin = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15);
                    driverView.setLayoutParams(params);
                }
                // Tapping the badge opens identity validation with the row's check flags and
                // score.
                checkContentView.updateStatus(entity.getZhimaCheck(), entity.getVideoCheck(), entity.getIdentityCheck());
                checkContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IdentityNavigator.openIdentityValidate(getContext(), entity.getUserId(), entity.getVideoCheck(), entity.getIdentityCheck(), entity.getZhimaCheck(), entity.getZhimaScore());
                    }
                });
                // Levels 1 and 2 differ only in the badge. The name uses the server's color string
                // when set, else color_ff2828, and Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                if (entity.getVip() == 1) {
                    vipImage.setVisibility(View.VISIBLE);
                    vipImage.setImageResource(R.drawable.pic_vip1);
                    if (!TextUtils.isEmpty(entity.getVipFontColor())) {
                        nameText.setTextColor(Color.parseColor(entity.getVipFontColor()));
                    } else {
                        nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                } else if (entity.getVip() == 2) {
                    vipImage.setVisibility(View.VISIBLE);
                    vipImage.setImageResource(R.drawable.pic_vip2);
                    if (!TextUtils.isEmpty(entity.getVipFontColor())) {
                        nameText.setTextColor(Color.parseColor(entity.getVipFontColor()));
                    } else {
                        nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                } else {
                    // Non-VIP rows hide the badge and reset the name color that a recycled VIP row
                    // may have set.
                    vipImage.setVisibility(View.GONE);
                    nameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                }
            }

        }
    }

    /**
     * Sends the request id, not the user id, with status "1". The holder is kept so that the error
     * handler can enable its button again.
     */
    private void acceptRequest(final InterestRequestViewHolder holder, final UserInterestRequestInfoRespEntity entity) {
        if (ObjectUtils.isValid(entity)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("request_id", entity.getRequestId());
                jsonObject.put("status", "1");
            } catch (JSONException e) {
                // A failed put is only logged, and the request is still posted.
                e.printStackTrace();
            }
            ApiRequestBuilder.postRequest(ApiConfig.ACCEPT_INTEREST_REQUEST, jsonObject, new ApiCallback<FriendProfile>(FriendProfile.class) {
                @Override
                public boolean onSuccess(FriendProfile friendProfile) {
                    if (ObjectUtils.isValid(friendProfile)) {
                        // The status is written back to the entity and the rows are rebound, so
                        // the row that shows this request, not a recycled holder, shows it accepted.
                        entity.setRequestStatus(1);
                        notifyDataSetChanged();

                        // A note name, when set, wins over the nickname.
                        String name = TextUtils.isEmpty(friendProfile.getNoteName()) ? friendProfile.getUserNickname() : friendProfile.getNoteName();
                        // The first char of the upper-cased PinyinHelper result is the sort key,
                        // stored by its char code. For example, a result of "zhang" gives 'Z',
                        // stored as 90.
                        char hanyu = PinyinHelper.toPinyin(name).toUpperCase().charAt(0);

                        // The first two arguments are null, and "[]" is an empty JSON array.
                        ContactEntity contact = new ContactEntity(null, null, friendProfile.getUserId(), friendProfile.getFriendId(),
                                friendProfile.getNoteName(), friendProfile.getTel(), friendProfile.getIntro(), friendProfile.getGroupIds(),
                                friendProfile.getGroupIdNumber(), friendProfile.getShieldInterest(), friendProfile.getShieldMoment(),
                                friendProfile.getIsFavor(), friendProfile.getUserNickname(), friendProfile.getSex(), friendProfile.getAge(),
                                friendProfile.getVip(), friendProfile.getUserPic(), friendProfile.getSigner(), "[]", Integer.valueOf(hanyu));
                        GroupContactManager.getInstance().saveContact(contact);
                        GroupContactManager.getInstance().showSelectGroupDialog(fragmentManager, friendProfile.getUserId(), null);

                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // The accept button is enabled again so the user can retry; an error body that
                    // is not JSON is only logged.
                    holder.agreeButton.setEnabled(true);
                    JSONObject json;
                    try {
                        // The error body from getResultJson is parsed only to read its code. A
                        // missing code reads as -1, which shows nothing.
                        json = new JSONObject(getResultJson());
                        if (json != null)  {
                            // code 150 carries a title and content to show in a dialog
                            if (json.optInt("code", -1) == 150) {
                                showErrorDialog(json.optString("msg"), json.optString("content"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The dialog is shown only when ObjectUtils.isAlive returns true for the activity.
     */
    private void showErrorDialog(String title, String content) {
        if (ObjectUtils.isAlive(activity)) {
            // A new dialog is built for each error. Title and content are the body's msg and
            // content fields, or "" when they are absent.
            UpperLimitDialog dialog = new UpperLimitDialog();
            dialog.setTitle(title);
            dialog.setContent(content);
            dialog.show(fragmentManager);
        }
    }

    /**
     * TextUtils.equals also matches two nulls. Only the first matching row is removed, and none at
     * all if the request is no longer in the list.
     */
    private void deleteRequest(final String requestId) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("request_id", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.DELETE_INTEREST_REQUEST, jsonObject, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse2) {
                // The row is looked up by request id, since earlier removals may have shifted it.
                for (int i = 0; i < getDataList().size(); i++) {
                    if (TextUtils.equals(requestId, getDataList().get(i).getRequestId())) {
                        // removeItem is given the data index found here, not an adapter position.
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
     * Nothing is posted unless the user taps the dialog's positive button.
     */
    private void confirmDelete(final String requestId) {
        AlertDialogFragment dialog = new AlertDialogFragment("是否移除该好友请求？");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                deleteRequest(requestId);
            }
        });
        dialog.show(fragmentManager);
    }
}
