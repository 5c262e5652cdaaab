/*
 * Shows one meet in detail and lets the viewer act on it: invite, chat, share, collect, report,
 * blacklist or delete it, pin it inside a topic, or publish it when previewing a draft. loadData
 * picks the mode. A Meeting passed in the intent is a local draft shown in preview mode; otherwise
 * the meet is fetched by id, and type 16 also gets a fragment in a separate frame while the older
 * layout is hidden. refreshContent then binds the older layout through bindMeetInfo or
 * bindPreviewUserInfo, updateMeetTypeViews, updateCertIcons, bindPictures and the stop badge, all
 * reading the shared meeting field. Click handlers post to the server and change meeting in place,
 * so labels follow local state without a reload. The photoInfos list is filled by the picture
 * binders and read by openPhotoPreview.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.common.component.MyDataActivity;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.common.view.SyLinearLayoutManager;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroid.common.view.VoiceView;
import com.nordenex.hepaiandroid.connection.EditFriendActivity;
import com.nordenex.hepaiandroid.meet.dao.InvitedMsg;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.nordenex.hepaiandroidnew.ui.widgets.AspectRatioImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.zwf.youmengsharelib.ShareConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseListAdapter;
import unnamed.AccountManager;
import unnamed.ApiConfig;
import unnamed.AlertDialogFragment;
import unnamed.MessageDialog;
import unnamed.PromptDialog;
import unnamed.SendMeetingMsgDialog;
import unnamed.VideoCheckDialog;
import unnamed.HttpClient;
import unnamed.ResponseCallback2;
import unnamed.PagedResponse;
import unnamed.RequestParams;
import unnamed.StatusCallback;
import unnamed.DateUtils2;
import unnamed.DensityUtils;
import unnamed.BitmapUtils;
import unnamed.NetworkUtils;
import unnamed.SpanUtils;
import unnamed.ToastUtils2;
import unnamed.FileUploader;
import unnamed.ImageUrlLoader;
import unnamed.AnchorPopupWindow;
import unnamed.ShareGridAdapter;
import unnamed.InvitedObjectAdapter;
import unnamed.OptionCodeUtils;
import unnamed.ApiConfig2;
import unnamed.GroupContactManager;
import unnamed.BaseResponse2;
import unnamed.TopicMomentRequest;
import unnamed.IMManager;
import unnamed.ApiCallback;
import unnamed.ApiRequestBuilder;
import unnamed.GsonUtils;
import unnamed.ApplyLimitDialog;
import unnamed.MeetLoveDetailFragment;
import unnamed.TopicDetailLauncher;
import unnamed.TopicRequests;
import unnamed.ReportLauncher;
import unnamed.IdentityNavigator;
import unnamed.ChatNavigator;
import unnamed.ShareHelper;
import unnamed.ShareServiceFactory;
import unnamed.ActivityResultHandler;
import unnamed.SharePlatformItem;
import unnamed.ToastUtils3;
import unnamed.ObjectUtils;
import unnamed.ImageLoader2;

/**
 * The activity is its own click listener. Views wired in initViews and in each more-popup all
 * arrive in onClick, which dispatches on the view id.
 */
public class MeetDetailActivity extends MyDataActivity implements View.OnClickListener {
    /**
     * A serialized Meeting under this key makes loadData skip the network fetch and show that
     * object in preview mode.
     */
    public static final String EXTRA_DETAIL = "extra_detail";
    /**
     * Server id of the meet. It is sent as sm_id for the detail fetch, the delete request, the
     * invite dialog and the resend request.
     */
    public static final String EXTRA_ID = "extra_id";
    /**
     * Topic id used by the pin and unpin requests. cancelTop parses it with Integer.valueOf, so
     * there it must be a decimal integer string.
     */
    public static final String TOPIC_ID = "topic_id";
    /**
     * Read as a string and parsed into fromType with Integer.parseInt, which throws
     * NumberFormatException on a non-numeric value.
     */
    public static final String EXTRA_FROM = "extra_from";
    /**
     * Key for detailId, the id sent together with topicId when pinning or unpinning.
     */
    public static final String ID_KEY = "id";
    /**
     * This flag, the club, topic and top flags and EXTRA_IS_ADMIN are read once in initViews. They
     * decide which share and more-menu entries appear.
     */
    public static final String EXTRA_IS_FROM_CIRCLE = "extra_is_from_circle";
    public static final String EXTRA_IS_FROM_CLUB = "extra_is_from_club";
    public static final String EXTRA_IS_FROM_TOPIC = "extra_is_from_topic";
    public static final String EXTRA_IS_TOP = "extra_is_top";

    public static final String EXTRA_IS_ADMIN = "extra_is_admin";

    /**
     * Result code set after a publish attempt, on success and on failure alike, right before the
     * screen finishes.
     */
    public static final int RESULT_MEET_CHANGED = 3015;

    /**
     * Set to this activity in initViews. Request helpers and adapters take it, so it is null until
     * initViews has run.
     */
    private Context context;

    /**
     * Becomes true only in loadData, when the intent carries a Meeting. It switches the title, the
     * user shown in the header, the picture source and the bottom bar.
     */
    private boolean isPreview = false;

    /**
     * The meet on screen. Every binder and click handler reads it. The collect, invite and resend
     * callbacks change its fields directly, so later binds see the new state.
     */
    protected Meeting meeting;

    private String meetId;
    /**
     * Id from the intent under ID_KEY. It is sent with topicId by setTop and cancelTop.
     */
    private String detailId;
    /**
     * Top margin of each invited-person row: 5 dp converted to pixels in loadData. Until then it
     * is 0.
     */
    private int marginPx;

    private ImageView userIcon;//用户头像
    private ImageView meetingIcon;
    private ImageView identifiIcon;
    private ImageView videoIdentifiIcon;
    private ImageView vipIcon;//vip标识
    private ImageView hotIcon;

    private ImageView otherShareView;
    private TextView myShareView;

    private TextView identifiText;
    private TextView videoIdentifiText;
    private TextView nameView;
    private TextArrowButton timeButton;
    private TextView timeView;
    private TextView distanceView;
    private TextView contentView;
    private TextView subNameView;
    private TextArrowButton sexButton;
    private TextArrowButton addressButton;
    private TextArrowButton peopleNumberButton;
    private TextArrowButton payButton;
    private TextArrowButton pickButton;
    private TextArrowButton movieButton;
    private TextArrowButton extButton;
    private TextArrowButton tripTypeButton;
    private TextArrowButton tripConsumeButton;

    private TextView inviteNumView;
    private SexAgeView sexAgeView;
    private LinearLayout distanceTimeLayout;
    private LinearLayout identifiLayout;
    private Button publishButton;
    private TextView invitedNumView;
    private TextView deleteView;
    private TextView inviteButton;
    private TextView collectView;
    private TextView invitedPersonNumView;

    private Display display;
    private FrameLayout contentFrame;
    private FrameLayout newMeetFrame;
    private LinearLayout oldMeetLayout;
    private RelativeLayout previewBottomLayout;
    private RelativeLayout myLayout;
    private RelativeLayout otherLayout;
    private RelativeLayout voiceLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout invitedPersonLayout;
    private RelativeLayout topicLayout;
    private RecyclerView picsRecycler;
    private RecyclerView invitedPersonRecycler;
    private TextArrowButton stopTimeButton;
    private GridView shareGrid;

    private VoiceView voiceView;
    private LinearLayout shareLayout;
    private LinearLayout inviteUserLayout;
    private ImageView stopStatusIcon;
    private FlowLayout topicFlowLayout;
    private InvitedObjectAdapter invitedAdapter;
    private AspectRatioImageView singlePicView;
    private CheckContentView checkContentView;

    private AnchorPopupWindow morePopup;
    /**
     * Viewer entries, one per picture position. bindPictures fills it for a single picture and
     * PicAdapter fills it while binding grid cells. openPhotoPreview passes the whole list to
     * PhotoViewActivityNew.
     */
    private ArrayList<PhotoInfo> photoInfos = new ArrayList<>();

    private boolean isFromCircle;
    private boolean isFromClub;//是否是俱乐部发布
    private boolean isFromTopic;//是否是从话题进入
    /**
     * Starts from the intent and is flipped after each successful pin or unpin. It decides both
     * the popup label and which request the next tap sends.
     */
    private boolean isTop; //是否是置顶
    private boolean isAdmin;
    private String topicId;

    /**
     * Parsed from EXTRA_FROM. It stays 0 when that extra is missing or empty.
     */
    private int fromType;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, so the view is returned unattached and the caller
        // places it in container.
        View contentView = inflater.inflate(R.layout.activity_meeting_detail, container, false);
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must come first: setupShareGrid uses shareGrid, and the data binding that
        // follows writes into the views looked up there.
        initViews();
        setupShareGrid();

        startLoad();
        clearTitleBar();
    }

    /**
     * Looks up every view, makes this activity the click listener of the tappable ones and reads
     * the entry flags from the intent. No meet data is bound here.
     */
    public void initViews() {
        context = this;

        newMeetFrame = (FrameLayout) findViewById(R.id.frl_meet_new);
        oldMeetLayout = (LinearLayout) findViewById(R.id.lin_meet_old);
        inviteButton = (TextView) findViewById(R.id.btn_i_will_invited_activity_meeting_detail);
        inviteButton.setOnClickListener(this);
        userIcon = (ImageView) findViewById(R.id.iv_user_icon_activity_meeting_detail);
        userIcon.setOnClickListener(this);
        meetingIcon = (ImageView) findViewById(R.id.iv_meeting_icon_activity_meeting_detail);
        sexAgeView = (SexAgeView) this.findViewById(R.id.viewSexAge);
        nameView = (TextView) this.findViewById(R.id.tv_name_activity_meeting_detail);
        timeView = (TextView) this.findViewById(R.id.tvMeetingTime);
        distanceView = (TextView) this.findViewById(R.id.tvMeetingDistance);
        contentView = (TextView) this.findViewById(R.id.tv_meeting_content_activity_meeting_detail);
        timeButton = (TextArrowButton) this.findViewById(R.id.btnMeetinTime);
        addressButton = (TextArrowButton) this.findViewById(R.id.btnMeetinLocation);
        sexButton = (TextArrowButton) this.findViewById(R.id.btnMeetingSex);
        peopleNumberButton = (TextArrowButton) this.findViewById(R.id.btnMeetingPeopleNumber);
        payButton = (TextArrowButton) this.findViewById(R.id.btnMeetingPay);
        pickButton = (TextArrowButton) this.findViewById(R.id.btnMeetingPick);
        movieButton = (TextArrowButton) this.findViewById(R.id.btnMeetingMovice);
        inviteNumView = (TextView) this.findViewById(R.id.tv_invite_num_activity_meeting_detail);
        distanceTimeLayout = (LinearLayout) this.findViewById(R.id.llDistanceAndTime);
        previewBottomLayout = (RelativeLayout) this.findViewById(R.id.rlPreviewBottom);
        publishButton = (Button) this.findViewById(R.id.btnMeetinPublish);
        publishButton.setOnClickListener(this);
        otherShareView = (ImageView) this.findViewById(R.id.iv_other_share_activity_meeting_detail);
        myShareView = (TextView) this.findViewById(R.id.tv_my_share_activity_meeting_detail);
        otherShareView.setOnClickListener(this);
        myShareView.setOnClickListener(this);
        extButton = (TextArrowButton) this.findViewById(R.id.btnMeetingExt);
        deleteView = (TextView) this.findViewById(R.id.tv_delete_activity_meeting_detail);
        deleteView.setOnClickListener(this);
        locationLayout = (LinearLayout) this.findViewById(R.id.ll_location_activity_meeting_detail);
        voiceLayout = (RelativeLayout) this.findViewById(R.id.rl_voice_activity_meeting_detail);
        subNameView = (TextView) this.findViewById(R.id.tvMeetingSubName);
        identifiLayout = (LinearLayout) this.findViewById(R.id.llIdentifiCheck);
        invitedNumView = (TextView) this.findViewById(R.id.tvInvitedNumber);
        checkContentView = (CheckContentView) this.findViewById(R.id.view_check_content);

        locationLayout.setOnClickListener(this);
        voiceView = (VoiceView) this.findViewById(R.id.voice_activity_meeting_detail);
        inviteUserLayout = (LinearLayout) this.findViewById(R.id.ll_invite_user_activity_meeting_detail);
        myLayout = (RelativeLayout) this.findViewById(R.id.ll_my_activity_meeting_detail);
        otherLayout = (RelativeLayout) this.findViewById(R.id.rl_other_activity_meeting_detail);
        identifiIcon = (ImageView) this.findViewById(R.id.ivIdentifi);
        identifiText = (TextView) this.findViewById(R.id.tvIdentifi);
        videoIdentifiIcon = (ImageView) this.findViewById(R.id.ivVideoIdentifi);
        videoIdentifiText = (TextView) this.findViewById(R.id.tvVideoIdentifi);
        vipIcon = (ImageView) this.findViewById(R.id.ivVip);
        hotIcon = (ImageView) this.findViewById(R.id.ivHot);
        stopStatusIcon = (ImageView) this.findViewById(R.id.ivMeetStopStatus);
        picsRecycler = (RecyclerView) this.findViewById(R.id.rvPics);
        // The adapter starts with no list. bindPictures later fills it through getData(), and the
        // grid manager lays the cells out three per row.
        picAdapter = new PicAdapter(this, null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        picsRecycler.setLayoutManager(gridLayoutManager);
        picsRecycler.setAdapter(picAdapter);
        singlePicView = (AspectRatioImageView) this.findViewById(R.id.ivPic);
        invitedPersonLayout = (RelativeLayout) this.findViewById(R.id.rlInvitedPersonNumber);
        invitedPersonNumView = (TextView) this.findViewById(R.id.tvInvitedPersonNumber);
        invitedPersonRecycler = (RecyclerView) this.findViewById(R.id.rvInvitedPersonNumber);
        contentFrame = (FrameLayout) this.findViewById(R.id.flContent);
        stopTimeButton = (TextArrowButton) this.findViewById(R.id.btnStopTime);
        shareLayout = (LinearLayout) this.findViewById(R.id.ll_meet_share);
        shareGrid = (GridView) this.findViewById(R.id.grd_meeting_detail_share);
        // A fully transparent selector removes the default highlight drawn behind tapped share
        // items.
        shareGrid.setSelector(new ColorDrawable(0));

        //服务分享
        socialService = ShareServiceFactory.getService("com.umeng.login");

        // Each flag defaults to false when absent. With all defaults the page shows the plain,
        // non-topic, non-admin menus.
        isFromCircle = getIntent().getBooleanExtra(EXTRA_IS_FROM_CIRCLE, false);
        isFromClub = getIntent().getBooleanExtra(EXTRA_IS_FROM_CLUB, false);
        isFromTopic = getIntent().getBooleanExtra(EXTRA_IS_FROM_TOPIC, false);
        isTop = getIntent().getBooleanExtra(EXTRA_IS_TOP, false);
        isAdmin = getIntent().getBooleanExtra(EXTRA_IS_ADMIN, false);

        tripTypeButton = (TextArrowButton) this.findViewById(R.id.btnMeetingTripType);
        tripConsumeButton = (TextArrowButton) this.findViewById(R.id.btnMeetingTripConsume);
        addressLayout = (RelativeLayout)this.findViewById(R.id.rel_meet_detail_address);
        topicLayout = (RelativeLayout) this.findViewById(R.id.rel_meet_list_topic);
        topicFlowLayout = (FlowLayout) this.findViewById(R.id.flow_meet_list_topic);
    }

    private void setupShareGrid() {
        // The adapter and the click listener each call getShareItems. Both get a fresh list in the
        // same order, so a grid position means the same platform in both.
        shareGrid.setAdapter(new ShareGridAdapter(this, getShareItems()));
        shareGrid.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-attaches the share listener that itemClickListener removes after each share, so the
        // grid works again once the user returns from the share target.
        shareGrid.setOnItemClickListener(itemClickListener);
    }

    /**
     * Share-grid taps: position picks the platform from getShareItems. The in-app circle platform
     * opens the repost fragment with transmit type 9; every other platform goes through the
     * template share with type 3.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SharePlatformItem item = getShareItems().get(position);
            // A null meeting, as before the detail fetch returns, makes the tap do nothing and
            // leaves the listener attached.
            if (item != null && meeting != null) {
                // Position 312 is used for someone else's meet and for logged-out users. 311
                // replaces it only when the logged-in user owns the meet, and the analytics event
                // follows the same split.
                int sharePosition = 312;
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (TextUtils.equals(meeting.getUser_id(), AccountManager.getInstance().getAccount().getUser_id())) {
                        //分享自己的约会
                        MobclickAgent.onEvent(MeetDetailActivity.this, "ShareMyMeet");
                        sharePosition = 311;
                    } else {
                        //分享他人的约会
                        MobclickAgent.onEvent(MeetDetailActivity.this, "ShareOtherMeet");
                    }
                }
                //组装消息
                RCMeetMessage message = new RCMeetMessage();
                // The chat message carries meet id, type and name, so the receiving side can
                // render a meet card without loading it again.
                message.setId(meeting.getSm_id());
                message.setType(String.valueOf(meeting.getMeet_type()));
                message.setInfo(meeting.getName());

                if (item.getPlatform() == ShareConfig.Platform.NORDENEX_DYNAMIC_TRANSMIT) {
                    ShareHelper.getInstance().openDynamicFragment(MeetDetailActivity.this,
                            ShareHelper.buildArguments(new ShareHelper.ShareParams().setMeeting(meeting).setTransmitType(9)));
                } else {
                    ShareHelper.getInstance().shareToPlatformWithTemplate(MeetDetailActivity.this, 3, meeting.getSm_id(), item, sharePosition, message);
                }
                // Removed after one share, so repeated taps before leaving the screen don't start
                // several shares. onPause puts the listener back.
                shareGrid.setOnItemClickListener(null);
            }
        }
    };

    private List<SharePlatformItem> getShareItems() {
        // Eight targets in fixed display order. The order matters because grid positions index
        // this list directly.
        return Arrays.asList(
                new SharePlatformItem(ShareConfig.Platform.NORDENEX_DYNAMIC_TRANSMIT, "兴趣圈", R.mipmap.btn_trends_xingququan2_select),
                new SharePlatformItem(ShareConfig.Platform.WECHATMOMENTS, "朋友圈", R.mipmap.btn_trends_friends_select),
                new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "微博", R.mipmap.btn_trends_sina_select),
                new SharePlatformItem(ShareConfig.Platform.QZONE, "QQ空间", R.mipmap.btn_trends_qqzone_select),
                new SharePlatformItem(ShareConfig.Platform.NORDENEX, "合拍", R.mipmap.btn_trends_nordenex2_select),
                new SharePlatformItem(ShareConfig.Platform.WECHAT, "微信", R.mipmap.btn_trends_wechat_select),
                new SharePlatformItem(ShareConfig.Platform.QQ, "QQ", R.mipmap.btn_trends_qq_select),
                new SharePlatformItem(ShareConfig.Platform.SMS, "通讯录", R.mipmap.btn_trends_phone_select)
        );
    }

    // 根据不同的约会类型分别显示相应的控件
    private void updateMeetTypeViews() {

        // Types 2, 5, 6 and 7 reveal their own rows, filled from ext1 and, for type 6, ext2. Any
        // other type leaves those rows as the layout defines them.
        switch (meeting.getMeet_type()) {
            case 2:
                movieButton.setVisibility(View.VISIBLE);
                movieButton.setContentText(meeting.getExt1());
                break;
            case 5:
                // Types 5 and 7 share extButton. They differ only in its label and in the
                // OptionCodeUtils lookup that turns ext1 into display text.
                extButton.setVisibility(View.VISIBLE);
                extButton.setText("强度");
                extButton.setContentText(OptionCodeUtils.getSportStrengthName(meeting.getExt1()));
                break;
            case 6:
                //旅行不显示接送和地址
                pickButton.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                // Travel meets decode ext1 through getTripTypeName and ext2 through
                // getTripConsumeName.
                tripTypeButton.setVisibility(View.VISIBLE);
                tripConsumeButton.setVisibility(View.VISIBLE);
                tripTypeButton.setContentText(OptionCodeUtils.getTripTypeName(meeting.getExt1()));
                tripConsumeButton.setContentText(OptionCodeUtils.getTripConsumeName(meeting.getExt2()));
                break;
            case 7:
                extButton.setVisibility(View.VISIBLE);
                extButton.setText("水平");
                extButton.setContentText(OptionCodeUtils.getGameLevelName(meeting.getExt1()));
                break;
        }

        // Preview hides both action bars and shows the publish bar instead.
        if (isPreview) {
            //预览模式
            myLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            previewBottomLayout.setVisibility(View.VISIBLE);
        } else {
            //正式模式
            Account account = AccountManager.getInstance().getAccount();
            // A logged-in owner gets the management bar and the invited list. Any other logged-in
            // viewer gets the viewer bar and a more-menu icon. Logged-out viewers get the viewer
            // bar only, with no menu.
            if (account != null && AccountManager.getInstance().isLoggedIn()) {
                if (TextUtils.equals(account.getUser_id(), meeting.getUser_id())) {
                    //自己的约，复杂模式
                    myLayout.setVisibility(View.VISIBLE);
                    otherLayout.setVisibility(View.GONE);
                    // showInvitedListItems appends rows. For that reason dealInvite removes the
                    // previous rows before it calls it again.
                    showInvitedListItems(meeting.getInvited());
                } else {
                    myLayout.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.VISIBLE);
                    setupTitleBarMore();
                }
            } else {
                myLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
            }
            previewBottomLayout.setVisibility(View.GONE);

        }

        // Entering from a topic always adds the more-menu, even for the owner, so admins can reach
        // the pin entry.
        if (isFromTopic) {
            setupTitleBarMore();
        }
    }

    private void setupTitleBarMore() {
        // Installs the overflow icon. Every tap builds a new popup, so its labels reflect isTop
        // and the collect state at the moment of the tap.
        final CenterTitleBar titleBar = getTitleBar();

        titleBar.setRightImage(R.drawable.selector_btn_other);
        titleBar.setRightImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup(titleBar.getRightImageView());
            }
        });
    }

    private void showMorePopup(View anchor) {
        // Dismisses any earlier popup before the new one is built, so at most one is open.
        if (morePopup != null) {
            morePopup.dismiss();
        }
        View popup = LayoutInflater.from(this).inflate(R.layout.popup_meet_detail_more, null);
        // collectView is reassigned with each popup. updateCollectText writes to it, so that
        // method depends on this one having run first.
        collectView = (TextView)popup.findViewById(R.id.tvCollect);
        collectView.setOnClickListener(this);

        if (isFromTopic) {
            // Topic admins see pin/unpin and collect only; share, blacklist and report are hidden.
            if (isAdmin) {
                TextView cancelTopView = (TextView) popup.findViewById(R.id.tvSetCancelTop);
                cancelTopView.setVisibility(View.VISIBLE);
                cancelTopView.setOnClickListener(this);
                // The label names the action the next tap takes: unpin when pinned, pin otherwise.
                if (isTop == true) {
                    cancelTopView.setText("取消置顶");
                } else {
                    cancelTopView.setText("置顶活动");
                }
                popup.findViewById(R.id.tvShare).setVisibility(View.GONE);
                popup.findViewById(R.id.tvAddBlackList).setVisibility(View.GONE);
                popup.findViewById(R.id.tvReport).setVisibility(View.GONE);
            } else {
                popup.findViewById(R.id.tvSetCancelTop).setVisibility(View.GONE);
                popup.findViewById(R.id.tvSetCancelTop).setOnClickListener(null);
                popup.findViewById(R.id.tvAddBlackList).setOnClickListener(this);
                popup.findViewById(R.id.tvReport).setOnClickListener(this);

                // Share is hidden for circle and club entries and whenever sharable is anything
                // but 1. Its listener is cleared as well, so the hidden entry routes no click.
                if (isFromCircle || meeting.getSharable() != 1 || isFromClub) {
                    //从兴趣圈进入或不可分享的活动，隐藏转发按钮
                    //从俱乐部上发布的活动无法转发
                    popup.findViewById(R.id.tvShare).setVisibility(View.GONE);
                    popup.findViewById(R.id.tvShare).setOnClickListener(null);
                } else {
                    popup.findViewById(R.id.tvShare).setVisibility(View.VISIBLE);
                    popup.findViewById(R.id.tvShare).setOnClickListener(this);
                }
            }
        } else {
            // Outside a topic the pin entry is always hidden and detached, whatever isAdmin says.
            TextView cancelTopView = (TextView)popup.findViewById(R.id.tvSetCancelTop);
            cancelTopView.setVisibility(View.GONE);
            cancelTopView.setOnClickListener(null);
            popup.findViewById(R.id.tvAddBlackList).setOnClickListener(this);
            popup.findViewById(R.id.tvReport).setOnClickListener(this);

            if (isFromCircle || meeting.getSharable() != 1 || isFromClub) {
                //从兴趣圈进入或不可分享的活动，隐藏转发按钮
                //从俱乐部上发布的活动无法转发
                popup.findViewById(R.id.tvShare).setVisibility(View.GONE);
                popup.findViewById(R.id.tvShare).setOnClickListener(null);
            } else {
                popup.findViewById(R.id.tvShare).setVisibility(View.VISIBLE);
                popup.findViewById(R.id.tvShare).setOnClickListener(this);
            }
        }

        // Sets the collect label from have_collect before the popup appears.
        updateCollectText();
        // The returned window is kept so onClick and the next showMorePopup can dismiss it.
        morePopup = EditFriendActivity.showPopup(this, popup, anchor);
    }

    /**
     * Shows the meet's required verifications, built from its video and zhima flags. With no
     * account it shows nothing.
     */
    private void showVideoCheckDialog() {
        if (AccountManager.getInstance().getAccount() != null) {
            VideoCheckDialog videoDialog = new VideoCheckDialog(meeting.getMeet_video_check(), meeting.getMeet_zhima_check());
            videoDialog.show(getSupportFragmentManager());
            videoDialog.setDismissible(true);
        }

    }

    /**
     * Opens the dialog that sends an invite for meetId with the meet's type. On success the button
     * shows the waiting text and have_invited becomes 0, which updateInviteButton also shows as
     * waiting.
     */
    private void showInviteDialog() {
        SendMeetingMsgDialog dialog = new SendMeetingMsgDialog(meetId);
        dialog.show(getSupportFragmentManager());
        dialog.setDismissible(true);
        dialog.setMessageType(meeting.getMeet_type());
        dialog.setOnSentListener(new SendMeetingMsgDialog.MeetingMsgSentListener() {
            @Override
            public void onSent(Object resultData) {
                // 发送邀约成功，显示等待对方回复
                inviteButton.setText("等待对方回复");
                meeting.setHave_invited(0);
            }
        });
    }

    /**
     * @param gender 1 男 2 女
     */
    private void showGenderLimitDialog(int gender) {
        // Any gender other than 1 or 2 leaves the message empty, and the dialog is shown anyway.
        String message = "";
        if (gender == 2) {
            message = "该约会只接受女性报名";
        } else if (gender == 1) {
            message = "该约会只接受男性报名";
        }
        MessageDialog messageDialog = new MessageDialog(message);
        messageDialog.show(getSupportFragmentManager());
        messageDialog.setDismissible(true);
    }

    /**
     * Posts sm_id and moment_id. On success it shows a toast, sends the local broadcast
     * DYNAMIC_DELETE_SUCCESS so listening lists can drop the item, returns result code 7 and
     * closes.
     */
    private void deleteMeet() {
        RequestParams params = ApiConfig.getCommonParams(this);
        params.put("sm_id", meetId);
        params.put("moment_id", meeting.getMoment_id());
        PagedResponse<Object> resp = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(this, resp);
        // Only the common parameters go into the URL query; the meet ids travel in the POST body.
        String url = HttpClient.buildUrl(ApiConfig.DELETE_MEET, ApiConfig.getCommonParams(this));
        client.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object resultData) {
                ToastUtils2.showMessageRes(R.string.delete_success);
                LocalBroadcastManager.getInstance(MeetDetailActivity.this).sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                setResult(7);
                finish();
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMessage) {
                // The base callback's error handling runs first, then the server's message is
                // shown as a toast.
                super.onError(e, errorCode, errorMessage);
                ToastUtils2.showMessage(errorMessage);
            }
        });
    }

    /**
     * Pins the moment through TopicRequests with topicId and detailId. A non-blank server message
     * is shown, isTop is flipped and DYNAMIC_SET_TOP is broadcast locally.
     */
    private void setTop() {
        TopicRequests.requestTopicMembers(topicId, detailId, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                if (ObjectUtils.isNotEmpty(response)) {
                    if (!SpanUtils.isBlank(response.getMsg())) {
                        ToastUtils3.show(response.getMsg());
                    }
                }
                // isTop flips on any onSuccess, with or without a message, so the next popup
                // offers the opposite action.
                isTop = !isTop;
                LocalBroadcastManager.getInstance(MeetDetailActivity.this).sendBroadcast(new Intent("DYNAMIC_SET_TOP"));
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Unpins. It needs a meeting and a topicId; otherwise it does nothing. It posts a JSON body of
     * the numeric topic id and detailId to MOMENT_TOP.
     */
    private void cancelTop() {
        if (!ObjectUtils.isEmpty(meeting) && !ObjectUtils.isEmpty(topicId)) {
            // Integer.valueOf throws NumberFormatException when topicId is not a decimal integer
            // string.
            TopicMomentRequest topicMomentRequest = new TopicMomentRequest(Integer.valueOf(topicId), detailId);
            ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.MOMENT_TOP, GsonUtils.toJson(topicMomentRequest), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 response) {
                    // Shows the server message, or the fixed fallback text when the response
                    // object is empty.
                    ToastUtils2.showMessage(ObjectUtils.isNotEmpty(response) ? response.getMsg() : "置顶成功");
                    isTop = !isTop;
                    // After a successful unpin the local broadcast sent is DYNAMIC_DELETE_SUCCESS,
                    // while setTop sends DYNAMIC_SET_TOP.
                    LocalBroadcastManager.getInstance(MeetDetailActivity.this).sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                    return true;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    ToastUtils2.showMessage("取消置顶失败");
                    return false;
                }
            });
        }
    }

    /**
     * Binds the whole older layout from meeting, which must be non-null. resendInvite calls it
     * again, so every step here sets visibility or text explicitly rather than relying on earlier
     * state.
     */
    protected void refreshContent() {
        // Preview takes the header from the logged-in account and the icon from a local resource.
        // The live view uses the poster's data and the server icon URL.
        if (isPreview) {
            setTitle("预览");
            bindPreviewUserInfo();
            meetingIcon.setImageResource(meeting.getMeetTypeIconRes());
        } else {
            setTitle(meeting.getMeet_type_name());
            bindMeetInfo();
            ImageUrlLoader.loadMaybeSuffixed(meetingIcon, meeting.getIcon_url(), false);
        }
        display = getWindowManager().getDefaultDisplay();
        addressButton.setContentText(meeting.getMeet_address());
        sexButton.setContentText(meeting.getLimitSex());
        // VIP levels 1 and 2 show their badge and colour the name with vip_font_color, or a fixed
        // red when that is empty. Color.parseColor throws IllegalArgumentException on a malformed
        // colour string.
        if (meeting.getVip() == 1) {//vip1
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.drawable.pic_vip1);
            if (!TextUtils.isEmpty(meeting.getVip_font_color())) {
                nameView.setTextColor(Color.parseColor(meeting.getVip_font_color()));
            } else {
                nameView.setTextColor(getResources().getColor(R.color.color_ff2828));
            }
        } else if (meeting.getVip() == 2) {//vip2
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.drawable.pic_vip2);
            if (!TextUtils.isEmpty(meeting.getVip_font_color())) {
                nameView.setTextColor(Color.parseColor(meeting.getVip_font_color()));
            } else {
                nameView.setTextColor(getResources().getColor(R.color.color_ff2828));
            }
        } else {//hide
            vipIcon.setVisibility(View.GONE);
            nameView.setTextColor(getResources().getColor(R.color.color_2e2e2e));
        }
        int peopleNum = -1;
        // meet_man_num codes: 1 is single, 0 is multi, -1/-2/-3 are ranges whose upper bound
        // becomes peopleNum, and other values are an exact count. Example: -2 shows the 3-5 label
        // with peopleNum 5, so 2 accepted gives "2/5人".
        if (meeting.getMeet_man_num() == 1) {
            peopleNumberButton.setContentText("单人约会");
            peopleNum = 1;
        } else if (meeting.getMeet_man_num() == 0) {
            peopleNumberButton.setContentText("多人约会");
            peopleNum = 0;
        } else {
            switch (meeting.getMeet_man_num()) {
                case -1:
                    //一对三
                    peopleNum = 3;
                    peopleNumberButton.setContentText("邀1-3人");
                    break;
                case -2:
                    //一对五
                    peopleNum = 5;
                    peopleNumberButton.setContentText("邀3-5人");
                    break;
                case -3:
                    //一对八
                    peopleNum = 8;
                    peopleNumberButton.setContentText("邀5-8人");
                    break;
                default:
                    peopleNum = meeting.getMeet_man_num();
                    peopleNumberButton.setContentText("邀" + meeting.getMeet_man_num() + "人");
                    break;
            }
        }
        // Preview hides the accepted counter. friend_invited, when present, is counted against the
        // same peopleNum, so 1 friend of a 3-person meet reads "1/3人".
        if (peopleNum == -1 || isPreview) {
            invitedNumView.setVisibility(View.GONE);
        } else {
            invitedNumView.setText(meeting.getMeet_invited_num() + "/" + peopleNum + "人");
            if (meeting.getFriend_invited() != null) {
                invitedPersonNumView.setText(meeting.getFriend_invited().size() + "/" + peopleNum + "人");
            }
        }
        // Preview shows the raw man_num code, the live view the invited count with the person
        // suffix. Only the first character is coloured red, so in "12人" just the "1" turns red.
        String content = isPreview ? meeting.getMeet_man_num() + "" : "" + meeting.getMeet_invited_num() + "人";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Multi-person meets, where peopleNum is 0, format the plain count instead of the coloured
        // text.
        if (peopleNum == 0) {
            inviteNumView.setText(getString(R.string.invite_num, meeting.getMeet_invited_num()));
        } else {
            inviteNumView.setText(getString(R.string.invite_num, builder));
        }
        // Types 14 and 9 always show the name with the memo beneath. Other types show the memo
        // alone as the main text when there is no name.
        if (meeting.getMeet_type() != 14 && meeting.getMeet_type() != 9) {
            if (TextUtils.isEmpty(meeting.getMeet_name())) {
                contentView.setText(meeting.getMeet_memo());
                subNameView.setVisibility(View.GONE);
            } else {
                subNameView.setText(meeting.getMeet_memo());
                contentView.setText(meeting.getMeet_name());
                subNameView.setVisibility(View.VISIBLE);
            }
        } else {
            subNameView.setText(meeting.getMeet_memo());
            contentView.setText(meeting.getMeet_name());
            subNameView.setVisibility(View.VISIBLE);
        }
        // 显示语音
        if (!TextUtils.isEmpty(meeting.getVoice())) {
            // The voice row appears only when voice holds a URL or path, and its player gets the
            // stored duration.
            voiceView.setVoiceUrl(meeting.getVoice());
            voiceView.setVoiceTime(meeting.getDuration());
            voiceLayout.setVisibility(View.VISIBLE);
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
        //接送
        if (meeting.getMeet_pick() == 0) {
            // Pick code 0 hides the row; any other value shows the pick-way text.
            pickButton.setVisibility(View.GONE);

        } else {
            pickButton.setVisibility(View.VISIBLE);
            pickButton.setContentText(meeting.getPickWay());
        }
        payButton.setContentText(meeting.getMeet_pay_name());
        // The map row is hidden for the two catch-all address texts or when either coordinate
        // equals -200. Otherwise tapping it opens openMap.
        if ("不限地点".equals(meeting.getMeet_address()) || "任意影院".equals(meeting.getMeet_address()) || meeting.getLat() == -200 || meeting.getLon() == -200) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
        }

        // Ownership needs a logged-in account; logged-out viewers always count as non-owners.
        boolean isMeetingOwner = false;
        if (AccountManager.getInstance().isLoggedIn()) {
            Account account = AccountManager.getInstance().getAccount();
            isMeetingOwner = TextUtils.equals(meeting.getUser_id(), account.getUser_id());
        }

        // 从兴趣圈、俱乐部进入或不可转发的活动，隐藏转发按钮
        if (isFromCircle || meeting.getSharable() != 1 || isFromClub) {
            shareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
        }

        // 如果是自己的约，则隐藏 距离和时间view
        setDistanceVisible(isMeetingOwner);

        // Runs after the common fields, so type rules win over them; for example, travel hides the
        // pick row that the pick code above may have shown.
        updateMeetTypeViews();
        updateCertIcons(meeting);
        // bindPictures runs after bindPreviewUserInfo, so its picture visibility settings are the
        // ones that remain.
        bindPictures();

        updateStopStatusIcon(meeting);

        // Topic chips are rebuilt from scratch with removeAllViews, so repeated refreshes don't
        // stack duplicates. An empty or missing relation list hides the section.
        if (!ObjectUtils.isEmpty(meeting.getTopic_relation()) && meeting.getTopic_relation().size() != 0) {
            topicLayout.setVisibility(View.VISIBLE);
            topicFlowLayout.removeAllViews();
            topicFlowLayout.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.bdp_5));
            topicFlowLayout.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.bdp_5));
            for (int i = 0; i < meeting.getTopic_relation().size(); i++) {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                final TopicRelResopEntity topicRel = meeting.getTopic_relation().get(i);
                TextView pageButton = new TextView(this);
                pageButton.setSingleLine();
                // Titles longer than six characters are cut to the first six plus "..."; a
                // nine-character title loses its last three.
                pageButton.setText(topicRel.getTit().length() <= 6 ? topicRel.getTit() : topicRel.getTit().subSequence(0,6)+"...");
                pageButton.setPadding(getResources().getDimensionPixelSize(R.dimen.bdp_8), getResources().getDimensionPixelSize(R.dimen.bdp_3),
                        getResources().getDimensionPixelSize(R.dimen.bdp_8), getResources().getDimensionPixelSize(R.dimen.bdp_3));
                pageButton.setBackgroundResource(R.drawable.blue_btn_topic_tab_bg);
                pageButton.setTextColor(Color.parseColor("#989898"));
                pageButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                topicFlowLayout.addView(pageButton, lp);
                pageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ObjectUtils.isNotEmpty(this)){
                            // topicRel is a final per-iteration local, so each chip opens the
                            // topic it was built for.
                            TopicDetailLauncher.launch(MeetDetailActivity.this, topicRel.getId());
                        }
                    }
                });
            }
        } else {
            topicLayout.setVisibility(View.GONE);
        }
    }

    private void setDistanceVisible(boolean isMeetingOwner) {
        // Hides the row for owners and shows it for everyone else.
        if (isMeetingOwner) {
            distanceTimeLayout.setVisibility(View.GONE);
        } else {
            distanceTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateStopStatusIcon(Meeting meeting) {
        // Codes 1, 2 and 3/63 choose the full, finished and ended badges. Code 5, code 0 and any
        // other value leave the badge image as the layout set it.
        if (!ObjectUtils.isEmpty(meeting.getMeet_stop_status())) {
            switch (meeting.getMeet_stop_status()) {
                case 1:
                    stopStatusIcon.setImageResource(R.drawable.pic_full);
                    break;
                case 2:
                    stopStatusIcon.setImageResource(R.drawable.pic_finish);
                    break;
                case 3:
                case 63:
                    stopStatusIcon.setImageResource(R.drawable.pic_end);
                    break;
            }
        }
    }

    private void updateCertIcons(Meeting meeting) {
        // Each required check, zhima and video, shows its icon and black text and reveals the
        // shared row. The row itself is never hidden here, only the items inside it.
        if (meeting.getMeet_zhima_check() == 1) {
            identifiText.setTextColor(Color.parseColor("#000000"));
            identifiIcon.setBackgroundResource(R.mipmap.pic_list_sesame);
            identifiLayout.setVisibility(View.VISIBLE);
            identifiIcon.setVisibility(View.VISIBLE);
            identifiText.setVisibility(View.VISIBLE);
        } else {
            identifiIcon.setVisibility(View.GONE);
            identifiText.setVisibility(View.GONE);
        }
        if (meeting.getMeet_video_check() == 1) {
            videoIdentifiText.setTextColor(Color.parseColor("#000000"));
            videoIdentifiIcon.setBackgroundResource(R.mipmap.pic_attestation_video);
            identifiLayout.setVisibility(View.VISIBLE);
            videoIdentifiText.setVisibility(View.VISIBLE);
            videoIdentifiIcon.setVisibility(View.VISIBLE);
        } else {
            videoIdentifiText.setVisibility(View.GONE);
            videoIdentifiIcon.setVisibility(View.GONE);
        }
    }

    private void bindPreviewUserInfo() {
        // Fills the header from the logged-in account for a draft. When no one is logged in,
        // nothing here is bound.
        if (AccountManager.getInstance().isLoggedIn()) {
            //预览模式下，热门约会的标识是不显示的
            hotIcon.setVisibility(View.GONE);
            Account account = AccountManager.getInstance().getAccount();
            ImageUrlLoader.loadWithPlaceholder(userIcon, account.getUser_pic(), 3);
            sexAgeView.setSex(account.getSex());
            sexAgeView.setAge(account.getAge());
            nameView.setText(account.getUser_nickname());
            distanceTimeLayout.setVisibility(View.GONE);
            // Start time codes "1", "2" and "3" stand for fixed choices. Any other value is
            // treated as a yyyyMMddHHmmss timestamp.
            if ("1".equals(meeting.getMeet_start_time())) {
                timeButton.setContentText("不限时间");
            } else if ("2".equals(meeting.getMeet_start_time())) {
                timeButton.setContentText("平常周末");
            } else if ("3".equals(meeting.getMeet_start_time())) {
                timeButton.setContentText(getString(R.string.near_movice));
            } else {
                // Any other value is taken as a 14-digit yyyyMMddHHmmss stamp and reformatted as
                // month, day, hour and minute in the "MM月dd日 HH:mm" pattern.
                timeButton.setContentText(DateUtils2.convertFormat(meeting.getMeet_start_time(), "yyyyMMddHHmmss", "MM月dd日 HH:mm"));
            }
            // The picture views set here are overwritten by bindPictures, which refreshContent
            // calls after this method.
            if (meeting.getSelectedPicture() != null && meeting.getSelectedPicture().size() > 0) {
                List<String> paths = new ArrayList<>();
                if (paths.size() == 1) {
                    ImageUrlLoader.loadMaybeSuffixed(singlePicView, paths.get(0), false);
                    picsRecycler.setVisibility(View.GONE);
                    singlePicView.setVisibility(View.VISIBLE);
                } else {
                    picAdapter.getData().clear();
                    picAdapter.getData().addAll(paths);
                    picAdapter.notifyDataSetChanged();
                    singlePicView.setVisibility(View.GONE);
                }
            } else {
                picsRecycler.setVisibility(View.GONE);
                singlePicView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示邀约信息
     */
    private void bindMeetInfo() {
        // Live-mode header, verification strip and invite state. When meeting is null, nothing is
        // bound.
        if (meeting != null) {
            ImageUrlLoader.loadWithPlaceholder(userIcon, meeting.getUser_pic(), 3);
            sexAgeView.setSex(meeting.getSex());
            sexAgeView.setAge(meeting.getAge());
            nameView.setText(meeting.getUser_nickname());
            timeButton.setContentText(meeting.getMeet_start_time());
            // The strip shows the poster's own verifications, not the meet's requirements. Tapping
            // it opens the poster's verification page with the zhima score.
            checkContentView.updateStatus(meeting.getZhima_check(), meeting.getVideo_check(), meeting.getIdentity_check());
            checkContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IdentityNavigator.openIdentityValidate(MeetDetailActivity.this, meeting.getUser_id(),
                            meeting.getVideo_check(), meeting.getIdentity_check(), meeting.getZhima_check(), meeting.getZhima_score());
                }
            });
            distanceTimeLayout.setVisibility(View.VISIBLE);
            timeView.setText(meeting.getMeet_time());
            distanceView.setText(meeting.getUser_distance());
            if (meeting.getMeet_is_hot() == 1) {
                hotIcon.setVisibility(View.VISIBLE);
            } else {
                hotIcon.setVisibility(View.GONE);
            }

            // On a stopped meet, an accepted invite (1 or 65) still shows its invite label so the
            // viewer can go on to chat. Otherwise the stop reason replaces the label. The hot
            // badge is hidden in both cases.
            if (isStopped()) {
                if (meeting.getHave_invited() == 1 || meeting.getHave_invited() == 65) {
                    updateInviteButton(meeting);
                    hotIcon.setVisibility(View.GONE);
                } else {
                    if (meeting.getMeet_stop_status() == 3) {
                        inviteButton.setText("邀约已结束");
                        hotIcon.setVisibility(View.GONE);
                    } else if (meeting.getMeet_stop_status() == 63) {
                        inviteButton.setText("邀约已结束");
                        hotIcon.setVisibility(View.GONE);
                    } else if (meeting.getMeet_stop_status() == 2) {
                        inviteButton.setText("报名截止");
                        hotIcon.setVisibility(View.GONE);
                    } else if (meeting.getMeet_stop_status() == 1) {
                        inviteButton.setText("人数已满");
                        hotIcon.setVisibility(View.GONE);
                    } else if (meeting.getMeet_stop_status() == 5) {
                        inviteButton.setText("活动已失效");
                        hotIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                updateInviteButton(meeting);
            }


            // Single-person meets (man_num 1) skip the friends strip, which keeps whatever
            // visibility the layout gave it.
            if (meeting.getMeet_man_num() != 1) {
                final ArrayList friends = (ArrayList) meeting.getFriend_invited();
                if (friends != null && friends.size() > 0) {
                    invitedPersonLayout.setVisibility(View.VISIBLE);
                    // A new adapter and a horizontal layout manager are made on each bind from the
                    // current friends list.
                    invitedAdapter = new InvitedObjectAdapter(this, friends);
                    LinearLayoutManager manager = new SyLinearLayoutManager(this);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    invitedPersonRecycler.setLayoutManager(manager);
                    invitedPersonRecycler.setAdapter(invitedAdapter);
                    // Tapping the whole content frame opens the full friends list, which is passed
                    // as the serializable extra "extra_object".
                    contentFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MeetDetailActivity.this, FriendInvitedActivity.class);
                            intent.putExtra("extra_object", friends);
                            startActivity(intent);
                        }
                    });
                } else {
                    invitedPersonLayout.setVisibility(View.GONE);
                }
            }
            // An end time that is empty or "0" hides the row; otherwise it is shown unformatted.
            if (TextUtils.isEmpty(meeting.getMeet_end_time()) || TextUtils.equals("0", meeting.getMeet_end_time())) {
                stopTimeButton.setVisibility(View.GONE);
            } else {
                stopTimeButton.setVisibility(View.VISIBLE);
                stopTimeButton.setContentText(meeting.getMeet_end_time());
            }
        }
    }

    private void bindPictures() {
        // Cleared first so entries from an earlier bind don't shift positions in the viewer.
        photoInfos.clear();
        List<String> paths = new ArrayList<>();
        if (!isPreview) {
            if (meeting.getPic() != null) {
                for (Meeting.Pic pic : meeting.getPic()) {
                    paths.add(pic.getP());
                }
            }
        } else {
            if (meeting.getSelectedPicture() != null) {
                for (int i = 0; i < meeting.getSelectedPicture().size(); i++) {
                    paths.add("file://" + meeting.getSelectedPicture().get(i));
                }
            }
        }
        if (paths.size() > 0) {
            if (paths.size() == 1) {
                ImageLoader2.displayImage(this, paths.get(0), singlePicView);
                // Only server pictures carry a ratio, read from the first picture's getR. Drafts
                // keep the view's own ratio.
                if (!isPreview) {
                    singlePicView.setAspectRatio(meeting.getPic().get(0).getR());
                }
                picsRecycler.setVisibility(View.GONE);
                singlePicView.setVisibility(View.VISIBLE);
                final PhotoInfo photoInfo = new PhotoInfo();
                ImageInfo info = new ImageInfo();
                info.setThumbUrl(paths.get(0));
                info.setUrl(paths.get(0));
                info.setTitle("");
                // Ratio 1 is a fixed value for the viewer entry; the on-screen view uses its own
                // aspect ratio.
                info.setRatio(1);
                photoInfo.setImageInfo(info);
                photoInfos.add(photoInfo);
                singlePicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the view's current info into the entry just before opening, so
                        // the viewer starts from it.
                        photoInfo.setInfo(singlePicView.getInfo());
                        openPhotoPreview(0);
                        // The view ignores taps for 400 ms after opening, so a double tap doesn't
                        // launch two viewers.
                        singlePicView.setClickable(false);
                        singlePicView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                singlePicView.setClickable(true);
                            }
                        }, 400);
                    }
                });
            } else {
                // With several pictures, photoInfos is filled by PicAdapter as each cell binds,
                // not here.
                picAdapter.getData().clear();
                picAdapter.getData().addAll(paths);
                picAdapter.notifyDataSetChanged();
                singlePicView.setVisibility(View.GONE);
            }

        } else {
            picsRecycler.setVisibility(View.GONE);
            singlePicView.setVisibility(View.GONE);
        }
    }

    private void updateInviteButton(Meeting meeting) {
        // Returns early when the meet or its invite code is empty by ObjectUtils' test, leaving
        // the label untouched.
        if (ObjectUtils.isEmpty(meeting) || ObjectUtils.isEmpty(meeting.getHave_invited())) {
            return;
        }
        // Codes -1 to 4, 63 to 68 and 127 each have a label. An unmapped code keeps the current
        // text.
        switch (meeting.getHave_invited()) {
            case -1:
                inviteButton.setText("感兴趣，约一下");
                break;
            case 0:
                inviteButton.setText("等待对方答复");
                break;
            case 1:
                inviteButton.setText("对方已接受，聊天");
                break;
            case 2:
                inviteButton.setText("对方已拒绝");
                break;
            case 3:
                inviteButton.setText("考虑中，请进一步沟通");
                break;
            case 4:
                inviteButton.setText("对方已关闭");
                break;
            case 63:
                inviteButton.setText("我已关闭");
                break;
            case 64:
                inviteButton.setText("Ta已邀请你");
                break;
            case 65:
                inviteButton.setText("我已同意");
                break;
            case 66:
                inviteButton.setText("我已拒绝");
                break;
            case 67:
                inviteButton.setText("我正在考虑");
                break;
            case 68:
                inviteButton.setText("我已关闭");
                break;
            case 127:
                inviteButton.setText("对方已关闭");
                break;
        }
    }

    @Override
    public void loadData() {
        // marginPx is computed here, so invited rows built later get a 5 dp top gap.
        marginPx = DensityUtils.dp2px(context, 5);
        meeting = (Meeting) getIntent().getSerializableExtra(EXTRA_DETAIL);
        meetId = getIntent().getStringExtra(EXTRA_ID);
        topicId = getIntent().getStringExtra(TOPIC_ID);

        String from = getIntent().getStringExtra(EXTRA_FROM);
        if (!TextUtils.isEmpty(from)) {
            fromType = Integer.parseInt(from);
        }
        detailId = getIntent().getStringExtra(ID_KEY);

        // A fetched meet is stored in meeting only when the response carries data; a null result
        // leaves the empty state.
        if (meeting == null) {
            setCompStatus(CompStatus.EMPTY_REFRESHING);
            RequestParams params = ApiConfig.getCommonParams(this);
            params.put("sm_id", meetId);
            PagedResponse<Meeting> resp = new PagedResponse<>(Meeting.class);
            HttpClient client = new HttpClient(this, resp);
            client.get(ApiConfig.MEET_DETAIL, params, new StatusCallback<Meeting>(this) {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Meeting resultData) {
                    if (resultData != null) {
                        meeting = resultData;
                        setTitle(meeting.getMeet_type_name());
                        setCompStatus(CompStatus.CONTENT);
                        // Type 16 shows the new fragment frame, which gets the meet as EXTRA_MEET,
                        // and hides the older layout. refreshContent still runs below and fills
                        // the hidden views.
                        if (meeting.getMeet_type() == 16) {
                            newMeetFrame.setVisibility(View.VISIBLE);
                            oldMeetLayout.setVisibility(View.GONE);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EXTRA_MEET", meeting);
                            addFragment(Fragment.instantiate(context, MeetLoveDetailFragment.class.getName(), bundle));
                        } else {
                            newMeetFrame.setVisibility(View.GONE);
                            oldMeetLayout.setVisibility(View.VISIBLE);
                        }
                        // Any exception thrown while binding is caught and dropped. Whatever was
                        // bound before it stays and the state remains CONTENT.
                        try {
                            refreshContent();
                        } catch (Exception e) {
                        }

                    } else {
                        setCompStatus(CompStatus.EMPTY);
                    }
                }

                @Override
                public void onError(Throwable e, int errorCode, String errorMessage) {
                    ToastUtils2.showMessage(errorMessage);
                    // EMPTY is set first and replaced by the network-error state when errorCode is
                    // -1. The server message is shown in both cases.
                    setCompStatus(CompStatus.EMPTY);
                    if (errorCode == -1) {
                        setCompStatus(CompStatus.EMPTY_INVALID_NEWWORK);
                    }
                }
            });
        } else {
            // The intent's Meeting is a draft, so the page binds it straight away without a
            // request.
            isPreview = true;
            setCompStatus(CompStatus.CONTENT);
            refreshContent();
        }
    }

    private void addFragment(Fragment fragment) {
        // Adds the fragment only if it isn't attached yet, shows it, and commits allowing state
        // loss. A commit from the network callback after the state has been saved then doesn't
        // throw IllegalStateException.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.frl_meet_new, fragment);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private boolean isCheckPassed() {
        Account account = AccountManager.getInstance().getAccount();
        // && binds tighter than ||, so the result is true with no account and otherwise needs both
        // checks. Each required flag (1) must equal the account's value. Example: meet_video_check
        // 1 with account video_check 0 fails; meet_video_check 0 passes whatever the account
        // holds.
        return account == null || (meeting.getMeet_video_check() != 1 || account.getVideo_check() == meeting.getMeet_video_check())
                && (meeting.getMeet_zhima_check() != 1 || account.getZhima_check() == meeting.getMeet_zhima_check());
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. After the switch any open more-popup is dismissed, so every popup
        // action closes it, including the cases that dismiss it themselves.
        switch (v.getId()) {
            case R.id.iv_user_icon_activity_meeting_detail:
                //用户头像
                openUserProfile();
                break;
            case R.id.ll_location_activity_meeting_detail:
                //点击地址栏
                openMap();
                break;
            case R.id.btnMeetinPublish:
                // 发布约会
                if (meeting != null) {
                    // Publishing needs a live network. Without one only a toast appears, and the
                    // draft stays on screen.
                    if (!NetworkUtils.isAvailable(this)) {
                        ToastUtils2.showMessage("网络不可用，请检查网络");
                    } else {
                        publishMeet(meeting);
                    }
                }
                break;
            case R.id.btn_i_will_invited_activity_meeting_detail:
                //我想邀约
                onInviteClick();
                break;

            case R.id.iv_other_share_activity_meeting_detail:
            case R.id.tv_my_share_activity_meeting_detail:
                //分享
                shareMeet();
                break;
            case R.id.tv_delete_activity_meeting_detail:
                //删除约会
                showDeleteDialog();
                break;
            case R.id.tvShare:
                // Share from the popup acts only outside topics. The popup still closes after the
                // switch.
                if (!isFromTopic) {
                    shareMeet();
                    morePopup.dismiss();
                }
                break;
            case R.id.tvSetCancelTop:
                // isTop picks the request: pinned sends unpin, otherwise pin.
                if (isTop == true) {
                    cancelTop();
                } else {
                    setTop();
                }
                break;
            case R.id.tvCollect:
                // have_collect 0 means not collected, so the tap collects. Any other value cancels
                // the collect.
                if (meeting.getHave_collect() == 0) {
                    collectMeet(meeting.getSm_id());
                } else {
                    cancelCollect(meeting.getSm_id());
                }

                morePopup.dismiss();
                break;
            case R.id.tvAddBlackList:
                //加入黑名单
                addBlacklist(meeting.getUser_id());
                morePopup.dismiss();
                break;
            case R.id.tvReport:
                //约会举报
                reportMeet(meeting.getUser_id());
                morePopup.dismiss();
                break;
        }

        if (morePopup != null) {
            morePopup.dismiss();
        }
    }

    /**
     * Decides what the invite button does from login, meet type and have_invited. A null meeting
     * does nothing, and logged-out users only get a toast.
     */
    private void onInviteClick() {
        if (!ObjectUtils.isEmpty(meeting)) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                ToastUtils2.showMessage("请先登录");
                return;
            }
            Account account = AccountManager.getInstance().getAccount();
            if (meeting.getMeet_type() == 16) {

                boolean allowToInvite = false;
                // Hot type-16 meets need a non-zero VIP level; non-hot ones are open to every
                // account. Verification is checked next and then inviteByStatus runs.
                if (meeting.getMeet_is_hot() == 1) {
                    if (account.getVip() != 0) {
                        allowToInvite = true;
                    }
                } else {
                    allowToInvite = true;
                }
                if (!allowToInvite) {
                    //显示ＶＩＰ提示
                    showVipDialog();
                    return;
                }
                if (isCheckPassed()) {
                    inviteByStatus();
                } else {
                    showVideoCheckDialog();
                }

                //其他约会类型
            } else {
                // For other types the invite code drives the tap. Codes not listed here, such as
                // 0, 2, 4, 63 and 66, make it do nothing.
                switch (meeting.getHave_invited()) {
                    case -1:
                        //没有约过
                        PromptDialog promptDialog = new PromptDialog("提示", "");
                        if (meeting.getMeet_stop_status() == 3) {
                            promptDialog.setMessage("邀约已结束");
                            promptDialog.show(getSupportFragmentManager());
                        } else if (meeting.getMeet_stop_status() == 63) {
                            promptDialog.setMessage("邀约已结束");
                            promptDialog.show(getSupportFragmentManager());
                        } else if (meeting.getMeet_stop_status() == 2) {
                            promptDialog.setMessage("邀约报名截止");
                            promptDialog.show(getSupportFragmentManager());
                        } else if (meeting.getMeet_stop_status() == 1) {
                            promptDialog.setMessage("邀约人数已满");
                            promptDialog.show(getSupportFragmentManager());
                        } else if (meeting.getMeet_stop_status() == 5) { //活动失效
                            promptDialog.setMessage("活动发布者已离开俱乐部，活动失效无法参加。");
                            promptDialog.show(getSupportFragmentManager());
                        } else if (meeting.getMeet_stop_status() == 0) {
                            // Hot meets require VIP before sendInvite runs its gender and
                            // verification checks.
                            if (meeting.getMeet_is_hot() == 1) {
                                if (account.getVip() == 0) {
                                    showVipDialog();
                                } else {
                                    sendInvite();
                                }
                            } else {
                                sendInvite();
                            }
                        }
                        break;
                    // An invite from the poster and an accepted invite on either side (64, 1, 65)
                    // all open the private chat.
                    case 64:
                        //TA已邀请你
                        openChat();
                        break;
                    case 1:
                        //对方已经同意
                        openChat();
                        break;
                    case 65:
                        //我已经同意
                        openChat();
                        break;
                    case 3:
                        //对方正在考虑
                        if (!isStopped()) {
                            openChat();
                        }
                        break;
                    case 67:
                        //我正在考虑
                        if (!isStopped()) {
                            openChat();
                        }
                        break;
                }
            }
        }

    }

    /**
     * Type-16 counterpart of the per-code handling in onInviteClick. It differs only for a fresh
     * invite on a running meet, where the opposite-sex and single-status rules replace sendInvite.
     */
    private void inviteByStatus() {
        if (!ObjectUtils.isEmpty(meeting.getHave_invited())) {
            switch (meeting.getHave_invited()) {
                case -1:
                    //没有约过
                    PromptDialog promptDialog = new PromptDialog("提示", "");
                    if (meeting.getMeet_stop_status() == 3) {
                        promptDialog.setMessage("邀约已结束");
                        promptDialog.show(getSupportFragmentManager());
                    } else if (meeting.getMeet_stop_status() == 63) {
                        promptDialog.setMessage("邀约已结束");
                        promptDialog.show(getSupportFragmentManager());
                    } else if (meeting.getMeet_stop_status() == 2) {
                        promptDialog.setMessage("邀约报名截止");
                        promptDialog.show(getSupportFragmentManager());
                    } else if (meeting.getMeet_stop_status() == 1) {
                        promptDialog.setMessage("邀约人数已满");
                        promptDialog.show(getSupportFragmentManager());
                    } else if (meeting.getMeet_stop_status() == 5) { //活动失效
                        promptDialog.setMessage("活动发布者已离开俱乐部，活动失效无法参加。");
                        promptDialog.show(getSupportFragmentManager());
                    } else if (meeting.getMeet_stop_status() == 0) {
                        // Same sex as the poster is refused. getAccount is read without a null
                        // check here, so this relies on the login check made in onInviteClick.
                        if (meeting.getSex() == AccountManager.getInstance().getAccount().getSex()) {
                            PromptDialog promptDialog1 = new PromptDialog("相亲活动只允许异性参加");
                            promptDialog1.setConfirmText("知道了");
                            promptDialog1.show(getSupportFragmentManager());
                        } else {
                            // is_single 0 shows the tip instead of the invite dialog.
                            if (meeting.getIs_single() == 0) {
                                showSingleTip();
                            } else {
                                showInviteDialog();
                            }
                        }
                    }
                    break;
                case 64:
                    //TA已邀请你
                    openChat();
                    break;
                case 1:
                    //对方已经同意
                    openChat();
                    break;
                case 65:
                    //我已经同意
                    openChat();
                    break;
                case 3:
                    //对方正在考虑
                    if (!isStopped()) {
                        openChat();
                    }
                    break;
                case 67:
                    //我正在考虑
                    if (!isStopped()) {
                        openChat();
                    }
                    break;
            }
        }
    }

    private void showSingleTip() {
        PromptDialog promptDialog1 = new PromptDialog("您都已经脱单，就别来相亲了");
        promptDialog1.show(getSupportFragmentManager());
    }

    private void showDeleteDialog() {
        // The warning says deleting ends the activity unless it has already ended (stop status 3
        // or 63). A null meeting leaves the message empty.
        String message = "";
        if (meeting != null) {
            if (meeting.getMeet_stop_status() == 3 || meeting.getMeet_stop_status() == 63) {
                message = "确定删除邀约吗？";
            } else {
                message = "删除后将结束当前活动！";
            }
        }

        AlertDialogFragment alertDialog = new AlertDialogFragment(message);
        alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                // The confirm button re-checks meeting before deleteMeet runs.
                if (meeting != null) {
                    deleteMeet();
                }
            }
        });
        alertDialog.show(getSupportFragmentManager());
        alertDialog.setDismissible(true);
    }

    /**
     * 是否关闭
     */
    public boolean isStopped() {
        // Statuses 1, 2, 3, 5 and 63 count as stopped. Status 0, every other code and an empty
        // status count as running.
        boolean stopped = false;
        if (ObjectUtils.isNotEmpty(meeting.getMeet_stop_status())) {
            switch (meeting.getMeet_stop_status()) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 63:
                    stopped = true;
                    break;
                default:
                    break;
            }
        }
        return stopped;
    }

    private void showVipDialog() {
        // Shown when a non-VIP account taps a hot meet.
        ApplyLimitDialog.newInstance().show(getSupportFragmentManager());
    }


    public void updateCollectText() {
        // Writes to collectView, which only exists after showMorePopup has run; the collect
        // callbacks reach this only through a popup tap.
        if (meeting.getHave_collect() == 0) {
            collectView.setText("收藏");
        } else {
            collectView.setText("取消收藏");
        }
    }

    private void openMap() {
        // The map screen gets the stored latitude, longitude and address text; with no meeting the
        // tap does nothing.
        if (meeting != null) {
            Intent i = new Intent(this, DetailMapActivity.class);
            i.putExtra("extra_latitude", meeting.getLat());
            i.putExtra("extra_longitude", meeting.getLon());
            i.putExtra("extra_address", meeting.getMeet_address());
            startActivity(i);
        }

    }

    /**
     * Posts the poster's id to the blacklist endpoint and, on success, removes them from
     * GroupContactManager's contacts. Here the URL query is built from the same params as the
     * body, blacklist id included.
     */
    private void addBlacklist(final String userId) {
        RequestParams params = ApiConfig.getCommonParams(context);
        params.put("blacklist_user_id", userId);
        PagedResponse<Object> resp = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(context, resp);
        String url = HttpClient.buildUrl(ApiConfig.ADD_BLACKLIST, params);
        client.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object resultData) {
                UserInfo info = new UserInfo();
                info.setUser_id(userId);
                GroupContactManager.getInstance().removeContact(userId);
                ToastUtils2.showMessage("添加黑名单成功");
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMessage) {
                ToastUtils2.showMessage(errorMessage);
            }
        });
    }

    /**
     * 举报约会
     */
    private void reportMeet(String userId) {
        // Opens the report screen with report type 3, the poster's id and the meet id; a meeting
        // that is empty by ObjectUtils' test opens nothing.
        if (!ObjectUtils.isEmpty(meeting)) {
            ReportLauncher.launch(this, userId, meeting.getSm_id(), 3);
        }
    }

    /**
     * On success it marks have_collect 1 and updates the popup label. A failure only shows the
     * server message and leaves local state as it was.
     */
    private void collectMeet(String sm_id) {
        RequestParams params = ApiConfig.getCommonParams(context);
        params.put("sm_id", sm_id);
        PagedResponse<Object> resp = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(context, resp);
        String url = HttpClient.buildUrl(ApiConfig.COLLECT_MEET, ApiConfig.getCommonParams(context));
        client.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object resultData) {

                meeting.setHave_collect(1);
                updateCollectText();
                ToastUtils2.showMessage("收藏成功");
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMessage) {
                ToastUtils2.showMessage(errorMessage);
            }
        });
    }

    /**
     * Mirror of collectMeet: on success have_collect becomes 0 and the label flips back.
     */
    private void cancelCollect(String sm_id) {
        RequestParams params = ApiConfig.getCommonParams(this);
        params.put("sm_id", sm_id);
        PagedResponse<Object> resp = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(this, resp);
        String url = HttpClient.buildUrl(ApiConfig.CANCEL_COLLECT, ApiConfig.getCommonParams(this));
        client.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object resultData) {

                meeting.setHave_collect(0);
                updateCollectText();
                ToastUtils2.showMessageRes(R.string.cancel_success);
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMessage) {
                ToastUtils2.showMessage(errorMessage);
            }
        });
    }

    /**
     * Builds the multipart parts. Each selected picture that exists is compressed with 180 as both
     * size limits and sent under UploadForm[pic][i]. The voice file, if present, goes under
     * UploadForm[voice][].
     */
    private Map<String, List<File>> buildUploadFiles(Meeting meeting) {
        Map<String, List<File>> files = new HashMap<>();
        List<String> filePaths = meeting.getSelectedPicture();
        if (filePaths != null && filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                File file = new File(filePaths.get(i));
                if (file.exists()) {
                    // 压缩图片后上传
                    int maxSize = 180;
                    file = BitmapUtils.loadCompressedFile(file, maxSize, maxSize);
                    // A picture is included only if the compressed file exists; otherwise it is
                    // skipped without error.
                    if (file.exists()) {
                        List<File> fs = new ArrayList<>();
                        fs.add(file);
                        // The index is the position in the selected list, so a missing file leaves
                        // a gap: with three paths where the second is gone, the keys are [0] and
                        // [2].
                        files.put("UploadForm[pic][" + i + "]", fs);
                    }

                }
            }
        }
        // In a draft, voice holds a local path, which is checked for existence before it is
        // attached.
        if (!TextUtils.isEmpty(meeting.getVoice())) {
            File file = new File(meeting.getVoice());
            if (file != null && file.exists()) {
                List<File> vFiles = new ArrayList<>();
                vFiles.add(file);
                files.put("UploadForm[voice][]", vFiles);
            }
        }
        return files;
    }


    /**
     * Opens the share sheet for logged-in users only. It uses position 311 for one's own meet and
     * 312 otherwise, with the same analytics events and transmit type 9 as the grid.
     */
    private void shareMeet() {
        if (meeting != null && AccountManager.getInstance().isLoggedIn()) {
            if (meeting == null) {
                return;
            }
            int position = 312;
            if (AccountManager.getInstance().isLoggedIn()) {
                if (TextUtils.equals(meeting.getUser_id(), AccountManager.getInstance().getAccount().getUser_id())) {
                    //分享自己的约会
                    MobclickAgent.onEvent(this, "ShareMyMeet");
                    position = 311;
                } else {
                    //分享他人的约会
                    MobclickAgent.onEvent(this, "ShareOtherMeet");
                }
            }
            //组装消息
            RCMeetMessage message = new RCMeetMessage();
            message.setId(meeting.getSm_id());
            message.setType(String.valueOf(meeting.getMeet_type()));
            message.setInfo(meeting.getName());

            // The meet id, turned into a string, is passed as the title.
            ShareHelper.getInstance().shareWithBuilder(this, 3,
                    new ShareHelper.ShareParams().setTitle(String.valueOf(meeting.getSm_id())).setPosition(position).setMessage(message)
                            .setMeeting(meeting).setTransmitType(9));
        }
    }


    /**
     * 发布约会
     */
    public void publishMeet(Meeting meeting) {
        // A draft that fails validateMeeting closes the preview without sending anything.
        if (!MeetingEatActivity.validateMeeting(this, meeting)) {
            finish();
        } else {
            RequestParams params = ApiConfig.getCommonParams(this);
            // Every field is sent as a string; numeric ones are concatenated onto an empty string.
            params.put("name", meeting.getMeet_name());// 约会名称
            params.put("start_time", meeting.getMeet_start_time());// 开始时间
            params.put("stop_time", meeting.getMeet_stop_time());//停止时间
            params.put("address", meeting.getMeet_address());
            params.put("sex", "" + meeting.getMeet_sex());// 性别
            params.put("pay_type", "" + meeting.getMeet_pay_type());
            params.put("obj", "" + meeting.getObj());
            params.put("pick", "" + meeting.getMeet_pick());
            params.put("type", "" + meeting.getMeet_type());// 约会类型
            params.put("memo", meeting.getMeet_memo());// 约会描述
            params.put("pho_check", "" + meeting.getMeet_pho_check());// 拍照
            params.put("zhima_check", "" + meeting.getZhima_check());// 芝麻认证
            params.put("video_check", "" + meeting.getMeet_video_check());// 视频认证
            params.put("condition", meeting.getCondition());// 筛选条件
            params.put("man_num", "" + meeting.getMeet_man_num());// 邀约人数
            params.put("ext1", meeting.getExt1());
            params.put("child_type", "" + meeting.getChild_type());
            params.put("long", "" + meeting.getLon());// 经度
            params.put("lat", "" + meeting.getLat());// 纬度
            params.put("ext2", meeting.getExt2());
            params.put("duration", "" + meeting.getDuration());// 语音时长
            params.put("f_user_id", meeting.getF_user_id());

            // The refreshing state covers the upload; both outcomes restore CONTENT.
            setCompStatus(CompStatus.EMPTY_REFRESHING);
            Map<String, List<File>> files = buildUploadFiles(meeting);
            FileUploader uploader = new FileUploader(params.build(), files, HttpClient.buildUrl(
                    ApiConfig.PUBLISH_MEET, ApiConfig.getCommonParams(this)));
            uploader.upload(new FileUploader.UploadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long current, long total, int progress) {

                }

                @Override
                public void onSuccess(String response, String tag) {
                    setCompStatus(CompStatus.CONTENT);
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                        // result 1 in the JSON counts as published; any other value shows the
                        // failure toast.
                        if (json.optInt("result") == 1) {
                            Toast.makeText(MeetDetailActivity.this, "发布成功", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(MeetDetailActivity.this, "发布失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that isn't valid JSON is sent through this callback's own
                        // onError.
                        onError(1, "");
                    }
                    // Whatever the outcome, the caller gets RESULT_MEET_CHANGED and this screen
                    // closes.
                    setResult(RESULT_MEET_CHANGED, new Intent());
                    finish();
                }

                @Override
                public void onError(int statusCode, String error) {
                    setCompStatus(CompStatus.CONTENT);
                    ToastUtils2.showMessage(error);
                    setResult(RESULT_MEET_CHANGED, new Intent());
                    finish();
                }
            });
        }

    }

    private void openUserProfile() {
        // Passes the poster's user id to ChatNavigator.openUserChat.
        ChatNavigator.openUserChat(this, meeting.getUser_id());
    }

    private void openChat() {
        // Starts a private chat with the poster, passing their id, nickname and avatar.
        IMManager.getInstance().startPrivateChat(this, meeting.getUser_id(), meeting.getUser_nickname(), meeting.getUser_pic());
    }

    /**
     * Posts sm_id to the resend endpoint. On success have_invited becomes 0 and the whole page is
     * rebound, so the button shows the waiting label.
     */
    private void resendInvite() {
        RequestParams params = ApiConfig.getCommonParams(context);
        params.put("sm_id", meetId);
        PagedResponse<Object> resp = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(context, resp);
        String url = HttpClient.buildUrl(ApiConfig.RESEND_INVITE, ApiConfig.getCommonParams(context));
        client.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object resultData) {
                meeting.setHave_invited(0);
                refreshContent();
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMessage) {
                ToastUtils2.showMessage(errorMessage);
            }
        });
    }

    private void sendInvite() {
        // Checks the gender limit first, then verification, and only then opens the invite dialog.
        if (isGenderAllowed()) {
            if (isCheckPassed()) {
                showInviteDialog();
            } else {
                showVideoCheckDialog();
            }
        } else {// 性别不符，显示提示
            showGenderLimitDialog(meeting.getMeet_sex());
        }
    }

    public boolean isGenderAllowed() {
        Account account = AccountManager.getInstance().getAccount();
        // False with no account. meet_sex 0 accepts any sex; otherwise it must equal the account's
        // sex, for example 2 only for accounts with sex 2.
        return account != null
                && (meeting.getMeet_sex() == 0 || meeting.getMeet_sex() == account
                .getSex());
    }

    /**
     * Created in initViews and refilled by bindPictures.
     */
    private PicAdapter picAdapter;
    /**
     * The map row, looked up in initViews and shown or hidden by refreshContent.
     */
    private LinearLayout locationLayout;

    private void showInvitedListItems(List<InvitedMsg> list) {
        // Appends one row per invited user to inviteUserLayout. A null or empty list hides the
        // section. Existing rows are not removed here.
        if (list != null && list.size() > 0) {
            inviteUserLayout.setVisibility(View.VISIBLE);
            for (final InvitedMsg invited : list) {
                // The holder is used only to bind the row. The row itself stays in the layout, so
                // the holder is not kept.
                final InvitedViewHolder holder = createInvitedViewHolder();
                bindInvitedViewHolder(holder, invited);
            }
        } else {
            inviteUserLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one row, records its views in a holder and adds the row to inviteUserLayout with a
     * marginPx top margin.
     */
    private InvitedViewHolder createInvitedViewHolder() {
        InvitedViewHolder holder = new InvitedViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_people_list, null);
        holder.avatarView = (ImageView) view.findViewById(R.id.iv_user_icon_item_invite_people_list);
        holder.nameView = (TextView) view.findViewById(R.id.tv_user_name_item_invite_people_list);
        holder.agreeView = (TextView) view.findViewById(R.id.tv_argee_item_invite_people_list);
        holder.thinkView = (TextView) view.findViewById(R.id.tv_think_item_invite_people_list);
        holder.refuseView = (TextView) view.findViewById(R.id.tv_refuse_item_invite_people_list);
        holder.disagreeView = (TextView) view.findViewById(R.id.tv_dis_item_invite_people_list);
        holder.statusView = (TextView) view.findViewById(R.id.tv_status_item_invite_people_list);
        holder.sexAgeView = (SexAgeView) view.findViewById(R.id.sav_item_invite_people_list);
        holder.checkLayout = (RelativeLayout) view.findViewById(R.id.ll_check_item_invite_people_list);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, marginPx, 0, 0);
        inviteUserLayout.addView(view, lp);
        return holder;
    }

    /**
     * Sends the owner's answer for one invite: 1 agree, 3 consider, 2 refuse, as bindStatus passes
     * them, with the invite's si_id.
     */
    private void dealInvite(final InvitedMsg invited, final int status) {
        RequestParams params = ApiConfig.getCommonParams(this);
        params.put("si_id", invited.getSi_id());
        params.put("status", String.valueOf(status));
        PagedResponse<Object> resp = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(this, resp);
        String url = HttpClient.buildUrl(ApiConfig.DEAL_INVITE, ApiConfig.getCommonParams(this));
        client.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object resultData) {
                // Removes as many rows as the list holds, starting at child 1 so the first child
                // of inviteUserLayout stays. This matches the one row per entry that
                // showInvitedListItems added.
                inviteUserLayout.removeViews(1, meeting.getInvited().size());
                // The status changes on the shared InvitedMsg, so the rebuilt list shows the
                // answer without a reload.
                invited.setStatus(status);
                showInvitedListItems(meeting.getInvited());
                ToastUtils2.showMessageRes(R.string.deal_success);
            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMessage) {
                ToastUtils2.showMessage(errorMessage);
            }
        });
    }

    private void bindInvitedViewHolder(InvitedViewHolder holder, final InvitedMsg invited) {
        // Avatar, name, age and sex come from the invite. disagreeView shows the distance text,
        // and tapping the avatar opens that user.
        ImageUrlLoader.loadWithPlaceholder(holder.avatarView, invited.getUser_pic(), 3);
        holder.nameView.setText(invited.getUser_nickname());
        holder.sexAgeView.setAge(invited.getAge());
        holder.sexAgeView.setSex(invited.getSex());
        holder.disagreeView.setText(invited.getDistance());
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(MeetDetailActivity.this, invited.getUser_id());
            }
        });
        bindStatus(holder, invited);
    }

    private void bindStatus(InvitedViewHolder holder, final InvitedMsg invited) {
        // Statuses 0 and 3 keep the answer buttons. Status 3 also disables the consider button and
        // then falls through to 0 to wire the same three actions. Each other known status swaps
        // the buttons for coloured text.
        switch (invited.getStatus()) {
            case 3:
                if (invited.getStatus() == 3) {
                    holder.thinkView.setEnabled(false);
                    holder.thinkView.setBackgroundResource(R.drawable.shape_flow_no_click_text_border);
                }
            case 0:
                holder.agreeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealInvite(invited, 1);
                    }
                });
                holder.thinkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealInvite(invited, 3);
                    }
                });
                holder.refuseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealInvite(invited, 2);
                    }
                });
                break;
            case 1:
                setStatusText(holder, "我已接受");
                holder.statusView.setTextColor(getResources().getColor(R.color.color_0ec200));
                break;
            case 2:
                setStatusText(holder, "我已拒绝");
                holder.statusView.setTextColor(getResources().getColor(R.color.color_ff2828));
                break;
            case 4:
                setStatusText(holder, "我已关闭");
                holder.statusView.setTextColor(getResources().getColor(R.color.color_ff2828));
                break;
            case 63:
                setStatusText(holder, "对方已关闭");
                holder.statusView.setTextColor(getResources().getColor(R.color.color_ff2828));
                break;
            case 64:
                setStatusText(holder, "我已邀请Ta");
                holder.statusView.setTextColor(getResources().getColor(R.color.color_00c9dd));
                break;
            case 65:
                setStatusText(holder, "对方已同意");
                holder.statusView.setTextColor(getResources().getColor(R.color.color_0ec200));
                break;
            case 66:
                setStatusText(holder, "对方已拒绝");
                holder.statusView.setTextColor(getResources().getColor(R.color.color_ff2828));
                break;
            case 67:
                setStatusText(holder, "对方正在考虑");
                holder.statusView.setTextColor(getResources().getColor(R.color.color_ff6633));
                break;
            case 68:
                setStatusText(holder, "对方已关闭");
                holder.statusView.setTextColor(getResources().getColor(R.color.color_ff2828));
                break;
            case 127:
                setStatusText(holder, "我已关闭");
                holder.statusView.setTextColor(getResources().getColor(R.color.color_ff2828));
                break;
        }
    }

    public void setStatusText(InvitedViewHolder holder, String status) {
        // Hides the answer buttons and shows the final status text in their place.
        holder.checkLayout.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.VISIBLE);
        holder.statusView.setText(status);
    }


    /**
     * Square grid cells for several pictures. Each bind also records a viewer entry in photoInfos
     * at the same position.
     */
    public class PicAdapter extends BaseListAdapter<String> {

        private final LayoutInflater inflater;
        private final int itemSize;

        public PicAdapter(Context context, List<String> data) {
            super(context, data);
            this.inflater = LayoutInflater.from(context);
            int bdp70 = getContext().getResources().getDimensionPixelSize(R.dimen.bdp_70);
            // Three cells share the screen width minus bdp_70. If bdp_70 resolves to 210 px on a
            // 1080 px wide screen, each cell is 290 px square.
            itemSize = (getContext().getResources().getDisplayMetrics().widthPixels - bdp70) / 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_meet_detail_pics, parent, false);
            // Fixed width and height make every cell square whatever the item layout says.
            view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            return new MeetDetailActivity.PicAdapter.PicViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final MeetDetailActivity.PicAdapter.PicViewHolder proHolder = (MeetDetailActivity.PicAdapter.PicViewHolder) holder;

            final String photoUrl = getData().get(position);
            // The cell loads the large-size URL. The viewer entry keeps the original URL and uses
            // the large one as its thumbnail.
            ImageLoader2.displayImage(getContext(), ImageLoader2.toLargeUrl(photoUrl), proHolder.photoView);
            proHolder.photoView.setUrl(photoUrl);
            final PhotoInfo photoInfo = new PhotoInfo();
            ImageInfo info = new ImageInfo();
            info.setThumbUrl(ImageLoader2.toLargeUrl(photoUrl));
            info.setUrl(photoUrl);
            info.setTitle("");
            info.setRatio(1);
            photoInfo.setImageInfo(info);
            // Replaces the entry when the position already has one and appends otherwise.
            // bindPictures cleared the list, so in-order binding gives one entry per position.
            if (position < photoInfos.size()) {
                photoInfos.set(position, photoInfo);
            } else {
                photoInfos.add(photoInfo);
            }
            // The listener of the holder's previous bind is removed, so binds don't pile them up.
            if (proHolder.preDrawListener != null) {
                proHolder.photoView.getViewTreeObserver().removeOnPreDrawListener(proHolder.preDrawListener);
            }
            // Before each draw the entry copies the view's current info, so it is up to date when
            // the viewer opens.
            proHolder.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    photoInfo.setInfo(proHolder.photoView.getInfo());
                    return true;
                }
            };
            proHolder.photoView.getViewTreeObserver().addOnPreDrawListener(proHolder.preDrawListener);

            proHolder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer at this cell's position, then blocks taps for 400 ms so a
                    // double tap doesn't launch two viewers.
                    openPhotoPreview(position);
                    proHolder.photoView.setClickable(false);
                    proHolder.photoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proHolder.photoView.setClickable(true);
                        }
                    }, 400);
                }
            });

        }

        /**
         * preDrawListener remembers the listener from the last bind, so a rebind can remove it
         * before adding its own.
         */
        class PicViewHolder extends RecyclerView.ViewHolder {
            private PhotoImageView photoView;
            private ViewTreeObserver.OnPreDrawListener preDrawListener;

            public PicViewHolder(View itemView) {
                super(itemView);
                findViews(itemView);
            }

            private void findViews(View view) {
                photoView = (PhotoImageView) view.findViewById(R.id.ivPic);
            }
        }
    }

    /**
     * 打开大图浏览
     *
     * @param position 起始图片位置
     */
    public void openPhotoPreview(int position) {
        // photoInfos is sent whole, and position picks the starting picture, so it must be a valid
        // index in that list.
        Intent intent = new Intent(this, PhotoViewActivityNew.class);
        intent.putExtra("extra_photo_info", photoInfos);
        intent.putExtra("extra_position", position);
        startActivity(intent);
    }

    /**
     * Plain holder for one invited-person row. checkLayout holds the answer buttons and is hidden
     * once statusView shows a final state.
     */
    class InvitedViewHolder {
        TextView nameView;
        TextView agreeView;
        TextView thinkView;
        TextView refuseView;
        TextView disagreeView;
        TextView statusView;
        SexAgeView sexAgeView;
        ImageView avatarView;
        RelativeLayout checkLayout;
    }

    // 转换为缩略图地址列表
    private ArrayList<String> convertPaths(List<String> paths) {
        // Keeps order and size: each path is mapped through toThumbUrl. An empty input gives an
        // empty list.
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            result.add(ImageLoader2.toThumbUrl(paths.get(i)));
        }
        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops voice playback when the screen is no longer visible, but only if this meet has a
        // voice and it is playing.
        if (meeting != null && !TextUtils.isEmpty(meeting.getVoice()) && voiceView != null && voiceView.isPlaying()) {
            voiceView.stopVoice();
        }
    }

    /**
     * Share service fetched in initViews; onActivityResult asks it for SSO handlers.
     */
    private UMSocialService socialService;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share service finish a login started from a share. The handler registered for
        // requestCode, if there is one, receives the result.
        ActivityResultHandler handler = socialService.getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.handleResult(requestCode, resultCode, data);
        }
    }
}
