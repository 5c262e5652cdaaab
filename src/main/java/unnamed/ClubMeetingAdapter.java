/*
 * Lists the meetings attached to a club, one row per MeetingEntity. Each row shows the poster's
 * profile, up to three stacked pictures, the meeting's options in a nested list and a status
 * badge. MeetingViewHolder.bind fills the row and calls the helpers for VIP styling, pictures and
 * status. A tap opens MeetDetailActivity. A long press asks for confirmation, then posts a delete
 * with the meeting id and the club id given at construction, and on success removes the meeting
 * from the shared data list by id.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubMeetingAdapter extends HeaderFooterAdapter2<MeetingEntity> {

    /**
     * Sent with each delete request as club_id.
     */
    private String clubId;
    /**
     * Shows the delete confirmation and the server's error prompt.
     */
    private FragmentManager fragmentManager;

    public ClubMeetingAdapter(Context context, FragmentManager fragmentManager, String clubId) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.clubId = clubId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(getContext(), R.layout.item_club_meeting, null);
        MeetingViewHolder viewHolder = new MeetingViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the data list directly rather than through getItem, so the position must already
        // be an index into the data list.
        MeetingEntity meeting = getDataList().get(position);
        MeetingViewHolder viewHolder = (MeetingViewHolder) holder;
        viewHolder.bind(meeting);
    }

    /**
     * Looks up its child views once, when the holder is created, so that bind only has to set
     * values on them.
     */
    class MeetingViewHolder extends RecyclerView.ViewHolder {

        private ImageView userIcon;
        private ImageView holidayIcon;
        private TextView userNameView;
        private SexAgeView sexAgeView;
        private ImageView vipIcon;
        private TextView distanceView;
        private TextView timeView;
        private ImageView hotIcon;

        private ImageView meetingIcon;
        private TextView contentView;
        private RecyclerView listView;
        private TextView payWayView;
        private ImageView statusIcon;

        private RelativeLayout picOneLayout;
        private ImageView picOneView;
        private RelativeLayout picTwoLayout;
        private ImageView picTwoView;
        private RelativeLayout picThreeLayout;
        private ImageView picThreeView;

        private CheckContentView checkContentView;

        public MeetingViewHolder(View itemView) {
            super(itemView);

            initViews(itemView);
        }

        private void initViews(View itemView) {
            userIcon = (ImageView) itemView.findViewById(R.id.imv_user_icon);
            holidayIcon = (ImageView) itemView.findViewById(R.id.imv_holiday_icon);
            userNameView = (TextView) itemView.findViewById(R.id.txv_user_name);
            sexAgeView = (SexAgeView) itemView.findViewById(R.id.view_sex_age);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            distanceView = (TextView) itemView.findViewById(R.id.txv_meet_distance);
            timeView = (TextView) itemView.findViewById(R.id.txv_meet_time);
            hotIcon = (ImageView) itemView.findViewById(R.id.imv_hot);

            meetingIcon = (ImageView) itemView.findViewById(R.id.imv_meeting_icon);
            contentView = (TextView) itemView.findViewById(R.id.txv_meeting_content);
            listView = (RecyclerView) itemView.findViewById(R.id.rcv_meet_list);
            payWayView = (TextView) itemView.findViewById(R.id.txv_pay_way);
            statusIcon = (ImageView) itemView.findViewById(R.id.imv_meet_status);

            picOneLayout = (RelativeLayout) itemView.findViewById(R.id.rel_pic_one);
            picOneView = (ImageView) itemView.findViewById(R.id.imv_pic_one);
            picTwoLayout = (RelativeLayout) itemView.findViewById(R.id.rel_pic_two);
            picTwoView = (ImageView) itemView.findViewById(R.id.imv_pic_two);
            picThreeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_pic_three);
            picThreeView = (ImageView) itemView.findViewById(R.id.imv_pic_three);

            checkContentView = (CheckContentView) itemView.findViewById(R.id.view_check_content);

            // The first two picture frames are rotated about a point bdp_39 pixels in from their
            // top-left corner, by 30 and 15 degrees, while frame three stays level. These values
            // are set once per holder and kept across rebinds.
            picOneLayout.setPivotX(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_39));
            picOneLayout.setPivotY(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_39));
            picOneLayout.setRotation(30);
            picTwoLayout.setPivotX(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_39));
            picTwoLayout.setPivotY(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_39));
            picTwoLayout.setRotation(15);
        }

        /**
         * Returns without touching the row when the context or the meeting is null. An empty
         * distance shows as "0".
         */
        public void bind(final MeetingEntity meeting) {
            if (ObjectUtils.isNull(getContext()) || ObjectUtils.isNull(meeting))
                return;

            // The poster's picture address gets the !s1 suffix before loading, the same as the
            // addresses in bindPictures.
            ImageLoader2.loadIcon(getContext(), meeting.getUserPic() + "!s1", userIcon);
            if (!TextUtils.isEmpty(meeting.getHolidayIcon())) {
                ImageLoader2.loadImage(getContext(), meeting.getHolidayIcon(), holidayIcon);
            } else {
                // Clearing the drawable keeps a recycled row from showing the previous meeting's
                // holiday icon.
                holidayIcon.setImageDrawable(null);
            }
            userNameView.setText(meeting.getUserNickname());
            sexAgeView.setSex(meeting.getSex());
            sexAgeView.setAge(meeting.getAge());
            bindVipStyle(meeting);
            distanceView.setText(TextUtils.isEmpty(meeting.getUserDistance()) ? "0" : meeting.getUserDistance());
            timeView.setText(meeting.getMeetTime());

            // The badge shows the zhima, video and identity check states. Tapping it opens
            // identity validation for the poster with those states and the zhima score.
            checkContentView.updateStatus(meeting.getZhimaCheck(), meeting.getVideoCheck(), meeting.getIdentityCheck());
            checkContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IdentityNavigator.openIdentityValidate(getContext(), meeting.getUserId(), meeting.getVideoCheck(),
                            meeting.getIdentityCheck(), meeting.getZhimaCheck(), meeting.getZhimaScore());
                }
            });
            bindPictures(meeting);

            ImageLoader2.loadIcon(getContext(), meeting.getIconUrl(), meetingIcon);
            contentView.setText(meeting.getMeetName());
            payWayView.setText(meeting.getMeetPayName());

            // A new MeetOptionAdapter and LinearLayoutManager are made on every bind, so the
            // nested list shows only this meeting's options under its smId. With no content, the
            // nested list stays empty.
            MeetOptionAdapter meetOptionAdapter = new MeetOptionAdapter(getContext());
            meetOptionAdapter.setMeetId(meeting.getSmId());
            meetOptionAdapter.getDataList().clear();
            if (ObjectUtils.isNotNull(meeting.getMeetContent())) {
                meetOptionAdapter.getDataList().addAll(meeting.getMeetContent());
            }
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            listView.setAdapter(meetOptionAdapter);

            // The detail screen gets the meeting's smId and a flag saying it was opened from a
            // club.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context is checked again here because the tap arrives some time after
                    // the row was bound.
                    if (!ObjectUtils.isNull(getContext())) {
                        Intent intent = new Intent(getContext(), MeetDetailActivity.class);
                        intent.putExtra("extra_id", meeting.getSmId());
                        intent.putExtra("extra_is_from_club", true);
                        getContext().startActivity(intent);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The prompt asks whether to remove the activity from the club. Only the
                    // positive button acts.
                    AlertDialogFragment alertDialogFragment = new AlertDialogFragment("是否将活动从俱乐部中删除？");
                    alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            if (!ObjectUtils.isNull(getContext())) {
                                // Position is the bind-time index and may be stale, so onSuccess
                                // looks the meeting up by id before removing it.
                                deleteMeet(meeting.getSmId());
                            }
                        }
                    });
                    alertDialogFragment.show(fragmentManager);
                    alertDialogFragment.setAutoDismiss(true);
                    // Consumes the long press, so lifting the finger does not also open the meeting.
                    return true;
                }
            });

            bindStatus(meeting);
        }

        /**
         * Posts the meeting id as sm_id and the adapter's club id as club_id to the delete
         * endpoint. The callback works on the shared data list rather than on this holder, so the
         * removal still works if the holder has since been rebound.
         */
        private void deleteMeet(final String id) {
            JSONObject params = new JSONObject();
            try {
                params.put("sm_id", id);
                params.put("club_id", clubId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.DELETE_CLUB_MEET, params.toString(), new ApiCallback(BaseResponse2.class) {
                @Override
                public boolean onSuccess(Object result) {
                    // If no meeting with this id is left, for example because an earlier request
                    // removed it, nothing changes. Example: deleting the meeting at index 2 of
                    // five removes it and announces the removal at index 2. These indexes are
                    // data-list positions, the same ones onBindItemViewHolder reads.
                    int index = -1;
                    for (int i = 0; i < getDataList().size(); i++) {
                        if (TextUtils.equals(getDataList().get(i).getSmId(), id)) {
                            index = i;
                            break;
                        }
                    }
                    if (index < 0) {
                        return false;
                    }
                    getDataList().remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the rows after the removed one.
                    notifyItemRangeChanged(index, getDataList().size());

                    return false;
                }

                // Reads the raw response body. Only server code 150 is handled: the server's msg
                // text is shown in a PromptDialog and true is returned. Any other code, a body
                // that is not JSON, or any exception while parsing returns false.
                @Override
                public boolean onErrorCode(int code) {
                    try {
                        JSONObject jsonObject = new JSONObject(getResultJson());
                        if (ObjectUtils.isNotNull(jsonObject)) {
                            if (jsonObject.optInt("code") == 150) {
                                PromptDialog pd = new PromptDialog(jsonObject.optString("msg"));
                                pd.show(fragmentManager);
                                return true;
                            }
                        }
                    } catch (Exception e) {}
                    return false;
                }
            });
        }

        /**
         * Pictures fill the frames in reverse order: the first goes to the level frame three, the
         * second to frame two at 15 degrees, the third to frame one at 30 degrees. Example: with
         * two pictures, frames three and two show and frame one is hidden. A null list hides all
         * three frames, and pictures past the third are ignored.
         */
        private void bindPictures(MeetingEntity meeting) {
            final List<MeetingEntity.MeetPriceItem> list = meeting.getPics();

            if (list != null) {
                for (int i = 0; i < 3; i++) {
                    if (i == 0) {
                        if (i < list.size()) {
                            MeetingEntity.MeetPriceItem item = list.get(i);
                            // Each picture's address is the getPrice value with the !s1 suffix.
                            ImageLoader2.loadImage(getContext(), item.getPrice() + "!s1", picThreeView);
                            picThreeLayout.setVisibility(View.VISIBLE);
                        } else {
                            picThreeLayout.setVisibility(View.GONE);
                        }
                    } else if (i == 1) {
                        if (i < list.size()) {
                            MeetingEntity.MeetPriceItem item = list.get(i);
                            ImageLoader2.loadImage(getContext(), item.getPrice() + "!s1", picTwoView);
                            picTwoLayout.setVisibility(View.VISIBLE);
                        } else {
                            picTwoLayout.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        if (i < list.size()) {
                            MeetingEntity.MeetPriceItem item = list.get(i);
                            ImageLoader2.loadImage(getContext(), item.getPrice() + "!s1", picOneView);
                            picOneLayout.setVisibility(View.VISIBLE);
                        } else {
                            picOneLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                picThreeLayout.setVisibility(View.GONE);
                picTwoLayout.setVisibility(View.GONE);
                picOneLayout.setVisibility(View.GONE);
            }
        }

        /**
         * VIP levels 1 and 2 show their own badge and color the name from vipFontColor, or
         * color_ff2828 when it is empty. Any other level hides the badge and sets the plain name
         * color, so a recycled row drops the previous VIP styling.
         */
        private void bindVipStyle(MeetingEntity meeting) {
            if (meeting.getVip() == 1) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.pic_vip1);
                if (!TextUtils.isEmpty(meeting.getVipFontColor())) {
                    userNameView.setTextColor(Color.parseColor(meeting.getVipFontColor()));
                } else {
                    userNameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                }
            } else if (meeting.getVip() == 2) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.pic_vip2);
                if (!TextUtils.isEmpty(meeting.getVipFontColor())) {
                    userNameView.setTextColor(Color.parseColor(meeting.getVipFontColor()));
                } else {
                    userNameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                }
            } else {
                vipIcon.setVisibility(View.GONE);
                userNameView.setTextColor(getContext().getResources().
                        getColor(com.nordenex.base.R.color.color_2e2e2e));
            }
        }

        /**
         * Status 0 hides the status badge and shows the hot mark only when meetIsHot is 1.
         * Statuses 1, 2, 3 or 63, and 5 show the full, finish, end and lose-efficacy badges and
         * hide the hot mark. Any other value, such as 4, changes neither icon.
         */
        private void bindStatus(MeetingEntity meeting) {
            switch (meeting.getMeetStopStatus()) {
                case 0:
                    statusIcon.setVisibility(View.GONE);
                    if (meeting.getMeetIsHot() == 1) {
                        hotIcon.setVisibility(View.VISIBLE);
                    } else {
                        hotIcon.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.pic_full);
                    hotIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.pic_finish);
                    hotIcon.setVisibility(View.GONE);
                    break;
                case 3:
                case 63:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.pic_end);
                    hotIcon.setVisibility(View.GONE);
                    break;
                case 5:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.pic_lose_efficacy);
                    hotIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
