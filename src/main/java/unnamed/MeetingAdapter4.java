/*
 * Binds a list of Meeting records to RecyclerView rows in two layouts. Rows whose meet type is -1
 * use a compact secretary layout that opens a link when tapped, and every other row uses the full
 * meeting layout. getItemType returns the meet type, and both onCreateItemViewHolder and
 * onBindItemViewHolder branch on -1, so each row gets the holder class its bind cast expects. The
 * full holder fills text, images, status badges, picture slots and topic tags, and wires taps to
 * the detail screen, user chat, club links and topic pages. Its more menu runs collect, shield,
 * blacklist and remove-friend requests through HttpClient, and shield and remove-friend success
 * call the FinishListener.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.interest.CommonWebUriActivity;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter holds the activity, fragment manager, listener and menu list, and both inner holder
 * classes reach them directly.
 */
public class MeetingAdapter4 extends BaseAdapter2<Meeting> {
    /**
     * Used to load images and start activities, including startActivityForResult for the detail
     * screen with request code 0.
     */
    private final FragmentActivity activity;
    /**
     * Every dialog opened from a row is shown with this manager: the bottom menu, the confirm
     * dialogs and the loading dialog.
     */
    private final FragmentManager fragmentManager;
    /**
     * Receives onFinish only from notifyRefresh, which runs after a successful shield or friend
     * removal.
     */
    private final FinishListener listener;
    /**
     * One list is shared by every row. showMoreMenu rewrites entry 0 before each display, so the
     * first label matches the tapped meeting's collect flag.
     */
    private final ArrayList<String> menuItems = new ArrayList<>();
    private final LayoutInflater layoutInflater;

    public MeetingAdapter4(FragmentActivity context, FragmentManager fragmentManager, FinishListener listener) {
        super(context);
        this.activity = context;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        layoutInflater = LayoutInflater.from(context);
        // The order of these six entries is the index order that the menu click switch in
        // showMoreMenu depends on.
        menuItems.add("收藏");
        menuItems.add("屏蔽活动");//屏蔽活动
        menuItems.add("举报");
        menuItems.add("黑名单");
        menuItems.add("删除好友");
        menuItems.add("取消");
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // View type -1 is the secretary row. Any other value, including 2, 6 and 16, inflates the
        // standard meeting layout.
        if (viewType == -1) {
            view = layoutInflater.inflate(R.layout.item_interest_secretary_meeting, parent, false);
            holder = new SecretaryViewHolder(view);
        } else {
            view = layoutInflater.inflate(R.layout.item_interest_meeting, parent, false);
            holder = new MeetingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position must be within getDataList(), because get throws on an index outside the
        // list.
        final Meeting meeting = getDataList().get(position);
        // This branches on the same -1 test as onCreateItemViewHolder, because getItemType returns
        // this meet type, so the cast matches the holder created for the row.
        if (meeting.getMeet_type() == -1) {
            ((SecretaryViewHolder) holder).bind(meeting, position);
        } else {
            ((MeetingViewHolder) holder).bind(meeting, position);
        }
    }


    @Override
    public int getItemType(int position) {
        // The raw meet type is used as the view type, so only -1 is treated differently when
        // holders are created.
        return getDataList().get(position).getMeet_type();
    }

    /**
     * Holds the views of a standard meeting row, found once in the constructor and reused as the
     * row is recycled.
     */
    class MeetingViewHolder extends RecyclerView.ViewHolder {
        private ImageView meetingIcon;//活动图标
        private ImageView userIcon;//用户头像图标
        private ImageView moreButton;//右上角的更多按钮图标
        private TextView contentView;//活动名称
        private TextView locationView;
        private TextView timeView;
        private TextView nameView;//用户昵称
        private TextView payView;
        private TextView meetTimeView;
        private TextView numberSexView;
        private TextView distanceView;
        private TextView groupNameView;//群组名称
        private ImageView stopStatusIcon;//停止开始报名的状态图标
        private ImageView hotIcon;//热门活动切换显示/隐藏状态
        private ImageView vipIcon;//vip的图标切换显示隐藏状态
        private SexAgeView sexAgeView;//用户性别和年龄
        /**
         * These picture slots are filled in reverse: the first picture goes into picThree and the
         * third into picOne.
         */
        private ImageView picOneView,picTwoView,picThreeView;
        private RelativeLayout picOneLayout,picTwoLayout,picThreeLayout;
        private RelativeLayout topicLayout;
        private FlowLayout topicFlow;
        private ImageView holidayIcon;
        private CheckContentView checkContent;//认证

        /**
         * All views are looked up here, so bind calls can set them without further findViewById
         * calls.
         */
        public MeetingViewHolder(View view) {
            super(view);
            initViews(view);
        }

        private void initViews(View view) {
            //活动图标
            meetingIcon = (ImageView) view.findViewById(R.id.iv_meeting_icon_item_invitation_meeting);
            //用户头像图标
            userIcon = (ImageView) view.findViewById(R.id.iv_user_icon_item_invitation_meeting);
            //活动名称
            contentView = (TextView) view.findViewById(R.id.tv_meeting_content_item_invitation_meeting);
            // itemView is the view passed to super, so looking up through itemView or view gives
            // the same result.
            meetTimeView = (TextView) itemView.findViewById(R.id.tvMeetingTime);
            distanceView = (TextView) itemView.findViewById(R.id.tvMeetingDistance);
            //活动地点
            locationView = (TextView) view.findViewById(R.id.tv_location_item_invitation_meeting);
            timeView = (TextView) view.findViewById(R.id.tv_time_item_invitation_meeting);
            nameView = (TextView) view.findViewById(R.id.tv_name_item_invitation_meeting);
            //费用
            payView = (TextView) view.findViewById(R.id.tv_pay_way_item_invitation_meeting);

            sexAgeView = (SexAgeView) view.findViewById(R.id.iv_sex_age_icon_item_invitation_meeting);
            numberSexView = (TextView) view.findViewById(R.id.tvMeetNumberAndSex);
            //右上角的更多按钮图标
            moreButton = (ImageView) view.findViewById(R.id.imv_interest_meeting_more);
            //停止开始报名的状态图标
            stopStatusIcon = (ImageView) view.findViewById(R.id.ivMeetStopStatus);
            //vip的图标切换显示隐藏状态
            vipIcon = (ImageView) view.findViewById(R.id.ivVip);
            //热门活动切换显示/隐藏状态
            hotIcon = (ImageView) view.findViewById(R.id.ivHot);

            picOneView = (ImageView) view.findViewById(R.id.ivPicOne);
            picTwoView = (ImageView) view.findViewById(R.id.ivPicTwo);
            picThreeView = (ImageView) view.findViewById(R.id.ivPicThree);
            picOneLayout = (RelativeLayout) view.findViewById(R.id.rlPicOne);
            picTwoLayout = (RelativeLayout) view.findViewById(R.id.rlPicTwo);
            picThreeLayout = (RelativeLayout) view.findViewById(R.id.rlPicThree);
            //群组名称
            groupNameView = (TextView) view.findViewById(R.id.tvGroupName);

            // The first and second picture frames rotate around a point 39dp from their top-left
            // corner, by 30 and 15 degrees. The third frame is not rotated, so the slots fan out
            // like a stack.
            picOneLayout.setPivotX(DensityUtil.dipToPx(getContext(), 39));
            picOneLayout.setPivotY(DensityUtil.dipToPx(getContext(), 39));
            picOneLayout.setRotation(30);
            picTwoLayout.setPivotX(DensityUtil.dipToPx(getContext(), 39));
            picTwoLayout.setPivotY(DensityUtil.dipToPx(getContext(), 39));
            picTwoLayout.setRotation(15);
            topicLayout = (RelativeLayout) view.findViewById(R.id.rel_meet_list_topic);
            topicFlow = (FlowLayout) view.findViewById(R.id.flow_meet_list_topic);
            holidayIcon = (ImageView) view.findViewById(R.id.iv_holiday_icon);
            checkContent = (CheckContentView) view.findViewById(R.id.view_check_content);
        }

        /**
         * Listeners are set again on every bind so that a recycled row acts on the meeting now
         * shown and not on an earlier one.
         */
        public void bind(final Meeting meeting, final int position) {
            bindDetails(meeting);
            // The more button opens the bottom action menu. The position is passed on to the menu
            // actions.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(meeting, position);

                }
            });
            // A tap on the row opens MeetDetailActivity with the meeting id and a from-circle flag
            // of true. The result comes back to the activity under request code 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is only opened when ObjectUtils does not report the
                    // activity as null.
                    if (!ObjectUtils.isNull(activity)) {
                        Intent intent = new Intent(getContext(), MeetDetailActivity.class);
                        intent.putExtra("extra_id", meeting.getSm_id());
                        intent.putExtra("extra_is_from_circle", true);
                        activity.startActivityForResult(intent, 0);
                    }
                }
            });
        }

        /**
         * Fills every visible field of the row from the meeting. Each branch sets every view it
         * touches, so a recycled row does not keep values from the previous meeting.
         */
        private void bindDetails(final Meeting meeting) {
            //图片加载
            ImageLoader3.load(activity, ImageLoader3.resolveUrl(meeting.getUser_pic()), userIcon);
            //活动名称
            contentView.setText(meeting.getMeet_name());

            // A null or empty distance is shown as "0" and not as a blank.
            distanceView.setText(TextUtils.isEmpty(meeting.getUser_distance()) ? "0" : meeting.getUser_distance());

            meetTimeView.setText(meeting.getMeet_time());
            //用户昵称名称
            nameView.setText(meeting.getUser_nickname());
            //收费类型
            payView.setText(meeting.getMeet_pay_name());
            sexAgeView.setSex(meeting.getSex());
            sexAgeView.setAge(meeting.getAge());
            // A meeting with a club id shows the club name as a tappable link. Otherwise the group
            // name is shown with no click action.
            if (!TextUtils.isEmpty(meeting.getClub_id())) {
                groupNameView.setText(meeting.getClub_name());
                // The click opens the club URI through an ACTION_VIEW intent, and only when the
                // context is present and the URI is not empty.
                groupNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ObjectUtils.isNull(getContext())) {
                            if (!TextUtils.isEmpty(meeting.getClub_uri())) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(meeting.getClub_uri());
                                intent.setData(content_url);
                                getContext().startActivity(intent);
                            }
                        }
                    }
                });
                // This colour marks the club name as a link. The else branch resets it to the
                // plain colour for a recycled row.
                groupNameView.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_4a88cc));
            } else {
                groupNameView.setText(meeting.getGroup_name());
                // The listener is cleared here so that a row recycled from a club meeting does not
                // keep opening the old club link.
                groupNameView.setOnClickListener(null);
                groupNameView.setTextColor(getContext().getResources().getColor(R.color.color_d8d8d8));
            }

            // The meet type decides what goes into the three detail lines. For type 2 the people
            // line shows the start time, the time line the memo and the location line the address.
            if (meeting.getMeet_type() == 2) {
                numberSexView.setText(meeting.getMeet_start_time());
                timeView.setText(meeting.getMeet_memo());
                locationView.setText(meeting.getMeet_address());
            } else if (meeting.getMeet_type() == 6) {
                // For type 6 the time line holds the memo, the people line is built from the
                // headcount, and the location line holds the start time.
                timeView.setText(meeting.getMeet_memo());
                setPeopleText(meeting);
                locationView.setText(meeting.getMeet_start_time());
            } else if (meeting.getMeet_type() == 16) {
                // For type 16 the three lines show profession, profile and emotion fields instead
                // of time, people and place.
                timeView.setText(meeting.getMeet_profession());
                numberSexView.setText(meeting.getMeet_profile());
                locationView.setText(meeting.getMeet_emotion());
            } else {
                // Every other type shows the address, the start time and the headcount text.
                locationView.setText(meeting.getMeet_address());
                timeView.setText(meeting.getMeet_start_time());
                setPeopleText(meeting);
            }

            // The meeting icon goes through ImageLoader2 with false as the last argument, while
            // the user avatar above goes through ImageLoader3.
            ImageLoader2.loadMaybeSuffixed(meetingIcon, meeting.getIcon_url(), false);
            // Tapping the avatar opens a chat with the meeting's owner, by user id.
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getContext(), meeting.getUser_id());
                }
            });
            // The more button is hidden on the current user's own meetings. When no one is logged
            // in, its visibility is left as it was.
            if (AccountManager.getInstance().isLogin()) {
                if (TextUtils.equals(AccountManager.getInstance().getCurrentUser().getUser_id(), meeting.getUser_id())) {
                    moreButton.setVisibility(View.GONE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                }
            }
            // The status badges and verification view are set in bindStatus before the VIP styling
            // below.
            bindStatus(meeting);
            // VIP levels 1 and 2 show their own badge image. The nickname uses the server colour
            // string when one is given, and otherwise a fixed colour resource.
            if (meeting.getVip()==1) {//vip
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.pic_vip1);
                if(!TextUtils.isEmpty(meeting.getVip_font_color())){//颜色
                    nameView.setTextColor(Color.parseColor(meeting.getVip_font_color()));
                }else{
                    nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                }
            } else if (meeting.getVip()==2) {
                // Level 2 follows the same colour rules as level 1, with only the badge drawable
                // being different.
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.pic_vip2);
                if(!TextUtils.isEmpty(meeting.getVip_font_color())){//颜色
                    nameView.setTextColor(Color.parseColor(meeting.getVip_font_color()));
                }else{
                    nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                }
            } else {
                // A non-VIP row hides the badge and resets the nickname to the default text
                // colour, undoing any VIP colour from a recycled row.
                vipIcon.setVisibility(View.GONE);
                nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
            }
            // Up to three pictures are shown. A null list hides all three slots, and extra
            // pictures past the third are ignored.
            List<Meeting.Pic> pics = meeting.getPic();
            if (pics != null) {
                // Each slot is visible only when the list has a picture at its index. With two
                // pictures, picThree and picTwo show and picOne is hidden.
                for (int i = 0; i < 3; i++) {
                    // Picture 0 is loaded into the unrotated third slot.
                    if (i == 0) {
                        if (i < pics.size()) {
                            Meeting.Pic pic = pics.get(i);
                            ImageLoader3.load(activity, ImageLoader3.resolveUrl(pic.getP()), picThreeView);
                            picThreeLayout.setVisibility(View.VISIBLE);
                        } else {
                            picThreeLayout.setVisibility(View.GONE);
                        }
                    } else if (i == 1) {
                        // Picture 1 goes into the middle slot, which is rotated by 15 degrees.
                        if (i < pics.size()) {
                            Meeting.Pic pic = pics.get(i);
                            picTwoLayout.setVisibility(View.VISIBLE);
                            ImageLoader3.load(activity, ImageLoader3.resolveUrl(pic.getP()), picTwoView);
                        } else {
                            picTwoLayout.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        // Picture 2 goes into the first slot, which is rotated by 30 degrees.
                        if (i < pics.size()) {
                            Meeting.Pic pic = pics.get(i);
                            picOneLayout.setVisibility(View.VISIBLE);
                            ImageLoader3.load(activity, ImageLoader3.resolveUrl(pic.getP()), picOneView);
                        } else {
                            picOneLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // With no picture list all three frames are hidden, so images from a recycled row
                // do not show.
                picOneLayout.setVisibility(View.GONE);
                picTwoLayout.setVisibility(View.GONE);
                picThreeLayout.setVisibility(View.GONE);
            }
            // The topic area is hidden when the relation list is null or empty, and filled
            // otherwise.
            if (ObjectUtils.isNull(meeting.getTopic_relation()) || meeting.getTopic_relation().size() == 0) {
                topicLayout.setVisibility(View.GONE);
            } else {
                topicLayout.setVisibility(View.VISIBLE);
                // Old tags are removed first, because a recycled row would otherwise add its tags
                // after those of the previous meeting.
                topicFlow.removeAllViews();
                topicFlow.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                topicFlow.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));

                // One small TextView tag is built for each topic relation, in list order.
                for (int i = 0; i < meeting.getTopic_relation().size(); i++) {
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    final TopicRelResopEntity entity = meeting.getTopic_relation().get(i);
                    TextView tv = new TextView(getContext());
                    tv.setSingleLine();
                    // Titles of up to six characters are shown whole. A nine-character title shows
                    // its first six characters followed by "...". A null title would throw here.
                    tv.setText(entity.getTit().length() <= 6 ? entity.getTit() : entity.getTit().subSequence(0, 6) + "...");
                    tv.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                            getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3),
                            getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                            getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3));
                    tv.setBackgroundResource(R.drawable.blue_btn_topic_tab_bg);
                    tv.setTextColor(Color.parseColor("#989898"));
                    // The text size is given in dip, so tags scale with screen density like the
                    // padding dimensions above.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    topicFlow.addView(tv, params);
                    // Each tag keeps its own entity, so a tap opens the detail page of that
                    // topic's id.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ObjectUtils.isNotNull(getContext())) {
                                TopicDetailLauncher.launch(getContext(), entity.getId());
                            }
                        }
                    });
                }
            }
            // The holiday icon is only loaded when present and is cleared otherwise, so a
            // recycled row does not keep an earlier icon.
            if (!TextUtils.isEmpty(meeting.getHoliday_icon())) {
                // The holiday icon string is passed to ImageLoader3.display as it is, without the
                // resolveUrl step used for the other images.
                ImageLoader3.display(getContext(), meeting.getHoliday_icon(), holidayIcon);
            } else {
                holidayIcon.setImageDrawable(null);
            }
        }

        /**
         * Picks the badge for the meeting's stop status and then updates the verification view.
         */
        private void bindStatus(final Meeting meeting) {
            // Status 0 shows no stop badge and shows the hot icon only when meet_is_hot is 1.
            // Statuses 1, 2, 3, 63 and 5 show a stop badge and always hide the hot icon.
            switch (meeting.getMeet_stop_status()) {
                case 0:
                    stopStatusIcon.setVisibility(View.GONE);
                    if (meeting.getMeet_is_hot() == 1) {
                        hotIcon.setVisibility(View.VISIBLE);
                    } else {
                        hotIcon.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    stopStatusIcon.setVisibility(View.VISIBLE);
                    stopStatusIcon.setImageResource(R.drawable.pic_full);
                    hotIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    stopStatusIcon.setVisibility(View.VISIBLE);
                    stopStatusIcon.setImageResource(R.drawable.pic_finish);
                    hotIcon.setVisibility(View.GONE);
                    break;
                // Statuses 3 and 63 share the same end image.
                case 3:
                case 63:
                    stopStatusIcon.setVisibility(View.VISIBLE);
                    stopStatusIcon.setImageResource(R.drawable.pic_end);
                    hotIcon.setVisibility(View.GONE);
                    break;
                // Status 5 takes its image from the mipmap resources, unlike the drawable images
                // of the other cases.
                case 5:
                    stopStatusIcon.setVisibility(View.VISIBLE);
                    stopStatusIcon.setImageResource(R.mipmap.pic_lose_efficacy);
                    hotIcon.setVisibility(View.GONE);
                    break;
                // Any other status changes neither icon, so both keep whatever the row showed
                // before.
                default:
                    break;
            }
            // The verification view gets three check flags, and a tap on it opens identity
            // validation with those flags and the score.
            checkContent.updateStatus(meeting.getZhima_check(), meeting.getVideo_check(), meeting.getIdentity_check());
            checkContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IdentityNavigator.openIdentityValidate(getContext(), meeting.getUser_id(), meeting.getVideo_check(), meeting.getIdentity_check(), meeting.getZhima_check(), meeting.getZhima_score());
                }
            });
        }

        /**
         * Calls listener.onFinish, but only when ObjectUtils reports neither the activity nor the
         * listener as null.
         */
        private void notifyRefresh() {
            if (!ObjectUtils.isNull(activity)) {
                if (!ObjectUtils.isNull(listener)) {
                    listener.onFinish();
                }
            }
        }

        /**
         * Builds and shows the bottom action menu for one meeting. The tapped index then runs the
         * matching action before the dialog is dismissed.
         */
        private void showMoreMenu(final Meeting meeting, final int position) {
            // A new dialog is made on each tap. Only the shared label list carries over between
            // taps.
            final BottomListDialog dialog = new BottomListDialog();    // 显示menu
            // Entry 0 is replaced so that the label is the cancel-collect text when the meeting is
            // already collected, and the collect text otherwise.
            if (meeting.getHave_collect() == 1) {
                menuItems.remove(0);
                menuItems.add(0, "取消收藏");
            } else {
                menuItems.remove(0);
                menuItems.add(0, "收藏");
            }
            // The dialog gets the shared list itself, so any later change to menuItems also
            // changes the list this dialog holds.
            dialog.setItems(menuItems);
            // The height value of 80 is passed to BottomListDialog as it is.
            dialog.setHeight(80);
            dialog.show(fragmentManager);
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int menuIndex, long id) {
                    // menuIndex is the index in menuItems: 0 collect or cancel collect, 1 shield,
                    // 2 report, 3 blacklist, 4 remove friend, 5 cancel. Reordering the list in the
                    // constructor would send taps to the wrong action.
                    switch (menuIndex) {
                        case 0:
                            if (meeting.getHave_collect() == 1) {
                                cancelCollect(meeting.getSm_id());
                            } else {
                                collectMeeting(meeting.getSm_id());
                            }
                            break;
                        case 1:
                            shieldFriend(meeting.getUser_id(), position);
                            break;
                        case 2:
                            openChat(meeting);
                            break;
                        case 3:
                            confirmBlacklist(meeting.getUser_id());
                            break;
                        case 4:
                            confirmRemoveFriend(meeting.getUser_id());
                            break;
                        case 5:
                            break;
                    }
                    // The dialog is dismissed after every index, including cancel and the ones
                    // that open a confirm dialog.
                    dialog.dismiss();
                }
            });
        }

        /**
         * Asks the server to shield interest posts from this user. On success the local contact,
         * if found, is marked with shieldInterest 1 and saved, and the list owner is told to
         * refresh.
         */
        public void shieldFriend(final String userId, final int position) {//屏蔽好友
            // The friend id and shield flag go into the request body. The URL is built from a
            // second, fresh set of common params.
            RequestParams params = ApiUrls.commonParams(getContext());
            params.put("friend_user_id", userId);
            params.put("shield_interest", "1");
            DataPagerImpl pager = new DataPagerImpl<>(Object.class);
            HttpClient httpClient = new HttpClient(getContext(), pager);
            httpClient.post(HttpClient.buildUrl(ApiUrls.SHIELD_FRIEND_URL, ApiUrls.commonParams(getContext())), params, new ResponseCallback2<Object>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object o) {
                    ToastUtils2.showMessage("屏蔽成功");
                    // Updating the stored contact keeps the local copy in step with the server,
                    // and a missing contact is skipped.
                    ContactEntity contact = GroupContactManager.getInstance().findContact(userId);
                    if (ObjectUtils.isNotNull(contact)) {
                        contact.setShieldInterest(1);
                        GroupContactManager.getInstance().saveContact(contact);
                    }
                    // The listener is told to refresh only after the local contact has been saved.
                    notifyRefresh();
                }

                @Override
                public void onError(Throwable e, int code, String message) {
                    super.onError(e, code, message);
                    ToastUtils2.showMessage(message);
                }
            });
        }

        /**
         * Asks the server to blacklist a user. On success that user's contact is removed from the
         * local store and a toast is shown.
         */
        private void addBlacklist(final String userId) {
            RequestParams params = ApiUrls.commonParams(getContext());
            params.put("blacklist_user_id", userId);
            DataPagerImpl pager = new DataPagerImpl<>(Object.class);
            HttpClient httpClient = new HttpClient(getContext(), pager);
            // Unlike the other requests, the URL here is built from the same params object as the
            // body, so the blacklist user id also goes into the URL.
            httpClient.post(HttpClient.buildUrl(ApiUrls.BLACKLIST_ADD_URL, params), params, new ResponseCallback2<Object>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object o) {
                    UserInfo user = new UserInfo();
                    user.setUser_id(userId);
                    // Removing the contact locally keeps the contact list consistent with the
                    // blacklist, but this path does not call notifyRefresh.
                    GroupContactManager.getInstance().removeContact(userId);
                    ToastUtils2.showMessage("添加黑名单成功");

                }

                @Override
                public void onError(Throwable e, int code, String message) {
                    ToastUtils2.showMessage(message);
                }
            });
        }

        /**
         * The report menu entry runs this. It passes the owner's user id, the meeting id as a
         * string and the type value 3 to ReportLauncher.report.
         */
        private void openChat(Meeting meeting) {
            ReportLauncher.report(getContext(), meeting.getUser_id(), meeting.getSm_id() + "", 3);
        }

        /**
         * Posts a collect request for one meeting id. On success the local meeting's have_collect
         * flag is set to 1.
         */
        private void collectMeeting(final String smId) {
            RequestParams params = ApiUrls.commonParams(getContext());
            params.put("sm_id", smId);
            DataPagerImpl pager = new DataPagerImpl<>(Object.class);
            HttpClient httpClient = new HttpClient(getContext(), pager);
            // Only the meeting id travels in the body. The URL is built from fresh common params.
            httpClient.post(HttpClient.buildUrl(ApiUrls.COLLECT_MEET_URL, ApiUrls.commonParams(getContext())), params, new ResponseCallback2<Object>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object o) {
                    // By the time the request returns the list may have changed, so the meeting is
                    // looked up by its id before the flag is updated.
                    Meeting target = findMeeting(smId);
                    // The flag is only set in the data model and the adapter is not notified, so
                    // the change shows the next time the menu is opened, when entry 0 is read
                    // again.
                    if (target != null) {
                        target.setHave_collect(1);
                    }
                    ToastUtils2.showMessage("收藏成功");
                }

                @Override
                public void onError(Throwable e, int code, String message) {
                    ToastUtils2.showMessage(message);
                }
            });
        }

        private void cancelCollect(final String smId) {
            RequestParams params = ApiUrls.commonParams(getContext());
            params.put("sm_id", smId);
            DataPagerImpl pager = new DataPagerImpl<>(Object.class);
            HttpClient httpClient = new HttpClient(getContext(), pager);
            httpClient.post(HttpClient.buildUrl(ApiUrls.CANCEL_COLLECT_URL, ApiUrls.commonParams(getContext())), params, new ResponseCallback2<Object>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object o) {
                    // Same lookup as in collectMeeting, because the list can change while
                    // the request is in flight.
                    Meeting target = findMeeting(smId);
                    if (target != null) {
                        target.setHave_collect(0);
                    }
                    ToastUtils2.showMessageRes(R.string.cancel_success);
                }

                @Override
                public void onError(Throwable e, int code, String message) {
                    ToastUtils2.showMessage(message);
                }
            });
        }

        /**
         * Scans the current data list for the first meeting whose id equals smId and returns null
         * when none does. TextUtils.equals lets null ids match only each other.
         */
        private Meeting findMeeting(String smId) {
            for (Meeting m : getDataList()) {
                if (TextUtils.equals(m.getSm_id(), smId)) {
                    return m;
                }
            }
            return null;
        }

        /**
         * Shows a confirm dialog. Removal runs only when the positive button is pressed, and
         * dismissing does nothing.
         */
        private void confirmRemoveFriend(final String userId) {
            final ConfirmDialog dialog = new ConfirmDialog("确定要将ta移出好友名单？");
            dialog.setPositiveListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    removeFriend(userId);
                }
            });
            dialog.show(fragmentManager);
        }

        /**
         * Same pattern as confirmRemoveFriend: the blacklist request is sent only on the positive
         * button.
         */
        private void confirmBlacklist(final String userId) {
            final ConfirmDialog dialog = new ConfirmDialog("加入黑名单，你将不再接受到对方的消息");
            dialog.setPositiveListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    addBlacklist(userId);
                }
            });
            dialog.show(fragmentManager);
        }

        /**
         * Posts a friend deletion. On success the contact is removed from the local store and the
         * listener is told to refresh.
         */
        private void removeFriend(final String userId) {
            RequestParams params = ApiUrls.commonParams(getContext());
            params.put("friend_user_id", userId);
            DataPagerImpl pager = new DataPagerImpl<>(Object.class);
            HttpClient httpClient = new HttpClient(getContext(), pager);
            // Each removal keeps its own loading dialog, so overlapping removals from different
            // rows each dismiss the dialog they showed.
            final LoadingDialog progressDialog = new LoadingDialog();
            // As in addBlacklist, the URL is built from the same params that carry the friend id.
            httpClient.post(HttpClient.buildUrl(ApiUrls.DELETE_FRIEND_URL, params), params, new ResponseCallback2() {
                @Override
                public void onStart() {
                    // The loading dialog is shown in onStart and dismissed in both onSuccess and
                    // onError.
                    progressDialog.show(fragmentManager);
                }

                @Override
                public void onSuccess(Object o) {
                    ToastUtils2.showMessage("删除成功");
                    // The local contact is dropped before the refresh, so a list reloaded from the
                    // store no longer has this friend.
                    GroupContactManager.getInstance().removeContact(userId);
                    notifyRefresh();
                    progressDialog.dismissAllowingStateLoss();
                }

                @Override
                public void onError(Throwable e, int code, String message) {
                    ToastUtils2.showMessage(message);
                    progressDialog.dismissAllowingStateLoss();
                }
            });
        }
        /**
         * Writes the headcount and sex limit into the people line. Value 1 gives the single-person
         * text, 0 the multi-person text, and -1, -2 and -3 give the fixed range labels.
         */
        public void setPeopleText(Meeting meeting) {//设置活动人数
            if (meeting.getMeet_man_num() == 1) {
                numberSexView.setText("单人约会," + meeting.getLimitSex());
            } else if (meeting.getMeet_man_num() == 0) {
                numberSexView.setText("多人约会," + meeting.getLimitSex());
            } else {
                // Values other than the three negative codes are shown as a literal count, so 4
                // becomes "邀4人," followed by the sex limit.
                switch (meeting.getMeet_man_num()) {
                    case -1:
                        numberSexView.setText("邀1-3人，" + meeting.getLimitSex());
                        break;
                    case -2:
                        numberSexView.setText("邀3-5人，" + meeting.getLimitSex());
                        break;
                    case -3:
                        numberSexView.setText("邀5-8，" + meeting.getLimitSex());
                        break;
                    default:
                        numberSexView.setText("邀" + meeting.getMeet_man_num() + "人," + meeting.getLimitSex());
                        break;
                }
            }
        }
    }

    /**
     * Holds the views of a secretary row: avatar, nickname, time and one picture.
     */
    class SecretaryViewHolder extends RecyclerView.ViewHolder {
        private RoundImageViewByXfermode pictureView;
        private ImageView avatarView;
        private TextView timeView;
        private TextView nameView;

        public SecretaryViewHolder(View view) {
            super(view);
            initViews(view);
        }

        /**
         * The avatar, time and name views use the same ids as the standard layout, and ivPic is a
         * rounded image view.
         */
        private void initViews(View view) {
            avatarView = (ImageView) view.findViewById(R.id.iv_user_icon_item_invitation_meeting);
            timeView = (TextView) itemView.findViewById(R.id.tvMeetingTime);
            nameView = (TextView) view.findViewById(R.id.tv_name_item_invitation_meeting);
            pictureView = (RoundImageViewByXfermode) view.findViewById(R.id.ivPic);
        }

        /**
         * Fills the secretary row and sets a tap that opens the meeting's link. The position
         * argument is not read.
         */
        public void bind(final Meeting meeting, int position) {
            ImageLoader3.display(getContext(), ImageLoader3.resolveUrl(meeting.getUser_pic()), avatarView);
            final List<Meeting.Pic> pics = meeting.getPic();
            // Only the first picture is shown. With a null or empty list the picture view is not
            // touched.
            if (pics != null && pics.size() > 0) {
                ImageLoader2.loadMaybeSuffixed(pictureView, pics.get(0).getP(), false);
                // The rounded view's adapter-width flag is set to true after each load.
                pictureView.setAdapterWidth(true);
            }
            timeView.setText(meeting.getMeet_time());
            nameView.setText(meeting.getUser_nickname());
            // The link tap runs only when ObjectUtils does not report the activity as null. The
            // link URI is reported to EventReporter before it is opened.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ObjectUtils.isNull(activity)) {
                        EventReporter.reportDataUri(meeting.getLink_uri());
                        // Links starting with http: or https: open in the in-app web page activity
                        // with a fixed title. Any other scheme is handed to the system as an
                        // ACTION_VIEW intent.
                        if (isHttpLink(meeting.getLink_uri())) {
                            Intent intent = new Intent(getContext(), CommonWebUriActivity.class);
                            intent.putExtra("extra_url", meeting.getLink_uri());
                            intent.putExtra("extra_title", "小秘书");
                            getContext().startActivity(intent);
                        } else {
                            // Any exception from parsing or starting the view intent is caught and
                            // ignored, so a link that no app can handle leaves the tap with no
                            // effect.
                            try {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(meeting.getLink_uri()));
                                activity.startActivity(viewIntent);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }

        /**
         * The scheme check is a case-sensitive prefix test, so "HTTP:" is not matched and goes to
         * the ACTION_VIEW branch.
         */
        private boolean isHttpLink(String linkUri) {
            return linkUri.startsWith("http:") || linkUri.startsWith("https:");
        }

    }
}
