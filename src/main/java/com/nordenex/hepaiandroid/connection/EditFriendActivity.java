/*
 * Shows and edits one friend's relationship settings. It reads a Friend from the launching intent,
 * prefers the entry ContactManager holds for the same user id, and binds the avatar, name, VIP
 * colour, phone, intro, group name, favourite star and shared interest tags into the layout. Taps
 * and the shield checkbox go through onClick and onCheckedChanged to helpers that POST to the
 * server; on success those helpers write the new value into friend and update the views. A
 * drop-down from the title bar offers shielding, deleting, blacklisting and reporting, and delete
 * and blacklist also drop the contact from GroupContactManager and close the screen.
 */
package com.nordenex.hepaiandroid.connection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.application.beans.Interest;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.DResizableTextView;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiConfig;
import unnamed.EmptyStateView;
import unnamed.ListDialog;
import unnamed.ProgressDialog;
import unnamed.HttpClient;
import unnamed.PagedResponse;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.StatusCallback;
import unnamed.PrefsReflector;
import unnamed.MeetingLauncher;
import unnamed.SpanUtils;
import unnamed.ToastUtils2;
import unnamed.ImageUrlLoader;
import unnamed.AnchorPopupWindow;
import unnamed.ContactManager;
import unnamed.DataCallback;
import unnamed.FriendGroupCallback;
import unnamed.ApiConfig2;
import unnamed.GroupContactManager;
import unnamed.ReportLauncher;
import unnamed.ObjectUtils;

public class EditFriendActivity extends MyBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key under which the friend's user id is passed to MyInfoActivity from both the
     * avatar and the personal-info button.
     */
    public static final String EXTRA_USER_ID = "extra_user_id";
    /**
     * Request code for EditInterestActivity when the user picks "add new group" in the group list
     * built by loadGroupsAndShowPopup.
     */
    public static final int REQUEST_INTEREST_EDIT = 300;
    private final String logTag = EditFriendActivity.class.getSimpleName();
    ImageView userIcon;
    TextView shieldText;
    TextView nameText;
    SexAgeView sexAgeView;
    DResizableTextView chatButton;
    DResizableTextView inviteButton;
    RelativeLayout shieldLayout;
    IconTextArrowButton groupButton;
    IconTextArrowButton personalButton;
    IconTextArrowButton noteButton;
    IconTextArrowButton telButton;
    IconTextArrowButton descriptionButton;
    TextView nicknameText;
    ImageView favorIcon;
    RelativeLayout interestLayout;
    TextView tagTitleText;
    TextView sameTagText;
    ImageView vipIcon;
    /**
     * The friend being shown and edited. It stays null until the groups callback runs
     * loadFriendFromIntent. Success handlers write new flag values into it, and the more-popup
     * reads those flags back to label its items and pick the next request.
     */
    private Friend friend;
    /**
     * Replaced by each updateFriendSetting and updateShieldMoment call; their callbacks read this
     * field, not a local, to check the server's result.
     */
    private PagedResponse<Object> responseHolder;
    /**
     * Created in each request's onStart and dismissed and set to null in that request's onSuccess
     * or onError.
     */
    private ProgressDialog loadingDialog;
    private ListDialog groupPopup;
    /**
     * Group id taken from index 1 of the friend's group_ids; 0 means no group label is set while
     * binding.
     */
    private int groupId = 0;
    private EmptyStateView dialog;
    /**
     * Set by bindContactInfo only when the phone is non-blank; the phone row's click dials it.
     */
    private String telNumber;
    private CheckBox shieldCheckBox;
    private AnchorPopupWindow morePopup;
    /**
     * Guards onCheckedChanged. It is false while bindFriendData sets the checkbox from server
     * data, so only user taps send a shield request.
     */
    private boolean shieldListenerEnabled;

    /**
     * True when the friend came from ContactManager's cache rather than from the intent.
     */
    private boolean isCachedFriend = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
//        设置标题
        setTitle("编辑好友信息");
        // The title bar is cleared first, so the right image set next is the only right-hand
        // action.
        clearTitleBar();
        getTitleBar().setRightImage(R.drawable.selector_btn_other);
        getTitleBar().setRightImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ///打开popup
                showMorePopup(getTitleBar().getRightImageView());

            }
        });
        initViews();
        // Must run after initViews, because bindFriendData writes into the views that initViews
        // looks up; it waits for ContactManager's groups, which bindFriendData and 分组 read.
        ContactManager.getInstance().requestGroups(new DataCallback<ArrayList<Group>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(ArrayList<Group> groups) {
                // bindFriendData reads the groups back through ContactManager.getGroups() rather
                // than from this parameter.
                loadFriendFromIntent();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling, so ContactManager's contact data is persisted each
        // time the user leaves by Back.
        ContactManager.getInstance().persistAsync();
    }

    private void showMorePopup(View view) {
        // The popup labels depend on friend's shield flags, so the menu cannot open before the
        // friend is loaded.
        if (friend == null)
            return;
        View morePopupContent = LayoutInflater.from(this).inflate(R.layout.popup_editfriend_more, null);
        View deleteText = morePopupContent.findViewById(R.id.tvEditDelete);
        View blackListText = morePopupContent.findViewById(R.id.tvEditBlackList);
        View reportText = morePopupContent.findViewById(R.id.tvEditReport);
        deleteText.setOnClickListener(this);
        blackListText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        morePopupContent.findViewById(R.id.tvShield).setOnClickListener(this);
        morePopupContent.findViewById(R.id.tvDynamicShield).setOnClickListener(this);
        // Kept in a field so updateFriendSetting's success handler can relabel this item after a
        // shield change.
        shieldText = (TextView) morePopupContent.findViewById(R.id.tvShield);
        // A flag of 1 means already shielded, so the item offers to undo; any other value offers
        // to shield. The moment item below follows the same rule.
        if (friend.getShield_interest() == 1)
            shieldText.setText("取消屏蔽活动");
        else
            shieldText.setText("屏蔽Ta的活动");
        if (friend.getShield_moment() == 1)
            ((TextView) morePopupContent.findViewById(R.id.tvDynamicShield)).setText("取消屏蔽动态");
        else
            ((TextView) morePopupContent.findViewById(R.id.tvDynamicShield)).setText("屏蔽Ta的动态");
        // Stored so each menu action can dismiss the popup before starting its request.
        morePopup = showPopup(this, morePopupContent, view);
    }

    /**
     * Shows contentView at its wrapped size, dropped below anchorView and shifted down by the
     * bdp_6 dimension; getDimension returns pixels as a float, and the cast drops the fraction.
     */
    public static AnchorPopupWindow showPopup(Context context, View contentView, View anchorView) {
        AnchorPopupWindow window = new AnchorPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAsDropDown(anchorView, 0, (int) context.getResources().getDimension(R.dimen.bdp_6));

        return window;
    }

    /**
     * Looks up every view field and makes this activity the listener for the clickable views and
     * the shield checkbox. The avatar's click is wired only later, in bindFriendData, so it does
     * nothing until a friend is bound.
     */
    private void initViews() {
        userIcon = (ImageView) findViewById(R.id.iv_user_icon_activity_editfriend);
        nameText = (TextView) findViewById(R.id.iv_user_name_activity_editfriend);
        groupButton = (IconTextArrowButton) findViewById(R.id.btn_edit_group);
        sexAgeView = (SexAgeView) findViewById(R.id.iv_user_sex_activity_editfriend);
        chatButton = (DResizableTextView) findViewById(R.id.tvEditChat);
        inviteButton = (DResizableTextView) findViewById(R.id.tvEditInvite);
        nicknameText = (TextView) findViewById(R.id.tvNicknameEditfriend);
        favorIcon = (ImageView) findViewById(R.id.ivSpecialTagEditfriend);
        personalButton = (IconTextArrowButton) findViewById(R.id.btn_edit_goto_personal);
        noteButton = (IconTextArrowButton) findViewById(R.id.btn_edit_noteandtel);
        telButton = (IconTextArrowButton) findViewById(R.id.btn_edit_tel);
        descriptionButton = (IconTextArrowButton) findViewById(R.id.btn_edit_description);
        shieldLayout = (RelativeLayout) findViewById(R.id.rvShield);
        interestLayout = (RelativeLayout) findViewById(R.id.rvInterest);
        tagTitleText = (TextView) findViewById(R.id.tvTagtitle);
        sameTagText = (TextView) findViewById(R.id.tvSameTag);
        vipIcon = (ImageView) findViewById(R.id.ivVip);
        chatButton.setOnClickListener(this);
        personalButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        groupButton.setOnClickListener(this);
        telButton.setOnClickListener(this);
        shieldCheckBox = (CheckBox) findViewById(R.id.cbShield);
        shieldCheckBox.setOnCheckedChangeListener(this);
        favorIcon.setOnClickListener(this);

    }

    /**
     * The serialized friend in the "friend" extra serves mainly as a lookup key. When
     * ContactManager knows that user id, its entry is shown instead; otherwise the passed object
     * is used. With no such extra, friend stays null, nothing is bound, and the title-bar menu
     * refuses to open.
     */
    private void loadFriendFromIntent() {
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey("friend")) {
            Friend inputFriend = (Friend) args.getSerializable("friend");
            friend = ContactManager.getInstance().findFriend(inputFriend.getUser_id());
            if (ObjectUtils.isNotEmpty(friend)) {
                isCachedFriend = true;
            } else {
                friend = inputFriend;
            }

        }
        if (friend != null) {
            bindFriendData();
        }
    }

    /**
     * Fills every view from friend, so friend must be non-null and initViews must already have
     * run.
     */
    protected void bindFriendData() {
        // Only the second id is used. For group_ids [5, 12], groupId becomes 12; with one or no
        // ids, groupId keeps its value and the group label is left as laid out.
        if (friend.getGroup_ids().length > 1)
            groupId = friend.getGroup_ids()[1];
        // Switches the base activity from its loading state to showing the content.
        setCompStatus(CompStatus.CONTENT);
        ImageUrlLoader.loadWithPlaceholder(userIcon, friend.getUser_pic(), 3);
        userIcon.setOnClickListener(this);
        sexAgeView.setSex(friend.getSex());
        sexAgeView.setAge(friend.getAge());
        bindContactInfo(friend.getTel(), friend.getIntro());
        // 设置所在组
        if (groupId != 0) {
            //找到group的groupname
            List<Group> groups = ContactManager.getInstance().getGroups();
            if (ObjectUtils.isNotEmpty(groups)) {
                // Linear search for the group whose id matches; if none matches, the group label
                // keeps its layout default.
                for (Group item : groups) {
                    if (groupId == item.getGroup_id()) {
                        groupButton.getSubTextView().setTextColor(getResources().getColor(R.color.color_2e2e2e));
                        groupButton.setSubText(item.getName());
                        break;
                    }
                }
            }

        }
        //设置屏蔽
        if (friend.getShield_interest() == 0) {
            //未屏蔽
            shieldListenerEnabled = false;
            // Checking the box synchronously fires onCheckedChanged, so shieldListenerEnabled is
            // set false just before it to stop a request. A flag other than 0 or 1 leaves the
            // checkbox untouched.
            shieldCheckBox.setChecked(false);
        } else if (friend.getShield_interest() == 1) {
            shieldListenerEnabled = false;
            shieldCheckBox.setChecked(true);
        }
        // The checkbox row is hidden whatever the flag; shielding stays reachable through the
        // title-bar menu.
        shieldLayout.setVisibility(View.GONE);//默认关闭

        //favor
        if (friend.getIs_favor() == 0)
            favorIcon.setImageResource(R.drawable.bg_star3_normal);
        else if (friend.getIs_favor() == 1)
            favorIcon.setImageResource(R.drawable.bg_star3_highlight2);

        // Re-enabled only after all programmatic checkbox changes above, so later user toggles
        // reach the server.
        shieldListenerEnabled = true;
        // An empty or all-blank interest text leaves the interest block at its layout visibility;
        // otherwise it shows the text and a count of the tags used to build it.
        SpannableStringBuilder interestStringBuilder = buildInterestText(friend.getInterests());
        if (!SpanUtils.isBlank(interestStringBuilder.toString())) {
            interestLayout.setVisibility(View.VISIBLE);
            sameTagText.setText(interestStringBuilder);
            setCommonTagCount(tagTitleText, countTags(friend.getInterests()));
        }
        //set vip icon and name color
        if (friend.getVip() == 1) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.drawable.pic_vip1);
            if (!TextUtils.isEmpty(friend.getVip_font_color())) {
                nameText.setTextColor(Color.parseColor(friend.getVip_font_color()));
            } else {
                nameText.setTextColor(getResources().getColor(R.color.color_ff2828));
            }
        } else if (friend.getVip() == 2) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.drawable.pic_vip2);
            if (!TextUtils.isEmpty(friend.getVip_font_color())) {
                nameText.setTextColor(Color.parseColor(friend.getVip_font_color()));
            } else {
                nameText.setTextColor(getResources().getColor(R.color.color_ff2828));
            }
        } else {
            vipIcon.setVisibility(View.GONE);
            nameText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
        }
    }

    /**
     * Each of tel and intro decides whether its row and the divider above it show. The name part
     * reads friend.getNote_name() rather than a parameter, so callers must update friend's note
     * before calling.
     */
    private void bindContactInfo(String tel, String intro) {
        if (!SpanUtils.isBlank(tel)) {
            findViewById(R.id.view_edit_viewtel).setVisibility(View.VISIBLE);
            telButton.setVisibility(View.VISIBLE);
            telButton.setSubText(tel);
            telButton.setSubTextViewGravity(Gravity.LEFT);
            telNumber = tel;
        } else {
            findViewById(R.id.view_edit_viewtel).setVisibility(View.GONE);
            telButton.setVisibility(View.GONE);
        }
        if (!SpanUtils.isBlank(intro)) {
            findViewById(R.id.view_edit_viewdesp).setVisibility(View.VISIBLE);
            descriptionButton.setVisibility(View.VISIBLE);
            descriptionButton.setSubText(intro);
            descriptionButton.setSubTextViewGravity(Gravity.LEFT);
        } else {
            findViewById(R.id.view_edit_viewdesp).setVisibility(View.GONE);
            descriptionButton.setVisibility(View.GONE);
        }
        // A note name takes the main name slot, and the nickname moves to a second line. Example:
        // note "老张" with nickname "zhang" shows "老张" and "昵称：zhang".
        if (!SpanUtils.isBlank(friend.getNote_name())) {
            nameText.setText(friend.getNote_name());
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText("昵称：" + friend.getUser_nickname());
        } else {
            nicknameText.setVisibility(View.GONE);
            nameText.setText(friend.getUser_nickname());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles taps for the page's views and for the title-bar menu items, which showMorePopup also
     * points at this activity.
     */
    @Override
    public void onClick(View v) {
        //点击事件
        switch (v.getId()) {
            case R.id.iv_user_icon_activity_editfriend:
                //用户头像，进入资料页
                Intent fIntent = new Intent(this, MyInfoActivity.class);
                // The avatar and the personal-info button both open MyInfoActivity for the same
                // user id.
                fIntent.putExtra(EXTRA_USER_ID, friend.getUser_id());
                startActivity(fIntent);
                break;
            case R.id.btn_edit_goto_personal:
                //个人资料
                Intent fIntent1 = new Intent(this, MyInfoActivity.class);
                fIntent1.putExtra(EXTRA_USER_ID, friend.getUser_id());
                startActivity(fIntent1);
                break;
            case R.id.tvEditChat:
                //进入私信
                if (AccountManager.getInstance().isLoggedIn()) {
                    // Records "is my friend" as true and the friend request status in preferences;
                    // this branch starts no screen itself.
                    saveFriendStatus(this, true, friend.getUser_id(), friend.getUser_pic(), friend.getUser_nickname(), friend.getFriend_request_status());
                } else {
                    ToastUtils2.showMessage("未登录");
                    return;
                }
                break;
            case R.id.tvEditInvite:
                //进入邀约列表
                if (AccountManager.getInstance().isLoggedIn()) {
                    startChat();
                } else {
                    ToastUtils2.showMessage("未登录");
                }

                break;
            case R.id.ivSpecialTagEditfriend:
                //设置特殊关注
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (friend.getIs_favor() == 0) {
                        // Type 2 is the favourite flag, so the requested value is the opposite of
                        // the current one (0 sends 1, 1 sends 0). The star changes only after the
                        // server reports success.
                        updateFriendSetting(2, 1);
                    } else if (friend.getIs_favor() == 1) {
                        updateFriendSetting(2, 0);
                    }
                } else {
                    ToastUtils2.showMessage("未登录");
                }
                break;
            case R.id.btn_edit_noteandtel:
                //编辑备注和电话
                Intent nIntent = new Intent(this, EditFriendSetNoteActivity.class);
                nIntent.putExtra("friend", friend);
                // Request code 100 is the one onActivityResult checks to take back the edited
                // note, phone and intro.
                startActivityForResult(nIntent, 100);
                break;
            case R.id.btn_edit_tel:
                //拨打电话
                if (!TextUtils.isEmpty(telNumber)) {
                    // ACTION_CALL places the call directly instead of opening the dialer, which on
                    // Android requires the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + telNumber);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.btn_edit_group:
                //设置好友分组
                ContactManager.getInstance().showGroupPicker(getSupportFragmentManager(), friend.getUser_id(), friend.getFriend_id(), new FriendGroupCallback(0) {

                    @Override
                    public void onResult(int positionAfter, int positionBefore, String friendGroupName) {
                        groupButton.setSubText(friendGroupName);
                        groupButton.getSubTextView().setTextColor(getResources().getColor(R.color.color_2e2e2e));
                        friend.setGroup_names(friendGroupName);
                    }
                });
                break;
            case R.id.tvDynamicShield:
                //屏蔽动态
                morePopup.dismissIfShowing();
                // A moment flag of 1 sends 0 to unshield; any other value sends 1.
                if (friend.getShield_moment() == 1) {
                    updateShieldMoment(0);//取消屏蔽
                } else {
                    updateShieldMoment(1);//屏蔽
                }
                break;
            case R.id.tvShield:
                //屏蔽
                morePopup.dismissIfShowing();

                // Same toggle for activity shielding, sent as type 1 through updateFriendSetting.
                if (friend.getShield_interest() == 1) {
                    updateFriendSetting(1, 0);//取消屏蔽
                } else {
                    updateFriendSetting(1, 1);//屏蔽
                }
                break;
            case R.id.tvEditDelete:
                morePopup.dismissIfShowing();

                // Deleting is keyed by friend_id, while blacklisting and reporting use user_id.
                deleteFriend(friend.getFriend_id());
                break;
            case R.id.tvEditBlackList:
                morePopup.dismissIfShowing();

                addToBlacklist(friend.getUser_id());

                break;
            case R.id.tvEditReport:
                morePopup.dismissIfShowing();

                reportFriend();
                break;
            default:
                break;
        }
    }

    /**
     * Logs both flags, then stores isMyFriend and mFriendRelationshipState through PrefsReflector.
     */
    public static void saveFriendStatus(Context mContext, boolean isMyFriend, String userId, String currentId, String userNickname, int mFriendRelationshipState) {
        Log.e("vivi", "isFriend == " + isMyFriend + " == friendReq == " + mFriendRelationshipState);
        PrefsReflector.putValue("is_my_friend", "is_my_friend", isMyFriend);
        PrefsReflector.putValue("friendReqStatus", "friendReqStatus", mFriendRelationshipState);
    }

    private void startChat() {
        // The contact handed to MeetingLauncher carries only the user id and picture.
        ContactEntity contactEntity = new ContactEntity();
        contactEntity.setUserId(friend.getUser_id());
        contactEntity.setUserPic(friend.getUser_pic());
        MeetingLauncher.chooseMeetingForContact(this, contactEntity, 3);
    }

    /**
     * Supplies the page layout to the base activity, inflated without a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_edit_friend, null);
    }

    /**
     * Skips reporting when no friend is loaded; the user id is passed in both id positions.
     */
    private void reportFriend() {
        if (!ObjectUtils.isEmpty(friend))
            ReportLauncher.report(this, friend.getUser_id(), friend.getUser_id(), 1);
    }

    /**
     * mType 1 sends shield_interest and mType 2 sends is_favor, each with mValue as a string; any
     * other type sends only friend_user_id. The common params go both into the URL query and into
     * the body. On a failed server result nothing changes and no message is shown.
     */
    private void updateFriendSetting(final int mType, final int mValue) {
        RequestParams params = ApiConfig.commonParams(this);
        params.put("friend_user_id", friend.getUser_id());
        if (mType == 1) {
            //屏蔽
            params.put("shield_interest", String.valueOf(mValue));
        } else if (mType == 2) {
            params.put("is_favor", String.valueOf(mValue));
        }
        // A fresh holder per request; the success check below reads this field.
        responseHolder = new PagedResponse<>(Object.class);
        new HttpClient(this, responseHolder).post(
                HttpClient.buildUrl(ApiConfig.FRIEND_SETTING_URL, ApiConfig.commonParams(this)),
                params,
                new StatusCallback<Object>(this) {
                    @Override
                    public void onStart() {
                        loadingDialog = new ProgressDialog();
                        loadingDialog.show(getSupportFragmentManager());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        // The HTTP call can succeed while the server's own result fails; only a
                        // successful result updates friend and the views.
                        if (responseHolder.isSuccess()) {
                            Log.e("dsfsd", "mType:" + mType + "mValue:" + mValue);
                            if (mType == 2) {
                                if (mValue == 1) {
                                    //设置为特殊关注
                                    friend.setIs_favor(1);
                                    favorIcon.setImageResource(R.drawable.bg_star3_highlight2);
                                    ToastUtils2.showMessage("已设为特别关注");
                                } else if (mValue == 0) {
                                    friend.setIs_favor(0);
                                    favorIcon.setImageResource(R.drawable.bg_star3_normal);
                                    ToastUtils2.showMessage("已取消特别关注");
                                }
                            } else if (mType == 1) {
                                if (mValue == 1) {
                                    //屏蔽
                                    friend.setShield_interest(1);
                                    // These labels differ from the ones showMorePopup sets, but
                                    // the next menu opening rebuilds its labels from friend's
                                    // flags.
                                    shieldText.setText("取消屏蔽");
                                    ToastUtils2.showMessage("屏蔽成功");
                                } else if (mValue == 0) {
                                    friend.setShield_interest(0);
                                    shieldText.setText("屏蔽Ta的兴趣圈");
                                    ToastUtils2.showMessage("取消屏蔽成功");
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, int statusCode, String error) {
                        super.onError(ex, statusCode, error);
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        ToastUtils2.showMessage(error);
                    }
                });
    }

    /**
     * Sends mShield as "type" for target_user_id. Unlike updateFriendSetting, a failed server
     * result shows "操作失败".
     */
    private void updateShieldMoment(final int mShield) {
        RequestParams params = ApiConfig.commonParams(this);
        params.put("target_user_id", friend.getUser_id());
        params.put("type", String.valueOf(mShield));
        responseHolder = new PagedResponse<>(Object.class);
        new HttpClient(this, responseHolder).post(
                HttpClient.buildUrl(ApiConfig2.ApiUrls.SHIELD_MOMENT_URL, ApiConfig.commonParams(this)),
                params,
                new StatusCallback<Object>(this) {
                    @Override
                    public void onStart() {
                        loadingDialog = new ProgressDialog();
                        loadingDialog.show(getSupportFragmentManager());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        if (responseHolder.isSuccess()) {

                            // Storing the sent value makes the next menu label and tap flip to the
                            // opposite request.
                            friend.setShield_moment(mShield);
                            if (mShield == 0) {
                                ToastUtils2.showMessage("取消屏蔽成功");
                            } else {
                                ToastUtils2.showMessage("屏蔽成功");
                            }
                        } else {
                            ToastUtils2.showMessage("操作失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, int statusCode, String error) {
                        super.onError(ex, statusCode, error);
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        ToastUtils2.showMessage(error);
                    }
                });

    }

    /**
     * The raw response string is parsed with Gson into BaseResponse, and result 1 means success.
     * On success the contact is removed from GroupContactManager under the same friend_id and the
     * screen closes.
     */
    private void deleteFriend(final String deleteId) {
        final RequestParams params = ApiConfig.commonParams(this);
        params.put("friend_id", deleteId);
        new HttpClient(this).post(HttpClient.buildUrl(ApiConfig.DELETE_FRIEND_URL, params), params, new ResponseCallback2() {
            @Override
            public void onStart() {
                loadingDialog = new ProgressDialog();
                loadingDialog.show(getSupportFragmentManager());
            }

            @Override
            public void onSuccess(Object o) {
                // dismissAllowingStateLoss lets the dialog close even if the activity has already
                // saved its state.
                loadingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
                String string = (String) o;
                Gson gson = new Gson();
                BaseResponse listBaseBean = gson.fromJson(string, BaseResponse.class);
                Log.e(logTag, o.toString());
                // Gson returns null for an empty body; in that case no message is shown and the
                // screen stays open.
                if (listBaseBean != null) {
                    if (listBaseBean.getResult() == 1) {
                        ToastUtils2.showMessage("删除成功");
                        GroupContactManager.getInstance().removeContact(deleteId);
                        finish();
                    } else
                        ToastUtils2.showMessage("删除失败");
                }
            }

            @Override
            public void onError(Throwable throwable, int code, String message) {
                ToastUtils2.showMessage(message);
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        });
    }

    /**
     * Same flow as deleteFriend, keyed by the friend's user id, which is also the id removed from
     * GroupContactManager.
     */
    private void addToBlacklist(final String id) {
        final RequestParams params = ApiConfig.commonParams(this);
        params.put("blacklist_user_id", id);
        new HttpClient(this).post(HttpClient.buildUrl(ApiConfig.ADD_BLACKLIST_URL, params), params, new ResponseCallback2() {
            @Override
            public void onStart() {
                loadingDialog = new ProgressDialog();
                loadingDialog.show(getSupportFragmentManager());
            }

            @Override
            public void onSuccess(Object o) {
                loadingDialog.dismiss();
                loadingDialog = null;
                String string = (String) o;
                Gson gson = new Gson();
                BaseResponse listBaseBean = gson.fromJson(string, BaseResponse.class);
                Log.e(logTag, o.toString());
                if (listBaseBean != null) {
                    if (listBaseBean.getResult() == 1) {
                        ToastUtils2.showMessage("加入黑名单成功");
                        GroupContactManager.getInstance().removeContact(id);
                        finish();
                    } else
                        ToastUtils2.showMessage("加入黑名单失败");
                }
            }

            @Override
            public void onError(Throwable throwable, int code, String message) {
                ToastUtils2.showMessage(message);
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        });
    }

    /**
     * Sends the note name, group ids and friend user id to the update endpoint. On success it only
     * closes the progress dialog; failures show the server message.
     */
    private void updateFriendNote(String note, String groupIds, String user_id) {
        final RequestParams params = ApiConfig.commonParams(this);
        params.put("note_name", note);
        params.put("group_ids", groupIds);
        params.put("friend_user_id", user_id);

        new HttpClient(this).post(HttpClient.buildUrl(ApiConfig.UPDATE_FRIEND_URL, params), params, new ResponseCallback2() {
            @Override
            public void onStart() {
                loadingDialog = new ProgressDialog();
                loadingDialog.show(getSupportFragmentManager());
            }

            @Override
            public void onSuccess(Object o) {
                loadingDialog.dismiss();
                loadingDialog = null;
                String string = (String) o;
                Gson gson = new Gson();
                BaseResponse listBaseBean = gson.fromJson(string, BaseResponse.class);
                Log.e(logTag, o.toString());
                if (listBaseBean != null && listBaseBean.getResult() == 1) {
                }
            }

            @Override
            public void onError(Throwable throwable, int code, String message) {
                ToastUtils2.showMessage(message);
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        });
    }

    /**
     * Fetches the groups and lists every group except the first as "name（count）", followed by
     * "+添加新分组" and "取消". Example: groups [G0, B(3), C(0)] give ["B（3）", "C（0）", "+添加新分组", "取消"],
     * and tapping position 1 selects groups.get(2), C.
     */
    private void loadGroupsAndShowPopup() {
        RequestParams params = ApiConfig.commonParams(this);
        PagedResponse<Group> response = new PagedResponse<>(Group.class);
        new HttpClient(this, response).get(ApiConfig.FRIEND_GROUPS_URL, params, new ResponseCallback2<List<Group>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final List<Group> groups) {
                groupPopup = new ListDialog();
                if (groups != null && groups.size() > 0) {
                    final List<String> itemList = new ArrayList<>();
                    // Starting at 1 leaves out the first group, which is why a tapped position
                    // maps back to groups.get(position + 1).
                    for (int i = 1; i < groups.size(); i++) {
                        itemList.add(groups.get(i).getName() + "（" + groups.get(i).getFriend_count() + "）");
                    }
                    itemList.add("+添加新分组");
                    itemList.add("取消");
                    groupPopup.setHeight(80);
                    groupPopup.setItems(itemList);
                    groupPopup.show(getSupportFragmentManager());
                    groupPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            groupPopup.dismiss();
                            // The two fixed items are found by counting from the end, so their
                            // check does not depend on how many groups there are.
                            if (position == itemList.size() - 1) {
                                //取消
                                groupPopup.dismiss();
                            } else if (position == itemList.size() - 2) {
                                //添加新分组
                                Intent intent = new Intent(EditFriendActivity.this, EditInterestActivity.class);
                                intent.putExtra("extra_type", 30);
                                intent.putExtra("key_add_group_user_id", friend.getUser_id());
                                startActivityForResult(intent, REQUEST_INTEREST_EDIT);
                            } else if (position < itemList.size() - 2) {
                                // Updates the label and groupId at once, then sends the note
                                // unchanged together with the new group id.
                                groupButton.setSubText(groups.get(position + 1).getName());
                                if (!SpanUtils.isBlank(groups.get(position + 1).getName())) {
                                    groupButton.getSubTextView().setTextColor(getResources().getColor(R.color.color_2e2e2e));
                                }
                                groupId = groups.get(position + 1).getGroup_id();
                                String note = friend.getNote_name();
                                updateFriendNote(note, String.valueOf(groupId), String.valueOf(friend.getUser_id()));
                            }
                        }
                    });
                } else {
                    // With no groups returned, the page switches to its empty state instead of
                    // showing the list.
                    setCompStatus(CompStatus.EMPTY);
                }
            }

            @Override
            public void onError(Throwable ex, int statusCode, String error) {
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user changes to the shield checkbox reach the server; see shieldListenerEnabled.
        if (buttonView == shieldCheckBox && shieldListenerEnabled) {
            if (isChecked) {
                updateFriendSetting(1, 1);//屏蔽
            } else {
                updateFriendSetting(1, 0);//取消屏蔽
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the edited phone, intro and note name onto friend before rebinding, because
        // bindContactInfo reads the note name from friend.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Bundle b = data.getExtras();
            Friend value = null;
            if (b != null && b.containsKey("friend")) {
                value = (Friend) b.getSerializable("friend");
            }
            friend.setTel(value.getTel());
            friend.setIntro(value.getIntro());
            friend.setNote_name(value.getNote_name());
            bindContactInfo(value.getTel(), value.getIntro());
        }
    }

    /**
     * For each interest with a non-blank type name, builds "type" plus its tags joined by "、 ",
     * and puts " , " before every segment after the first one added. Only the tag part is coloured
     * #2e2e2e and scaled 1.1x. Example: 运动 with tags 跑步 and 游泳, then 音乐 with 摇滚, gives "运动跑步、 游泳 ,
     * 音乐摇滚".
     */
    private SpannableStringBuilder buildInterestText(List<Interest> interests) {
        SpannableStringBuilder resultBuilder = new SpannableStringBuilder("");
        if (interests != null) {
            SpannableString addString;
            for (int i = 0; i < interests.size(); i++) {
                Interest item = interests.get(i);
                List<Interest.Tag> chatTags = item.getTag_list();
                String typeString = item.getType_name();
                // Interests with a blank type are left out entirely, and countTags skips them the
                // same way.
                if (SpanUtils.isBlank(typeString))
                    continue;
                StringBuffer sb = new StringBuffer();
                // A null tag list gives the type name alone, with an empty styled range.
                if (chatTags != null) {
                    for (int j = 0; j < chatTags.size(); j++) {
                        String tagString;
                        if (j == 0) {
                            tagString = "" + chatTags.get(j).getTag_name();
                        } else {
                            tagString = "、 " + chatTags.get(j).getTag_name();
                        }
                        sb.append(tagString);
                    }
                }
                String tagStrings = sb.toString();
                String finalString;
                // The segment separator is added only before segments after the first one shown,
                // and the offset below is chosen the same way, so it still matches.
                if (resultBuilder.length() == 0) {
                    finalString = typeString + tagStrings;
                } else {
                    finalString = " , " + typeString + tagStrings;
                }
                if (resultBuilder.length() == 0) {
                    // Offsets are relative to finalString before it is appended. For " , 音乐摇滚",
                    // the tags span runs from 2 + 3 = 5 to 5 + 2 = 7.
                    addString = SpanUtils.withColorSizeStyle(finalString, typeString.length(), typeString.length() + tagStrings.length(),
                            Color.parseColor("#2e2e2e"), 1.1f, true);
                } else {
                    addString =
                            SpanUtils.withColorSizeStyle(finalString, typeString.length() + 3, typeString.length() + 3 + tagStrings.length(),
                                    Color.parseColor("#2e2e2e"), 1.1f, true);
                }
                resultBuilder.append(addString);
            }
        }
        return resultBuilder;
    }

    /**
     * Adds up the tag list sizes of interests whose type name is non-blank, the same rule
     * buildInterestText uses; the example there counts 2 + 1 = 3.
     */
    private int countTags(List<Interest> interests) {
        int tagCount = 0;
        if (interests != null) {
            for (int i = 0; i < interests.size(); i++) {
                Interest item = interests.get(i);
                if (!SpanUtils.isBlank(item.getType_name()))
                    tagCount += item.getTag_list().size();
            }
        }
        return tagCount;
    }

    /**
     * Colours only the number red. For 3, the text "有3个共同标签" is coloured from index 1 to 1 +
     * "3".length() = 2.
     */
    public void setCommonTagCount(TextView textView, int commonTagCount) {
        String text = "有" + commonTagCount + "个共同标签";
        String countString = commonTagCount + "";
        SpannableString spannableString = SpanUtils.withForegroundColor(text, "有".length(), "有".length() + countString.length(),
                Color.parseColor("#ff1313"));
        textView.setText(spannableString);
    }
}
