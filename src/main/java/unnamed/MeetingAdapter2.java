/*
 * Fills each row of a meeting list from a Meeting object: the organiser's picture, name, VIP badge
 * and colour, the meeting text, up to three fanned pictures, topic tags, a holiday icon and
 * verification marks. BaseListAdapter supplies the items and calls onCreateItemViewHolder and
 * onBindItemViewHolder. Binding hands off to helpers for the stop badge, the people-limit text and
 * whether time and distance are shown. Rows are recycled, so every bind has to reset each view it
 * can change. MeetingViewHolder finds all the child views once, when the holder is built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import java.util.List;

/**
 * The items are Meeting objects. Each row's appearance depends on the meeting type, the stop
 * status and the VIP level, and on whether the logged-in user owns the meeting.
 */
public class MeetingAdapter2 extends BaseListAdapter<Meeting> {

    private Context context;
    /**
     * The inflater is created once in the constructor and reused for every row.
     */
    private LayoutInflater inflater;

    public MeetingAdapter2(Context context, List<Meeting> items) {
        super(context, items);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row pick up the list's layout
        // parameters, while the RecyclerView attaches the view itself.
        View v = inflater.inflate(R.layout.item_invitation_meeting, parent, false);
        MeetingViewHolder holder = new MeetingViewHolder(v);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {

        MeetingViewHolder meetingViewHolder = (MeetingViewHolder) holder;
        // Declared final so that the click listeners below can capture this row's meeting.
        final Meeting meeting = getItems().get(position);

        ImageUrlLoader.load(meetingViewHolder.userIcon, meeting.getUser_pic() + "!s1");
        meetingViewHolder.meetingContent.setText(meeting.getMeet_name());
        // An empty distance is shown as "0" rather than as blank text.
        meetingViewHolder.meetingDistance.setText(TextUtils.isEmpty(meeting.getUser_distance()) ? "0" : meeting.getUser_distance());
        meetingViewHolder.meetingTime.setText(meeting.getMeet_time());
        meetingViewHolder.name.setText(meeting.getUser_nickname());
        meetingViewHolder.payWay.setText(meeting.getMeet_pay_name());
        meetingViewHolder.sexAge.setSex(meeting.getSex());
        meetingViewHolder.sexAge.setAge(meeting.getAge());
        // The meeting type decides which fields go into the time, numberAndSex and location views.
        // Every branch writes all three, so a recycled row never keeps text from an earlier
        // meeting. Type 2 puts the start time in numberAndSex, type 6 puts it in location, and
        // type 16 uses profession, profile and emotion.
        if (meeting.getMeet_type() == 2) {
            meetingViewHolder.time.setText(meeting.getMeet_memo());
            meetingViewHolder.numberAndSex.setText(meeting.getMeet_start_time());
            meetingViewHolder.location.setText(meeting.getMeet_address());
        } else if (meeting.getMeet_type() == 6) {
            meetingViewHolder.time.setText(meeting.getMeet_memo());
            setMeetingLimitText(meetingViewHolder, meeting);
            meetingViewHolder.location.setText(meeting.getMeet_start_time());
        } else if (meeting.getMeet_type() == 16) {
            meetingViewHolder.time.setText(meeting.getMeet_profession());
            meetingViewHolder.numberAndSex.setText(meeting.getMeet_profile());
            meetingViewHolder.location.setText(meeting.getMeet_emotion());
        } else {
            meetingViewHolder.time.setText(meeting.getMeet_start_time());
            meetingViewHolder.location.setText(meeting.getMeet_address());
            setMeetingLimitText(meetingViewHolder, meeting);
        }

        ImageUrlLoader.loadMaybeSuffixed(meetingViewHolder.meetingIcon, meeting.getIcon_url(), false);

        meetingViewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), meeting.getUser_id());
            }
        });
        // The stop badge and hot mark are set before the VIP and picture sections. The helper does
        // not touch the other views.
        updateStopStatus(meetingViewHolder, meeting);

        // VIP levels 1 and 2 differ only in their badge drawable. A non-empty font colour string
        // is parsed by Color.parseColor, which throws IllegalArgumentException on a string it does
        // not recognise. Otherwise a fixed red resource is used, and any other level hides the
        // badge and uses a dark grey.
        if (meeting.getVip() == 1) {
            meetingViewHolder.vip.setVisibility(View.VISIBLE);
            meetingViewHolder.vip.setImageResource(R.drawable.pic_vip1);
            if (!TextUtils.isEmpty(meeting.getVip_font_color())) {
                meetingViewHolder.name.setTextColor(Color.parseColor(meeting.getVip_font_color()));
            } else {
                meetingViewHolder.name.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else if (meeting.getVip() == 2) {
            meetingViewHolder.vip.setVisibility(View.VISIBLE);
            meetingViewHolder.vip.setImageResource(R.drawable.pic_vip2);
            if (!TextUtils.isEmpty(meeting.getVip_font_color())) {
                meetingViewHolder.name.setTextColor(Color.parseColor(meeting.getVip_font_color()));
            } else {
                meetingViewHolder.name.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else {
            meetingViewHolder.vip.setVisibility(View.GONE);
            meetingViewHolder.name.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        }
        List<Meeting.Pic> pics = meeting.getPic();
        if (pics != null) {
            // Only the first three pictures are used, and in reverse slot order: index 0 goes to
            // picThree, 1 to picTwo and 2 to picOne. With two pictures, picThree and picTwo are
            // shown and picOne is hidden.
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    if (i < pics.size()) {
                        Meeting.Pic pic = pics.get(i);
                        ImageUrlLoader.load(meetingViewHolder.picThree, pic.getP());
                        meetingViewHolder.picThreeLayout.setVisibility(View.VISIBLE);
                    } else {
                        meetingViewHolder.picThreeLayout.setVisibility(View.GONE);
                    }
                } else if (i == 1) {
                    if (i < pics.size()) {
                        Meeting.Pic pic = pics.get(i);
                        meetingViewHolder.picTwoLayout.setVisibility(View.VISIBLE);
                        ImageUrlLoader.load(meetingViewHolder.picTwo, pic.getP());
                    } else {
                        meetingViewHolder.picTwoLayout.setVisibility(View.GONE);
                    }
                } else if (i == 2) {
                    if (i < pics.size()) {
                        Meeting.Pic pic = pics.get(i);
                        meetingViewHolder.picOneLayout.setVisibility(View.VISIBLE);
                        ImageUrlLoader.load(meetingViewHolder.picOne, pic.getP());
                    } else {
                        meetingViewHolder.picOneLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            meetingViewHolder.picOneLayout.setVisibility(View.GONE);
            meetingViewHolder.picTwoLayout.setVisibility(View.GONE);
            meetingViewHolder.picThreeLayout.setVisibility(View.GONE);
        }

        // This stays false when nobody is logged in, so time and distance are then always shown.
        boolean isThisUerSelf = false;
        if (AccountManager.getInstance().isLoggedIn()) {
            Account account = AccountManager.getInstance().getAccount();
            isThisUerSelf = TextUtils.equals(meeting.getUser_id(), account.getUser_id());
        }
        setTimeAndDistanceVisibility(meetingViewHolder, isThisUerSelf);

        // The topic area is hidden both when ObjectUtils reports the list as empty and when its
        // size is zero.
        if (ObjectUtils.isEmpty(meeting.getTopic_relation()) || meeting.getTopic_relation().size() == 0) {
            meetingViewHolder.topicLayout.setVisibility(View.GONE);
        } else {
            meetingViewHolder.topicLayout.setVisibility(View.VISIBLE);
            // The old tags are removed first because a recycled row still holds the previous
            // meeting's tag views.
            meetingViewHolder.topicFlow.removeAllViews();

            meetingViewHolder.topicFlow.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
            meetingViewHolder.topicFlow.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
            for (int i = 0; i < meeting.getTopic_relation().size(); i++) {
                // Each tag gets its own wrap-content margin parameters, since FlowLayout places
                // every child separately.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Declared final so each tag's click listener opens its own topic id.
                final TopicRelResopEntity entity = meeting.getTopic_relation().get(i);
                TextView tvTopic = new TextView(getContext());
                tvTopic.setSingleLine();
                // Titles longer than six characters are cut to their first six followed by "...".
                // A nine-character title shows its first six characters plus the dots, while a
                // six-character title shows unchanged.
                tvTopic.setText(entity.getTit().length() <= 6 ? entity.getTit() : entity.getTit().subSequence(0, 6) + "...");

                // Horizontal padding uses the bdp_8 dimension and vertical padding uses bdp_3.
                tvTopic.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8)
                        , getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3)
                        , getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8)
                        , getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3));
                tvTopic.setBackgroundResource(R.drawable.blue_btn_topic_tab_bg);
                tvTopic.setTextColor(Color.parseColor("#989898"));
                tvTopic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                meetingViewHolder.topicFlow.addView(tvTopic, layoutParams);
                tvTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The topic screen is launched only when ObjectUtils accepts the adapter's
                        // context as valid.
                        if (ObjectUtils.isContextValid(getContext()))
                            TopicDetailLauncher.launch(getContext(), entity.getId());
                    }
                });
            }
        }

        if (!TextUtils.isEmpty(meeting.getHoliday_icon())) {
            ImageLoader2.loadIcon(getContext(), meeting.getHoliday_icon(), meetingViewHolder.holidayIcon);
        } else {
            // Clearing the drawable when there is no holiday icon stops a recycled row from
            // keeping the previous one.
            meetingViewHolder.holidayIcon.setImageDrawable(null);
        }
        // The mark reflects three verification flags, and a click passes those same flags,
        // together with the Zhima score and the user id, to the validation screen.
        meetingViewHolder.checkContent.updateStatus(meeting.getZhima_check(), meeting.getVideo_check(), meeting.getIdentity_check());
        meetingViewHolder.checkContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验证页
                IdentityNavigator.openIdentityValidate(getContext(), meeting.getUser_id(),
                        meeting.getVideo_check(), meeting.getIdentity_check(), meeting.getZhima_check(), meeting.getZhima_score());
            }
        });

    }

    /**
     * Both branches set all three views, so a recycled row always ends up with the visibility that
     * suits its own owner. A user's own meetings hide time, distance and their divider.
     */
    private void setTimeAndDistanceVisibility(MeetingViewHolder meetingViewHolder, boolean isThisUerSelf) {
        if (isThisUerSelf) {
            meetingViewHolder.meetingDistance.setVisibility(View.GONE);
            meetingViewHolder.meetingTime.setVisibility(View.GONE);
            meetingViewHolder.divider.setVisibility(View.GONE);
        } else {
            meetingViewHolder.meetingDistance.setVisibility(View.VISIBLE);
            meetingViewHolder.meetingTime.setVisibility(View.VISIBLE);
            meetingViewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 0 hides the stop badge and shows the hot mark only when meet_is_hot is 1. Statuses 1,
     * 2, 3, 63 and 5 show a badge and hide the hot mark, with 3 and 63 sharing one drawable. Any
     * other value changes neither view, so both keep whatever the recycled holder had.
     */
    private void updateStopStatus(MeetingViewHolder viewHolder, Meeting meeting) {
        switch (meeting.getMeet_stop_status()) {
            case 0:
                viewHolder.stopStatus.setVisibility(View.GONE);
                if (meeting.getMeet_is_hot() == 1) {
                    viewHolder.hot.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.hot.setVisibility(View.GONE);
                }
                break;
            case 1:
                viewHolder.stopStatus.setVisibility(View.VISIBLE);
                viewHolder.stopStatus.setImageResource(R.drawable.pic_full);
                viewHolder.hot.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.stopStatus.setVisibility(View.VISIBLE);
                viewHolder.stopStatus.setImageResource(R.drawable.pic_finish);
                viewHolder.hot.setVisibility(View.GONE);
                break;
            case 3:
            case 63:
                viewHolder.stopStatus.setVisibility(View.VISIBLE);
                viewHolder.stopStatus.setImageResource(R.drawable.pic_end);
                viewHolder.hot.setVisibility(View.GONE);
                break;
            case 5:
                viewHolder.stopStatus.setVisibility(View.VISIBLE);
                viewHolder.stopStatus.setImageResource(R.mipmap.pic_lose_efficacy);
                viewHolder.hot.setVisibility(View.GONE);
            default:
                break;
        }
    }

    /**
     * Always writes numberAndSex, followed by the limit-sex text. A value of 1 gives the
     * single-person label, 0 the multi-person label, and -3, -2 and -1 give fixed range labels.
     * Any other value is shown as a count, so 4 gives "邀4人," followed by the limit-sex text.
     */
    public void setMeetingLimitText(MeetingViewHolder viewHolder, Meeting meeting) {
        if (meeting.getMeet_man_num() == 1) {
            viewHolder.numberAndSex.setText("单人约会，" + meeting.getLimitSex());
        } else if (meeting.getMeet_man_num() == 0) {
            viewHolder.numberAndSex.setText("多人约会，" + meeting.getLimitSex());
        } else {
            switch (meeting.getMeet_man_num()) {
                case -3:
                    viewHolder.numberAndSex.setText("邀5-8，" + meeting.getLimitSex());
                    break;
                case -2:
                    viewHolder.numberAndSex.setText("邀3-5人，" + meeting.getLimitSex());
                    break;
                case -1:
                    viewHolder.numberAndSex.setText("邀1-3人，" + meeting.getLimitSex());
                    break;
                default:
                    viewHolder.numberAndSex.setText("邀" + meeting.getMeet_man_num() + "人" + "," + meeting.getLimitSex());
                    break;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base class, so ids come from BaseListAdapter and not from the meetings.
        return super.getItemId(position);
    }


    /**
     * A non-static inner class, so bindViews can read the adapter's context field for dp
     * conversion.
     */
    public class MeetingViewHolder extends RecyclerView.ViewHolder {
        private ImageView userIcon;
        private ImageView meetingIcon;
        private TextView meetingContent;
        private TextView location;
        private TextView time;
        private TextView name;
        private TextView payWay;
        private SexAgeView sexAge;

        private TextView meetingTime;
        private TextView meetingDistance;
        private TextView numberAndSex;
        private ImageView stopStatus;
        private ImageView vip;
        private ImageView hot;

        private ImageView picOne;
        private ImageView picTwo;
        private ImageView picThree;
        private RelativeLayout picOneLayout;
        private RelativeLayout picTwoLayout;
        private RelativeLayout picThreeLayout;
        private TextView divider;
        private RelativeLayout topicLayout;
        private FlowLayout topicFlow;
        private ImageView holidayIcon;
        private CheckContentView checkContent;


        public MeetingViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Runs once per holder, which is why the fixed rotation of the picture layouts can be set
         * here rather than on every bind.
         */
        private void bindViews(View view) {
            meetingIcon = (ImageView) view.findViewById(R.id.iv_meeting_icon_item_invitation_meeting);
            userIcon = (ImageView) view.findViewById(R.id.iv_user_icon_item_invitation_meeting);
            meetingContent = (TextView) view.findViewById(R.id.tv_meeting_content_item_invitation_meeting);
            // itemView is the same view that was passed in, because the super constructor has
            // already stored it.
            meetingTime = (TextView) itemView.findViewById(R.id.tvMeetingTime);
            meetingDistance = (TextView) itemView.findViewById(R.id.tvMeetingDistance);
            divider = (TextView) itemView.findViewById(R.id.tvDivider);
            location = (TextView) view.findViewById(R.id.tv_location_item_invitation_meeting);
            time = (TextView) view.findViewById(R.id.tv_time_item_invitation_meeting);
            name = (TextView) view.findViewById(R.id.tv_name_item_invitation_meeting);
            payWay = (TextView) view.findViewById(R.id.tv_pay_way_item_invitation_meeting);
            sexAge = (SexAgeView) view.findViewById(R.id.iv_sex_age_icon_item_invitation_meeting);
            numberAndSex = (TextView) view.findViewById(R.id.tvMeetNumberAndSex);
            stopStatus = (ImageView) view.findViewById(R.id.ivMeetStopStatus);
            vip = (ImageView) view.findViewById(R.id.ivVip);
            hot = (ImageView) view.findViewById(R.id.ivHot);

            picOne = (ImageView) view.findViewById(R.id.ivPicOne);
            picTwo = (ImageView) view.findViewById(R.id.ivPicTwo);
            picThree = (ImageView) view.findViewById(R.id.ivPicThree);

            picOneLayout = (RelativeLayout) view.findViewById(R.id.rlPicOne);
            picTwoLayout = (RelativeLayout) view.findViewById(R.id.rlPicTwo);
            picThreeLayout = (RelativeLayout) view.findViewById(R.id.rlPicThree);

            // fan out the stacked pictures
            picOneLayout.setPivotX(DensityUtils.dp2px(context, 39));
            // The pivot is set to 39dp on both axes, so each card turns about that point rather
            // than its centre. picOne turns 30 degrees, picTwo turns 15, and picThree stays
            // upright.
            picOneLayout.setPivotY(DensityUtils.dp2px(context, 39));
            picOneLayout.setRotation(30);

            picTwoLayout.setPivotX(DensityUtils.dp2px(context, 39));
            picTwoLayout.setPivotY(DensityUtils.dp2px(context, 39));
            picTwoLayout.setRotation(15);
            // The topic container and its flow layout are looked up after the rotation setup. Only
            // binding fills them.
            topicLayout = (RelativeLayout) view.findViewById(R.id.rel_meet_list_topic);
            topicFlow = (FlowLayout) view.findViewById(R.id.flow_meet_list_topic);
            holidayIcon=(ImageView)view.findViewById(R.id.iv_holiday_icon);
            // This view both shows the verification marks and receives the click that opens the
            // validation screen.
            checkContent=(CheckContentView)view.findViewById(R.id.view_check_content);
        }
    }
}
