/*
 * Shows incoming contact requests in a RecyclerView that gets header and footer support from
 * HeaderFooterAdapter2, one row per UserContactRequestInfoRespEntity in getDataList(). Each bind
 * wires the row: a tap opens chat with the row's user, a long press asks before deleting, and a
 * pending request (status 0) gets an accept button. Accepting posts to ACCEPT_CONTACT_REQUEST,
 * marks the entity accepted, saves the returned profile as a local contact and opens the group
 * picker. Deleting posts the request id and removes the row at the position captured when the row
 * was bound. The FragmentManager given to the constructor hosts every dialog the adapter shows.
 */
package unnamed;

import android.content.Context;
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
import com.nordenex.hepaiandroidnew.entity.json.resp.UserContactRequestInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactRequestAdapter extends HeaderFooterAdapter2<UserContactRequestInfoRespEntity> {

    /**
     * Used both for the delete confirmation and for the group picker opened after a successful
     * accept.
     */
    private FragmentManager fragmentManager;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createRequestViewHolder(parent, viewType);
    }

    public ContactRequestAdapter(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    public RequestViewHolder createRequestViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's layout_ attributes are not applied and
        // the row gets RecyclerView's default params.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_user_same_interest_request, null);
        return new RequestViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is an index into getDataList(), with no header offset; deleteRequest adds that
        // offset back when it notifies the adapter.
        final UserContactRequestInfoRespEntity entity = getDataList().get(position);
        RequestViewHolder viewHolder = (RequestViewHolder) holder;
        // The listeners set in bindEntity capture this data position, which is why deleteRequest
        // rebinds the rows after a removed one.
        viewHolder.bindEntity(entity, position);

    }


    /**
     * Looks up the row's views once, when the holder is created, and resets text, visibility and
     * listeners on each bind, so a recycled row keeps nothing of its previous request.
     */
    class RequestViewHolder extends RecyclerView.ViewHolder {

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

        public RequestViewHolder(View itemView) {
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
         * The ObjectUtils.isValid block sets text, listeners and status; the dark, VIP and
         * check-badge part further down runs for any entity and reads it directly.
         */
        private void bindEntity(final UserContactRequestInfoRespEntity entity, final int position) {

            if (ObjectUtils.isValid(entity)) {
                rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The index passed here is the one from this bind; deleteRequest later
                        // removes getDataList() at that same index.
                        confirmDelete(entity.getRequestId(), position);
                        // Consumed, so lifting the finger doesn't also click the row (which opens
                        // the user's page over the dialog).
                        return true;
                    }
                });
                ImageLoader2.display(rootView.getContext(), ImageLoader2.buildUrl(entity.getUserPic()), headerImage);
                nameText.setText(entity.getUserNickname());
                sexAgeView.setSex(entity.getSex());
                sexAgeView.setAge(String.valueOf(entity.getAge()));
                infoText.setText(entity.getContent());
                timeText.setText(entity.getOfflineTime());

                // One listener serves the whole row and the avatar, so a tap on either opens chat
                // with the row's user id.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatNavigator.openUserChat(headerImage.getContext(), entity.getUserId());
                    }
                };
                rootView.setOnClickListener(clickListener);
                headerImage.setOnClickListener(clickListener);
                distanceText.setText(entity.getDistanceText());
                // Distance and divider are made visible on every bind because the accepted case
                // hides them, and a recycled holder may still carry that state.
                distanceText.setVisibility(View.VISIBLE);
                dividerText.setVisibility(View.VISIBLE);

                // Status 0 is pending with an accept button, 1 accepted and 2 refused. Any other
                // value leaves the status text and button as an earlier bind left them.
                switch (entity.getRequestStatus()) {
                    case 0:
                        statusText.setVisibility(View.GONE);
                        agreeButton.setEnabled(true);
                        agreeButton.setVisibility(View.VISIBLE);
                        agreeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabled before the request goes out so repeated taps do not
                                // send it twice; a successful response or a new bind enables it again.
                                agreeButton.setEnabled(false);
                                acceptRequest(RequestViewHolder.this, entity);
                            }
                        });
                        break;
                    case 1:
                        // Accepted rows also drop the distance and divider, unlike refused rows.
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
            }

            // A dark entity shows darkLayout and moves driverView down with the bdp_35 top margin;
            // otherwise the margin is bdp_15. The cast requires driverView's parent to be a
            // RelativeLayout.
            if(entity.getDark() == 1){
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
            // VIP levels 1 and 2 differ only in the badge drawable. The name takes the server's
            // color string when one is set, otherwise color_ff2828. Color.parseColor accepts forms
            // such as "#RRGGBB" and throws IllegalArgumentException on a string it cannot parse.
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
                // Non-VIP rows hide the badge and reset the name color, undoing what a recycled
                // VIP row set.
                vipImage.setVisibility(View.GONE);
                nameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
            }
            // The badge shows the three check states. A tap opens identity validation for this
            // user with the same flags plus the score.
            checkContentView.updateStatus(entity.getZhimaCheck(), entity.getVideoCheck(), entity.getIdentityCheck());
            checkContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IdentityNavigator.openIdentityValidate(getContext(), entity.getUserId(), entity.getVideoCheck(), entity.getIdentityCheck(), entity.getZhimaCheck(), entity.getZhimaScore());
                }
            });
        }
    }

    /**
     * Does nothing for an invalid entity. It sends request_user_id, the requester's user id rather
     * than the request id, together with status "1".
     */
    private void acceptRequest(final RequestViewHolder holder, final UserContactRequestInfoRespEntity entity) {
        if (ObjectUtils.isValid(entity)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("request_user_id", entity.getUserId());
                jsonObject.put("status", "1");
            } catch (JSONException e) {
                // If a put fails, the error is only logged and the request is still posted with
                // the fields put so far.
                e.printStackTrace();
            }
            ApiRequestBuilder.postRequest(ApiConfig.ACCEPT_CONTACT_REQUEST, jsonObject, new ApiCallback<FriendProfile>(FriendProfile.class) {
                @Override
                public boolean onSuccess(FriendProfile friendProfile) {
                    if (ObjectUtils.isValid(friendProfile)) {
                        // The status is written back to the entity and the rows are rebound, so
                        // the row that shows this request, not a recycled holder, shows it accepted.
                        entity.setRequestStatus(1);
                        notifyDataSetChanged();

                        // A note name, when set, wins over the nickname; for example, note "Ann"
                        // and nickname "Annie" give "Ann".
                        String name = TextUtils.isEmpty(friendProfile.getNoteName()) ? friendProfile.getUserNickname() : friendProfile.getNoteName();
                        // The first letter of the pinyin, upper-cased, is stored as an int sort
                        // key; an empty name gets '_'.
                        char hanyu = GroupContactManager.firstIndexChar(name);

                        // The first two arguments are null and "[]" is an empty JSON array. The
                        // sort key is the char's code, so 'Z' is stored as 90.
                        ContactEntity contact = new ContactEntity(null, null, friendProfile.getUserId(), friendProfile.getFriendId(),
                                friendProfile.getNoteName(), friendProfile.getTel(), friendProfile.getIntro(), friendProfile.getGroupIds(),
                                friendProfile.getGroupIdNumber(), friendProfile.getShieldInterest(), friendProfile.getShieldMoment(),
                                friendProfile.getIsFavor(), friendProfile.getUserNickname(), friendProfile.getSex(), friendProfile.getAge(),
                                friendProfile.getVip(), friendProfile.getUserPic(), friendProfile.getSigner(), "[]", Integer.valueOf(hanyu));
                        GroupContactManager.getInstance().saveContact(contact);
                        // The picker opens only after the contact is saved, and only on a valid
                        // profile; an invalid one leaves the list and the stored contacts
                        // unchanged.
                        GroupContactManager.getInstance().showSelectGroupDialog(fragmentManager, friendProfile.getUserId(), null);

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

    /**
     * Precondition: position is the data index captured at bind time. On success it indexes both
     * getDataList() and the notifications, so it must still point at the same request when the
     * response arrives.
     */
    private void deleteRequest(String requestId, final int position) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("request_id", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.DELETE_CONTACT_REQUEST, jsonObject, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse2) {
                getDataList().remove(position);
                int endPosition = position;
                // a header occupies the first adapter position
                if(hasHeader()){
                    endPosition = endPosition + 1;
                }
                notifyItemRemoved(endPosition);
                // Worked example: with a header and five items, deleting data index 2 removes
                // adapter position 3. It then rebinds from position 3 for 4 − 2 = 2 items, the two
                // that moved up, so their long-press listeners capture their new indices.
                notifyItemRangeChanged(endPosition, getDataList().size() - position);
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Nothing is posted unless the user taps the dialog's positive button; dismissing it leaves
     * the row untouched.
     */
    private void confirmDelete(final String requestId, final int position) {
        AlertDialogFragment dialog = new AlertDialogFragment("是否移除该好友请求？");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                deleteRequest(requestId, position);
            }
        });
        dialog.show(fragmentManager);
    }
}
