/*
 * Binds Meeting rows into the item_my_invite layout. The type passed at construction selects a
 * display mode: the published list uses 1, the collected list uses 3, and 2 is also handled.
 * onBindItemViewHolder fills text and images from the meeting, then calls updateModeView for
 * mode-specific layout, updateStopStatus for the status and hot icons and setMeetNumberAndSex for
 * the participant label. It also builds topic chips in a FlowLayout. Holders are recycled, so most
 * branches set visibility, text, color and images explicitly on both sides.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import java.util.List;

public class MeetingAdapter3 extends BaseListAdapter<Meeting> {
    /**
     * Display mode fixed at construction. 1 hides the rlRoot block and shows the invited count. 2
     * shows an invite status text. 3 hides the state text and realigns the pay type.
     */
    private int type;

    public MeetingAdapter3(Context context, List<Meeting> data, int type) {
        super(context, data);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // All rows use one layout, and viewType is ignored.
        View view = View.inflate(getContext(), R.layout.item_my_invite, null);
        return new MeetingViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MeetingViewHolder viewHolder = (MeetingViewHolder) holder;
        final Meeting meeting = getData().get(position);
        // 头像
        ImageLoader2.with(getContext()).load(ImageLoader2.formatUrl(meeting.getUser_pic())).transform(new ImageTransformation[]{new ContextTransformation(getContext())}).into(viewHolder.avatar);
        viewHolder.nameText.setText(meeting.getMeet_name());
        // An empty distance shows "0" instead of blank text.
        viewHolder.distanceText.setText(TextUtils.isEmpty(meeting.getUser_distance()) ? "0" : meeting.getUser_distance());
        viewHolder.timeText.setText(meeting.getMeet_time());
        viewHolder.nicknameText.setText(meeting.getUser_nickname());
        viewHolder.payTypeText.setText(meeting.getMeet_pay_name());
        viewHolder.sexAgeView.setSex(meeting.getSex());
        viewHolder.sexAgeView.setAge(meeting.getAge());

        ImageUrlLoader.loadMaybeSuffixed(viewHolder.meetingTypeIcon, meeting.getIcon_url(), false);

        // A new listener is set on every bind and captures this row's meeting, so a recycled
        // avatar opens the chat for the current user_id.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), meeting.getUser_id());
            }
        });
        // In mode 1, updateModeView changes stopStatusIcon's top margin; updateStopStatus then
        // decides that icon's visibility and image.
        updateModeView(viewHolder, meeting);
        updateStopStatus(viewHolder, meeting);
        // VIP levels 1 and 2 differ only in the badge image. Both color the nickname from
        // vip_font_color when it is given, parsed by Color.parseColor (for example "#ff0000"), and
        // otherwise use color_ff2828. Any other level hides the badge and restores the default
        // color, which a recycled holder needs.
        if (meeting.getVip() == 1) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageResource(R.drawable.pic_vip1);
            if (!TextUtils.isEmpty(meeting.getVip_font_color())) {
                viewHolder.nicknameText.setTextColor(Color.parseColor(meeting.getVip_font_color()));
            } else {
                viewHolder.nicknameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else if (meeting.getVip() == 2) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageResource(R.drawable.pic_vip2);
            if (!TextUtils.isEmpty(meeting.getVip_font_color())) {
                viewHolder.nicknameText.setTextColor(Color.parseColor(meeting.getVip_font_color()));
            } else {
                viewHolder.nicknameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
            viewHolder.nicknameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        }

        // meet_type chooses which fields fill the three text lines. Type 2 puts the start time in
        // the number line and the address in the location line. Type 16 shows profession, profile
        // and emotion. Type 6 and all other types use setMeetNumberAndSex for the number line.
        if (meeting.getMeet_type() == 2) {
            viewHolder.numberAndSexText.setText(meeting.getMeet_start_time());
            viewHolder.contentText.setText(meeting.getMeet_memo());
            viewHolder.locationText.setText(meeting.getMeet_address());
        } else if (meeting.getMeet_type() == 6) {
            viewHolder.contentText.setText(meeting.getMeet_memo());
            setMeetNumberAndSex(viewHolder, meeting);
            viewHolder.locationText.setText(meeting.getMeet_start_time());
        } else if (meeting.getMeet_type() == 16) {
            viewHolder.contentText.setText(meeting.getMeet_profession());
            viewHolder.numberAndSexText.setText(meeting.getMeet_profile());
            viewHolder.locationText.setText(meeting.getMeet_emotion());
        } else {
            viewHolder.locationText.setText(meeting.getMeet_address());
            viewHolder.contentText.setText(meeting.getMeet_start_time());
            setMeetNumberAndSex(viewHolder, meeting);
        }

        // rlRoot is hidden in mode 1 and shown in every other mode. Setting it both ways keeps
        // recycled holders correct.
        if (type == 1) {
            viewHolder.rootView.setVisibility(View.GONE);
        } else {
            viewHolder.rootView.setVisibility(View.VISIBLE);
        }

        // The chip row appears only when the topic list is non-empty; otherwise the whole topic
        // layout is hidden.
        if (!ObjectUtils.isEmpty(meeting.getTopic_relation()) && meeting.getTopic_relation().size() != 0) {
            viewHolder.topicLayout.setVisibility(View.VISIBLE);
            // Chips from the previous bind are removed first; otherwise a recycled holder would
            // pile them up.
            viewHolder.topicFlow.removeAllViews();
            viewHolder.topicFlow.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
            viewHolder.topicFlow.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
            int len = meeting.getTopic_relation().size();
            for (int i = 0; i < len; i++) {
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                final TopicRelResopEntity entity = meeting.getTopic_relation().get(i);
                TextView textView = new TextView(getContext());
                textView.setSingleLine();
                String title = entity.getTit();
                // Titles longer than 6 characters are cut: "ABCDEFGH" becomes "ABCDEF...", while
                // "ABCDEF" stays as it is.
                title = title.length() <= 6 ? title : title.subSequence(0, 6) + "...";
                textView.setText(title);
                textView.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                        getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3),
                        getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                        getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3));
                textView.setBackgroundResource(R.drawable.blue_btn_topic_tab_bg);
                textView.setTextColor(Color.parseColor("#989898"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                // Each chip gets its own wrap-content MarginLayoutParams, and the FlowLayout
                // spacing set above separates the chips.
                viewHolder.topicFlow.addView(textView, layoutParams);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The context is checked when the chip is clicked, then the topic detail
                        // is launched with the id of this chip's entity.
                        if (ObjectUtils.isValidContext(getContext())) {
                            TopicDetailLauncher.launch(getContext(), entity.getId());
                        }
                    }
                });
            }
        } else {
            viewHolder.topicLayout.setVisibility(View.GONE);
        }

        // The check badges come from the zhima, video and identity flags. A click passes those
        // flags, the zhima score and the user id on to the identity validation screen.
        viewHolder.checkContentView.updateStatus(meeting.getZhima_check(), meeting.getVideo_check(), meeting.getIdentity_check());
        viewHolder.checkContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IdentityNavigator.openIdentityValidate(getContext(), meeting.getUser_id(), meeting.getVideo_check(), meeting.getIdentity_check(), meeting.getZhima_check(), meeting.getZhima_score());

            }
        });
        // The holiday image is only loaded when there is a URL. With an empty URL, the image is
        // cleared so a recycled holder does not keep a previous icon.
        if (!TextUtils.isEmpty(meeting.getHoliday_icon())) {
            ImageLoader2.displayImage(getContext(), meeting.getHoliday_icon(), viewHolder.holidayIcon);
        } else {
            viewHolder.holidayIcon.setImageDrawable(null);
        }
    }

    /**
     * Builds the participant label from meet_man_num followed by getLimitSex. 1 and 0 select the
     * fixed single and multi labels. -1, -2 and -3 stand for the invite ranges 1-3, 3-5 and 5-8.
     * Any other value is shown as a count, so 4 gives an invite-4-people label. It is called for
     * meet_type 6 and the default case.
     */
    public void setMeetNumberAndSex(MeetingViewHolder viewHolder, Meeting meeting) {
        if (meeting.getMeet_man_num() == 1) {//单人
            viewHolder.numberAndSexText.setText("单人约会," + meeting.getLimitSex());
        } else if (meeting.getMeet_man_num() == 0) {//多人
            viewHolder.numberAndSexText.setText("多人约会," + meeting.getLimitSex());
        } else {
            switch (meeting.getMeet_man_num()) {
                case -1:
                    viewHolder.numberAndSexText.setText("邀1-3人，" + meeting.getLimitSex());
                    break;
                case -2:
                    viewHolder.numberAndSexText.setText("邀3-5人，" + meeting.getLimitSex());
                    break;
                case -3:
                    viewHolder.numberAndSexText.setText("邀5-8，" + meeting.getLimitSex());
                    break;
                default:
                    viewHolder.numberAndSexText.setText("邀" + meeting.getMeet_man_num() + "人," + meeting.getLimitSex());
            }
        }
    }

    /**
     * Maps meet_stop_status to the corner icon. 0 hides the icon and shows the hot badge only when
     * meet_is_hot is 1. Statuses 1, 2, 3/63 and 5 each show their own image and hide the hot
     * badge, so a meeting in any of those states is never marked hot.
     */
    private void updateStopStatus(MeetingViewHolder viewHolder, Meeting meeting) {
        switch (meeting.getMeet_stop_status()) {
            case 0:
                viewHolder.stopStatusIcon.setVisibility(View.GONE);
                if (meeting.getMeet_is_hot() == 1) {//是否热门
                    viewHolder.hotIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.hotIcon.setVisibility(View.GONE);
                }
                break;
            case 1:
                viewHolder.stopStatusIcon.setVisibility(View.VISIBLE);
                viewHolder.stopStatusIcon.setImageResource(R.drawable.pic_full);
                viewHolder.hotIcon.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.stopStatusIcon.setVisibility(View.VISIBLE);
                viewHolder.stopStatusIcon.setImageResource(R.drawable.pic_finish);
                viewHolder.hotIcon.setVisibility(View.GONE);
                break;
            case 3:
            case 63:
                viewHolder.stopStatusIcon.setVisibility(View.VISIBLE);
                viewHolder.stopStatusIcon.setImageResource(R.drawable.pic_end);
                viewHolder.hotIcon.setVisibility(View.GONE);
                break;
            case 5://失效
                viewHolder.stopStatusIcon.setVisibility(View.VISIBLE);
                viewHolder.stopStatusIcon.setImageResource(R.mipmap.pic_lose_efficacy);
                viewHolder.hotIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Applies the per-mode layout. Mode 1 sets stopStatusIcon's top margin to 30dp converted to
     * pixels and shows the invited count. Mode 2 hands off to setInviteStateText. Mode 3 hides
     * stateText and realigns payTypeText. Other modes change nothing.
     */
    private void updateModeView(MeetingViewHolder viewHolder, Meeting message) {
        switch (type) {
            case 1: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.stopStatusIcon.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 30f);
                viewHolder.stateText.setText("应约人数：" + message.getMeet_invited_num());
            }
            break;
            case 2: {
                setInviteStateText(viewHolder.stateText, message.getInvited_status());
            }
            break;
            case 3: {
                viewHolder.stateText.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.payTypeText.getLayoutParams();
                // With stateText gone in this mode, payTypeText is pinned through ALIGN_TOP to the
                // top of locationText.
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, viewHolder.locationText.getId());
                viewHolder.payTypeText.setLayoutParams(layoutParams);
            }
            break;
        }
    }

    /**
     * Maps invited_status to a label and a color. 0 to 4 describe the other side's response, 63
     * and 65 to 68 the user's own, and 64 an invitation received from the other side. 127 uses the
     * same closed label as 4. Pending states use color_00c9dd, accepted color_0ec200, refused or
     * closed color_ff2828, and considering color_ff6633.
     */
    private void setInviteStateText(TextView stateText, int state) {
        switch (state) {
            case 0:
                stateText.setText("等待对方答复");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_00c9dd));
                break;
            case 1:
                stateText.setText("对方已接受");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_0ec200));
                break;
            case 2:
                stateText.setText("对方已拒绝");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                break;
            case 3:
                stateText.setText("对方正在考虑");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_ff6633));
                break;
            case 4:
                stateText.setText("对方已关闭");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                break;
            case 63:
                stateText.setText("我已关闭");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                break;
            case 64:
                stateText.setText("Ta已邀请我");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_00c9dd));
                break;
            case 65:
                stateText.setText("我已同意");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_0ec200));
                break;
            case 66:
                stateText.setText("我已拒绝");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                break;
            case 67:
                stateText.setText("我正在考虑");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_ff6633));
                break;
            case 68:
                stateText.setText("我已关闭");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                break;
            case 127:
                stateText.setText("对方已关闭");
                stateText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                break;
        }
    }

    public class MeetingViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public ImageView meetingTypeIcon;
        public SexAgeView sexAgeView;
        public TextView nicknameText;
        public TextView timeText;
        public TextView distanceText;
        public TextView nameText;
        public TextView payTypeText;
        public TextView stateText;
        private ImageView stopStatusIcon;
        private ImageView vipIcon;
        private ImageView hotIcon;
        public TextView contentText;
        public TextView numberAndSexText;
        public TextView locationText;

        private View rootView;
        private RelativeLayout topicLayout;
        private FlowLayout topicFlow;
        private ImageView holidayIcon;
        private CheckContentView checkContentView;

        /**
         * Every child view is looked up once per holder, so each bind reuses the stored
         * references.
         */
        public MeetingViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            meetingTypeIcon = (ImageView) itemView.findViewById(R.id.ivMeetingTypeIcon);
            sexAgeView = (SexAgeView) itemView.findViewById(R.id.ivSexAge);
            nicknameText = (TextView) itemView.findViewById(R.id.tvUserName);
            timeText = (TextView) itemView.findViewById(R.id.tvMeetingTime);
            distanceText = (TextView) itemView.findViewById(R.id.tvMeetingDistance);
            nameText = (TextView) itemView.findViewById(R.id.tvMeetingName);
            payTypeText = (TextView) itemView.findViewById(R.id.tvMeetingPayType);
            stateText = (TextView) itemView.findViewById(R.id.tvMeetingState);
            stopStatusIcon = (ImageView) itemView.findViewById(R.id.ivMeetStopStatus);
            vipIcon = (ImageView) itemView.findViewById(R.id.ivVip);
            hotIcon = (ImageView) itemView.findViewById(R.id.ivHot);
            contentText = (TextView) itemView.findViewById(R.id.tv_time_item_invitation_meeting);
            numberAndSexText = (TextView) itemView.findViewById(R.id.tvMeetNumberAndSex);
            locationText = (TextView) itemView.findViewById(R.id.tv_location_item_invitation_meeting);
            rootView = itemView.findViewById(R.id.rlRoot);
            topicLayout = (RelativeLayout) itemView.findViewById(R.id.rel_meet_list_topic);
            topicFlow = (FlowLayout) itemView.findViewById(R.id.flow_meet_list_topic);
            holidayIcon = (ImageView) itemView.findViewById(R.id.iv_holiday_icon);
            checkContentView = (CheckContentView) itemView.findViewById(R.id.view_check_content);
        }
    }
}
