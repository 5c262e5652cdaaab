/*
 * Shows a user's profile and, when the viewed id equals the logged-in account's id, lets that user
 * edit it. loadData fetches one account, then bindAccountInfo, setSelfMode and the fragment
 * helpers fill the page. Each single-field edit opens a picker or dialog and goes through
 * submitChanges, whose success callback updates the row and the in-memory account. Media slots,
 * pickers, onActivityResult, uploadImages and deleteMedia share the uploadType field, which must
 * be set before the matching result or delete arrives. updateCompletion rebuilds a 0 to 100 score
 * that is returned under the "complete" extra when the page is left.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.bigkoo.pickerview.TimePopupWindow;
import com.duanqu.qupai.editor.EditorResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.beans.ImageInfo;
import com.nordenex.hepaiandroid.common.component.MyDataActivity;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.MyGridLayoutManager;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;
import com.nordenex.hepaiandroid.connection.EditFriendActivity;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroid.personal.dao.InteretList;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicPreviewInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameInfo;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AddFriendDialog;
import unnamed.AlertDialogFragment;
import unnamed.ApiCallback;
import unnamed.ApiConfig;
import unnamed.ApiRequestBuilder;
import unnamed.AppConfigUtil;
import unnamed.AnchorPopupWindow;
import unnamed.BaseResponse2;
import unnamed.BitmapUtils;
import unnamed.CameraLauncher;
import unnamed.ClubRelatedInfoFragment;
import unnamed.DateUtils;
import unnamed.DateUtils2;
import unnamed.DensityUtils;
import unnamed.DynamicPreviewFragment;
import unnamed.EmptyStateView;
import unnamed.FileUploader;
import unnamed.FileUtils2;
import unnamed.FrameListAdapter;
import unnamed.GroupContactManager;
import unnamed.HttpClient;
import unnamed.IMManager;
import unnamed.IdentityNavigator;
import unnamed.ImagePicker;
import unnamed.ImageLoader2;
import unnamed.ImageTransition;
import unnamed.ImageUploadAdapter;
import unnamed.ImageUrlLoader;
import unnamed.InterestFragment;
import unnamed.LevelIconUtils;
import unnamed.ListDialog;
import unnamed.LiveRelatedInfoFragment;
import unnamed.MediaZanDialog;
import unnamed.MeetingLauncher;
import unnamed.NetworkUtils;
import unnamed.ObjectUtils;
import unnamed.PagedResponse;
import unnamed.PrefsReflector;
import unnamed.ProgressDialog;
import unnamed.PromptDialog;
import unnamed.ProvinceCityPickerDialog;
import unnamed.ReportLauncher;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.SimpleTarget;
import unnamed.SpanUtils;
import unnamed.StatusCallback;
import unnamed.StorageUtils;
import unnamed.ToastUtils2;
import unnamed.ToastUtils3;
import unnamed.TopicDetailLauncher;
import unnamed.TopicRelatedFragment;
import unnamed.RecordLauncher;
import unnamed.VipFragment;
import unnamed.WheelItemSelectListener;
import unnamed.YearPickerDialog;

/**
 * Relies on MyDataActivity for getTitleBar, clearTitleBar, setCompStatus and refreshData, and
 * overrides its onCreateContentView, loadData, createEmptyView and onClick hooks.
 */
public class MyInfoActivity extends MyDataActivity {

    /**
     * Earliest year the birthday picker offers; the latest is the current calendar year.
     */
    private final int minBirthYear = 1930;
    /**
     * Intent extra with the id of the profile to show; initViews compares it with the logged-in id
     * to decide whether the page is editable.
     */
    public static final String EXTRA_USER_ID = "extra_user_id";
    /**
     * Broadcast action sent after every successful submitChanges call and after an avatar upload,
     * for listeners of this action.
     */
    public static final String ACTION_REFRESH = "action_refresh";
    /**
     * Optional launch extras: when the type is not -1, loadData opens the preview at the media
     * item whose path equals the URL extra.
     */
    public static final String EXTRA_SELECT_MEDIA_TYPE = "extra_select_media_type";
    public static final String EXTRA_SELECT_MEDIA_URL = "extra_select_media_url";
    private final String TAG = MyInfoActivity.class.getSimpleName();
    /**
     * CODE_1 to CODE_4 serve as uploadType values (avatar slot, video, gallery images, background
     * image) and CODE_6 to CODE_9 as request codes for camera capture, video pick, video recording
     * and crop.
     */
    private final int CODE_1 = 1;
    private final int CODE_2 = 2;
    private final int CODE_3 = 3;
    private final int CODE_4 = 4;
    private final int CODE_5 = 5;
    private final int CODE_6 = 6;
    private final int CODE_7 = 7;
    private final int CODE_8 = 8;
    private final int CODE_9 = 9;
    private int maxImageWidth = 480;
    private int maxImageHeight = 360;
    private int compressQuality = 60;
    private Context context;
    /**
     * Starts as the logged-in account and, once loadData succeeds, holds the viewed user's
     * profile; every edit on this page updates this object after the server accepts it.
     */
    private Account account;
    private SexAgeView sexAgeView;
    private TextView userNameView;
    /**
     * -1 means nothing was picked on this page; buildUpdateParams then falls back to the value
     * stored in the account.
     */
    private int pickedIncome = -1, pickedStature = -1, pickedWeight = -1, pickedEmotion = -1;
    private TextView authDurationView;
    /**
     * Last birthday picked, in yyyyMMdd form, as sent to the server.
     */
    private String birthdayText;
    /**
     * Date the birthday popup opens at; seeded in setSelfMode and moved to each picked date.
     */
    private Calendar birthdayCalendar;
    private TextArrowButton signButton;
    private TextArrowButton nicknameButton;
    private TextArrowButton friendStatusButton;
    private TextArrowButton signOtherButton;
    private RelativeLayout videoAuthLayout;
    private TextArrowButton professionButton;
    private TextArrowButton schoolButton;
    private TextArrowButton heightButton;
    private TextArrowButton weightButton;
    private TextArrowButton areaButton;
    private TextArrowButton idButton;
    private TextArrowButton createTimeButton;
    private TextArrowButton incomeButton;
    private TextArrowButton emotionButton;
    private TextArrowButton homeAreaButton;
    private ImageView backgroundImage;
    /**
     * City code of the current area, sent as area_id by buildUpdateParams; replaced from the
     * account on bind and after a successful city pick.
     */
    private String areaId = "0";
    /**
     * Adapter position of the last tapped media item; preview, delete and set-cover all act on
     * this position.
     */
    private int selectedMediaIndex;
    /**
     * Absolute path of the camera output file, set by createPhotoUri and read back when the
     * capture or crop result returns.
     */
    private String photoPath;
    /**
     * Which kind of media the current pick, upload or delete concerns; holds one of CODE_1 to
     * CODE_4 and is read long after it is set, when results and responses arrive.
     */
    private int uploadType;
    private RecyclerView pictureRecyclerView;
    private ImageUploadAdapter mediaAdapter;
    private CheckBox meetStatusCheck;
    private RelativeLayout bottomLayout;
    private CheckBox hidePersonCheck;
    private TextArrowButton birthdayButton;
    private TextArrowButton sexButton;
    private ViewPager meetingPager;
    private RelativeLayout myMeetingLayout;
    private TextView locationView;
    /**
     * True only when a login exists and its id equals EXTRA_USER_ID; fixed once in initViews.
     */
    private boolean isSelf;
    private LinearLayout signLayout;
    private EmptyStateView pendingDialog;
    /**
     * Progress dialog shared by delete, upload, set-cover, friend and blacklist requests; each
     * flow puts a new instance here, so only the most recent one is reachable through this field.
     */
    private ProgressDialog loadingDialog;
    /**
     * Response holder of the latest submitChanges call; saveEmotion's error handler reads its JSON
     * for a server code.
     */
    private PagedResponse<Object> responseHolder;
    private TextView invitedTitleView;
    private String userId;
    private RelativeLayout hidePersonLayout;
    private TextView hideStatusView;
    private TextView deleteFriendView;
    /**
     * Token of the logged-in account, copied onto each freshly loaded account in loadData.
     */
    String token;
    /**
     * Popup returned by EditFriendActivity.showPopup; each menu item click dismisses it.
     */
    private AnchorPopupWindow morePopup;

    private ImageView idcardImage;
    private ImageView photoImage;
    private ImageView videoImage;

    private CameraLauncher launcher;
    /**
     * Receiver for add-friend broadcasts, registered from initData and unregistered in onDestroy.
     */
    private AddFriendReceiver addFriendReceiver;
    private TextView checkTagView;
    private LinearLayout checkLayout;
    private RecyclerView frameRecyclerView;
    /**
     * Duration from the recording editor after the scaling in onActivityResult, attached to the
     * next uploaded video item.
     */
    private long videoDurationMs;
    private LinearLayout vipTitleLayout;
    private LinearLayout dividerLayout;
    private LinearLayout nameInfoLayout;
    private TextView phoneCompletionView;
    private TextView signCompletionView;
    private TextView interestCompletionView;
    /**
     * Sum of the four completion parts; reset to 0 and rebuilt on every updateCompletion call.
     */
    private int completionScore = 0;
    private TextView infoCompletionView;
    private ImageView liveLevelImage;
    private ImageView vipImage;
    private InterestFragment interestFragment;
    /**
     * Set when the gallery branch has already shown loadingDialog, so the upload's onStart reuses
     * it instead of showing a second one; cleared on that first use.
     */
    private boolean skipLoadingDialog = false;
    private ScrollView rootScrollView;
    /**
     * -1 when no media item should be previewed after loading.
     */
    private int selectedMediaType;
    private String selectedMediaUrl;
    private ProvinceCityPickerDialog placeholderDialog;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personal_data, container, false);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData: it resolves the views and sets isSelf, which
        // initData hands to the media adapter at construction.
        initViews();
        initData();
        clearTitleBar();
        // The back arrow returns the current completion score under the "complete" extra, the same
        // result the back key produces.
        getTitleBar().setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("complete", completionScore);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_OK);
        // Pairs with registerAddFriendReceiver, called from initData.
        unregisterAddFriendReceiver();
    }

    private void initViews() {
        // Kept for MeetingPagerAdapter, which inflates its pages with it.
        context = this;
        rootScrollView = findViewById(R.id.slvPersonalDataRoot);
        sexAgeView = findViewById(R.id.sav_activity_personal_data);
        signButton = findViewById(R.id.edt_sign_activity_personal_data);
        nicknameButton = findViewById(R.id.edt_name_activity_personal_data);
        friendStatusButton = findViewById(R.id.edt_is_friend_activity_personal_data);
        signOtherButton = findViewById(R.id.edt_sign_other_activity_personal_data);
        professionButton = findViewById(R.id.edt_profession_activity_personal_data);
        schoolButton = findViewById(R.id.edt_school_activity_personal_data);
        heightButton = findViewById(R.id.edt_high_activity_personal_data);
        weightButton = findViewById(R.id.edt_weight_activity_personal_data);
        areaButton = findViewById(R.id.edt_area_activity_personal_data);
        idButton = findViewById(R.id.edt_id_activity_personal_data);
        createTimeButton = findViewById(R.id.edt_time_activity_personal_data);
        incomeButton = findViewById(R.id.edt_income_activity_personal_data);
        emotionButton = findViewById(R.id.edt_emotion_activity_personal_data);
        homeAreaButton = findViewById(R.id.edt_home_area_activity_personal_data);
        backgroundImage = findViewById(R.id.iv_user_bg_activity_personal_data);

        videoAuthLayout = findViewById(R.id.rl_video_activity_personal_data);
        birthdayButton = findViewById(R.id.edt_birthday_activity_personal_data);
        sexButton = findViewById(R.id.edt_sex_activity_personal_data);
        meetStatusCheck = findViewById(R.id.cb_hide_meeting_activity_personal_data);
        hidePersonCheck = findViewById(R.id.cb_hide_person_activity_personal_data);
        myMeetingLayout = findViewById(R.id.ll_my_meeting_activity_personal_data);
        nameInfoLayout = findViewById(R.id.ll_name_info_activity_personal);
        signLayout = findViewById(R.id.ll_sign_activity_personal_data);
        hidePersonLayout = findViewById(R.id.rl_hide_person_activity_personal_data);
        bottomLayout = findViewById(R.id.rl_bottom_activity_personal_data);
        userNameView = findViewById(R.id.tv_user_name_activity_personal_data);
        authDurationView = findViewById(R.id.tv_time_activity_personal_data);
        locationView = findViewById(R.id.tv_location_activity_personal_data);
        invitedTitleView = findViewById(R.id.tvMyInvitedTitle);
        hideStatusView = findViewById(R.id.tv_hide_activity_personal_data);
        idcardImage = findViewById(R.id.ivIdentifiIdcard);
        photoImage = findViewById(R.id.ivIdentifiPhoto);
        videoImage = findViewById(R.id.ivIdentifiVideo);
        checkTagView = findViewById(R.id.tv_ckeck_tag_item_invitation_meeting);
        checkLayout = findViewById(R.id.ll_check_activity_personal_data);
        meetingPager = findViewById(R.id.vp_my_meeting_activity_personal_data);
        pictureRecyclerView = findViewById(R.id.rv_activity_personal_data);
        vipTitleLayout = findViewById(R.id.llVipTitle);
        dividerLayout = findViewById(R.id.llDiveder);
        phoneCompletionView = findViewById(R.id.tvPhoneCompletion);
        signCompletionView = findViewById(R.id.tvSignCompletion);
        interestCompletionView = findViewById(R.id.tvInterestCompletion);
        infoCompletionView = findViewById(R.id.tvMyInfoCompletion);
        liveLevelImage = findViewById(R.id.imv_live_level);
        vipImage = findViewById(R.id.ivVip);
        frameRecyclerView = findViewById(R.id.rlv_frame_list);
        // These three ids are routed through this class's onClick below.
        findViewById(R.id.lin_check).setOnClickListener(this);
        findViewById(R.id.add_friend_activity_personal_data).setOnClickListener(this);
        findViewById(R.id.tv_invite_activity_personal_data).setOnClickListener(this);
        // Tapping the title bar scrolls the page back to the top.
        getTitleBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // isSelf stays false for a guest; with a login it becomes true only when the extra id
        // equals the account's id, e.g. extra "42" and account id "42". Until loadData succeeds,
        // account is the logged-in user's own account.
        isSelf = false;
        if (AccountManager.getInstance().isLoggedIn()) {
            account = AccountManager.getInstance().getAccount();
            token = account.getToken();
            isSelf = TextUtils.equals(userId, account.getUser_id());
        }

        // Other users' pages get a different default cover and lose the account creation time row.
        if (!isSelf) {
            backgroundImage.setImageResource(R.mipmap.bg_cover_normal2);
            createTimeButton.setVisibility(View.GONE);
        } else {
            backgroundImage.setImageResource(R.mipmap.bg_cover_normal1);
        }

        // The video badge opens the viewed account's verification video only for the page owner or
        // a viewer whose own video_check is 1; other logged-in viewers get a prompt that they have
        // not passed video verification, and guests get nothing.
        videoAuthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AccountManager.getInstance().isLoggedIn()) {
                    Account account = AccountManager.getInstance().getAccount();
                    if (TextUtils.equals(account.getUser_id(), userId) || account.getVideo_check() == 1) {
                        // The preview item is built from the viewed account's auth fields, not
                        // from the viewer's account read just above, and uses type 2.
                        ImageInfo info = new ImageInfo(MyInfoActivity.this.account.getAuth_id(), MyInfoActivity.this.account.getAuth_video(),
                                MyInfoActivity.this.account.getAuth_video_znum(), 2);
                        openPreview(info, true);
                    }
                    else {
                        PromptDialog dialog = new PromptDialog("提示", "您暂时未通过视频验证，无法查看ta");
                        dialog.setCancelEnabled(false);
                        dialog.show(getSupportFragmentManager());
                    }
                }
            }
        });
        // The new checked state is posted right away; the label beside it changes only after the
        // server accepts it.
        meetStatusCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMeetStatus(meetStatusCheck.isChecked() ? 1 : 0);
            }
        });
    }

    /**
     * Offers the income options and saves the chosen one at once. Wheel positions map to stored
     * codes as position+1, except position 7, which stores 127; bindAccountInfo reverses this,
     * e.g. position 2 stores "3" and "3" later shows option 2.
     */
    private void showIncomePicker() {

        YearPickerDialog incomePicker = new YearPickerDialog(AppConfigUtil.getIncomeOptions(), "");
        incomePicker.setWheelItemSelectListener(new WheelItemSelectListener() {
            @Override
            public void onItemSelected(WheelView wheelView, final int position) {
                // The wheel may report after the activity began finishing; nothing is sent then.
                if (!isFinishing()) {
                    if (position == 7) {
                        pickedIncome = 127;
                    } else {
                        pickedIncome = position + 1;
                    }
                    if (pickedIncome != -1) {
                        final RequestParams params = new RequestParams();
                        params.put("income", pickedIncome + "");
                        submitChanges(params, new ResponseCallback2() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object response) {
                                // The row and the account change only on server success;
                                // updateCompletion then folds the new income into the score.
                                incomeButton.setContentText(AppConfigUtil.getIncomeOptions()[position]);
                                account.setIncome(pickedIncome + "");
                                updateCompletion();
                            }
                        });
                    } else {
                        ToastUtils2.showMessage("收入不能为空！");
                    }
                }
            }
        });

        if (!isFinishing()) {
            incomePicker.show(getSupportFragmentManager());
        }

        // Gravity and the starting value are applied after show; the wheel starts on the row's
        // displayed text.
        incomePicker.setGravity(Gravity.CENTER);
        incomePicker.setCurrentValue(incomeButton.getContentText());
    }
    /**
     * Lets the user pick a sex, asks for confirmation with a dialog warning that sex can be
     * changed only once, and sends position+1, so the first option stores 1 and the second 2.
     */
    private void showSexPicker() {

        YearPickerDialog sexPicker = new YearPickerDialog(AppConfigUtil.getGenderOptions(), "");
        sexPicker.setWheelItemSelectListener(new WheelItemSelectListener() {
            @Override
            public void onItemSelected(WheelView wheelView, final int position) {
                AlertDialogFragment fragment = new AlertDialogFragment("为保证真实性，性别只能修改一\n次，请谨慎选择");
                fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        if (!isFinishing()) {
                            if (position != -1) {
                                final RequestParams params = new RequestParams();
                                params.put("sex", (position+1) + "");
                                submitChanges(params, new ResponseCallback2() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(Object response) {
                                        // Sex code 1 shows 男 as hint, 2 shows 女, and anything else
                                        // shows 未填写.
                                        sexButton.setContentText(AppConfigUtil.getGenderOptions()[position]);
                                        account.setSex(position+1);
                                        if (account.getSex() == 1){
                                            sexButton.setHint("男");
                                        }else if(account.getSex() == 2){
                                            sexButton.setHint("女");
                                        }else{
                                            sexButton.setHint("未填写");
                                        }
                                        // After a successful change the row loses its arrow and
                                        // click listener, so this page allows no second change;
                                        // setSelfMode applies the same lock whenever change_sex is
                                        // not 1.
                                        sexButton.setArrowVisibility(View.GONE);
                                        sexButton.setOnClickListener(null);
                                    }
                                });

                            } else {
                                ToastUtils2.showMessage("性别不能为空！");
                            }
                        }
                    }
                });
                if (!isFinishing()) {
                    fragment.show(getSupportFragmentManager());
                }
            }
        });

        if (!isFinishing()) {
            sexPicker.show(getSupportFragmentManager());
        }

        sexPicker.setGravity(Gravity.CENTER);
        sexPicker.setCurrentValue(sexButton.getContentText());

    }

    /**
     * Weight picker over options starting at 30 with a kg suffix. A stored "0" means unset, so the
     * wheel starts at 60kg for sex 1 and 45kg otherwise; a set value starts the wheel on the row's
     * text.
     */
    private void showWeightPicker() {

        YearPickerDialog weightPicker = new YearPickerDialog(AppConfigUtil.getNumberOptionsFrom30(), "kg");
        if (TextUtils.equals("0", account.getWeight())) {
            if (account.getSex() == 1) {
                weightPicker.setCurrentValue("60kg");
            } else {
                weightPicker.setCurrentValue("45kg");
            }
        } else {
            weightPicker.setCurrentValue(weightButton.getContentText());
        }

        weightPicker.setWheelItemSelectListener(new WheelItemSelectListener() {
            @Override
            public void onItemSelected(WheelView wheelView, final int position) {
                if (!isFinishing()) {
                    // The wheel position indexes the option array directly; that array entry is
                    // what is sent and stored, without the kg suffix, while the row adds it.
                    pickedWeight = position;
                    if (pickedWeight != -1) {
                        final RequestParams params = new RequestParams();
                        params.put("weight", AppConfigUtil.getNumberOptionsFrom30()[pickedWeight]);
                        submitChanges(params, new ResponseCallback2() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object response) {
                                weightButton.setContentText(AppConfigUtil.getNumberOptionsFrom30()[position] + "kg");
                                account.setWeight(AppConfigUtil.getNumberOptionsFrom30()[pickedWeight]);
                                updateCompletion();
                            }
                        });
                    } else {
                        ToastUtils2.showMessage("体重不能为空！");
                    }
                }
            }
        });

        if (!isFinishing()) {
            weightPicker.show(getSupportFragmentManager());
        }

        weightPicker.setGravity(Gravity.CENTER);
    }

    /**
     * Height picker built like the weight picker: options starting at 100, a cm suffix, and
     * starting values of 180cm for sex 1 and 160cm otherwise when the stored value is "0".
     */
    private void showStaturePicker() {

        YearPickerDialog staturePicker = new YearPickerDialog(AppConfigUtil.getNumberOptionsFrom100(), "cm");
        if (TextUtils.equals("0", account.getStature())) {
            if (account.getSex() == 1) {
                staturePicker.setCurrentValue("180cm");
            } else {
                staturePicker.setCurrentValue("160cm");
            }
        } else {
            staturePicker.setCurrentValue(heightButton.getContentText());
        }

        staturePicker.setWheelItemSelectListener(new WheelItemSelectListener() {
            @Override
            public void onItemSelected(WheelView wheelView, final int position) {

                if (!isFinishing()) {
                    pickedStature = position;
                    if (pickedStature != -1) {
                        final RequestParams params = new RequestParams();
                        params.put("stature", AppConfigUtil.getNumberOptionsFrom100()[pickedStature]);
                        submitChanges(params, new ResponseCallback2() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object response) {
                                account.setStature(AppConfigUtil.getNumberOptionsFrom100()[position] + "");
                                heightButton.setContentText(AppConfigUtil.getNumberOptionsFrom100()[position] + "cm");
                                updateCompletion();
                            }
                        });
                    } else {
                        ToastUtils2.showMessage("身高不能为空！");
                    }
                }
            }
        });

        if (!isFinishing()) {
            staturePicker.show(getSupportFragmentManager());
        }

        staturePicker.setGravity(Gravity.CENTER);
    }

    /**
     * Marriage-status picker; positions map to stored codes as position+1, except position 5,
     * which stores 127.
     */
    private void showEmotionPicker() {

        YearPickerDialog emotionPicker = new YearPickerDialog(AppConfigUtil.getMarriageStatusOptions(), "");
        emotionPicker.setWheelItemSelectListener(new WheelItemSelectListener() {
            @Override
            public void onItemSelected(WheelView wheelView, final int position) {
                if (!isFinishing()) {
                    if (position == 5) {
                        pickedEmotion = 127;
                    } else {
                        pickedEmotion = position + 1;
                    }

                    // When the account's has_blind is 1 and the new code is anything other than 1,
                    // 4 or 127, the user must confirm a warning that the change deletes their
                    // matchmaking listing; otherwise the value is saved without asking.
                    if (!isFinishing() || !ObjectUtils.isNull(account)) {
                        if (account.getHas_blind() == 1){
                            if (pickedEmotion != 1 && pickedEmotion != 4 && pickedEmotion != 127){
                                AlertDialogFragment fragment = new AlertDialogFragment("现在修改情感状态，会导致您的征婚活动被删除，是否确定修改？");
                                fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog) {
                                        saveEmotion(position, pickedEmotion);
                                    }
                                });
                                fragment.show(getSupportFragmentManager());
                            }else{
                                saveEmotion(position, pickedEmotion);
                            }
                        }else{
                            saveEmotion(position, pickedEmotion);
                        }
                    }
                }
            }
        });

        if (!isFinishing()) {
            emotionPicker.show(getSupportFragmentManager());
        }
        emotionPicker.setGravity(Gravity.CENTER);
        emotionPicker.setCurrentValue(emotionButton.getContentText());
    }

    /**
     * Posts pickedEmotion as the emotion code and uses position only to choose the label shown in
     * the row after success.
     */
    private void saveEmotion(final int position, int emotion) {
        if (pickedEmotion != -1) {
            final RequestParams params = new RequestParams();
            params.put("emotion", pickedEmotion + "");
            submitChanges(params, new ResponseCallback2() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object response) {
                    emotionButton.setContentText(AppConfigUtil.getMarriageStatusOptions()[position]);
                    account.setEmotion(pickedEmotion);
                    updateCompletion();
                }

                @Override
                public void onError(Throwable e, int errorNo, String strMsg) {

                    super.onError(e, errorNo, strMsg);
                    // If the raw response carries code 150, its msg is shown in a dialog; with no
                    // JSON body the error text is toasted. submitChanges has already toasted
                    // strMsg before this runs.
                    if (ObjectUtils.isNotNull(responseHolder)) {
                        JSONObject object = responseHolder.getJsonObject();
                        if (object != null) {
                            int code = object.optInt("code", -1);
                            if (code == 150) {
                                String message = object.optString("msg");
                                showMessageDialog(message);
                            }
                        } else {
                            ToastUtils2.showMessage(strMsg);
                        }
                    }
                }
            });
        } else {
            ToastUtils2.showMessage("情感不能为空！");
        }
    }

    private void showMessageDialog(String message) {
        if (!isFinishing()) {
            PromptDialog dialog = new PromptDialog(message);
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Date popup limited to 1930 through the current year and opened at birthdayCalendar. A picked
     * date is sent as yyyyMMdd, e.g. 7 March 1995 becomes "19950307", and shown as 1995年03月07日
     * once the server accepts it.
     */
    private void showBirthdayPicker() {
        TimePopupWindow birthdayPicker = new TimePopupWindow(MyInfoActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        birthdayPicker.setRange(minBirthYear, Calendar.getInstance().get(Calendar.YEAR));
        birthdayPicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(final Date date) {
                // Created on demand and moved to each picked date, so the next popup opens where
                // the last one ended.
                if (birthdayCalendar == null) {
                    birthdayCalendar = Calendar.getInstance();
                }
                birthdayCalendar.setTime(date);
                birthdayText = DateUtils.format(date, "yyyyMMdd");
                if (!TextUtils.isEmpty(birthdayText)) {
                    final RequestParams params = new RequestParams();
                    params.put("birthday", birthdayText);
                    submitChanges(params, new ResponseCallback2() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(Object response) {
                            // The row shows the yyyy年MM月dd日 pattern while the account keeps the
                            // yyyyMMdd text that was sent.
                            birthdayButton.setContentText(DateUtils.format(date, "yyyy年MM月dd日"));
                            account.setBirthday(birthdayText);
                            updateCompletion();
                        }
                    });
                } else {
                    ToastUtils2.showMessage("生日不能为空！");
                }
            }
        });
        birthdayPicker.showAtLocation(birthdayButton, Gravity.CENTER, 0, 0, birthdayCalendar);
    }

    /**
     * Inline dialog editor for the signature, limited to 15 characters; the text is sent as typed,
     * with no check for an empty value.
     */
    private void showSignEditor() {
        final AlertDialogFragment dialog = new AlertDialogFragment("修改签名", account.getSigner());
        dialog.setInputMode(true);
        dialog.setMaxLength(15);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                // The input is read only while the dialog fragment is still attached.
                if (dialog.isAdded()) {
                    final String signText = dialog.getInput();
                    final RequestParams params = new RequestParams();
                    params.put("signer", signText);
                    submitChanges(params, new ResponseCallback2() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(Object response) {
                            signButton.setContentText(signText);
                            account.setSigner(signText);
                        }
                    });
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        if (!isFinishing()) {
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Nickname editor: the input is trimmed and an empty result is refused with a toast, e.g. "  "
     * is rejected while " ab " is sent as "ab".
     */
    private void showNicknameEditor() {
        final AlertDialogFragment dialog = new AlertDialogFragment("修改昵称", account.getUser_nickname());
        dialog.setInputMode(true);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                if (dialog.isAdded()) {
                    final String nickname = dialog.getInput().trim();
                    if (!TextUtils.isEmpty(nickname)) {
                        final RequestParams params = new RequestParams();
                        params.put("user_nickname", nickname);
                        submitChanges(params, new ResponseCallback2() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object response) {
                                nicknameButton.setContentText(nickname);
                                setTitle(nickname);
                                account.setUser_nickname(nickname);
                                // Besides this page's account, the stored login account gets the
                                // new nickname and is saved; on this editable page both describe
                                // the same user.
                                if (ObjectUtils.isNotNull(AccountManager.getInstance().getAccount())) {
                                    Account account = AccountManager.getInstance().getAccount();
                                    account.setUser_nickname(nickname);
                                    AccountManager.getInstance().saveAccount(account);
                                }
                            }
                        });
                    } else {
                        ToastUtils2.showMessage("昵称不能为空！");
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        if (!isFinishing()) {
            dialog.show(getSupportFragmentManager());
        }
    }

    private void selectCity() {
        startCitySelect(REQUEST_SELECT_CITY);
    }

    /**
     * The signature editor's answer comes back with result code 456 and is handled by that code in
     * onActivityResult, not by REQUEST_EDIT_SIGN.
     */
    public static final int REQUEST_SELECT_CITY = 201;
    public static final int REQUEST_SELECT_HOME_AREA = 202;
    public static final int REQUEST_EDIT_SIGN = 203;

    /**
     * Both area rows open SelectCityActivity; the request code lets onActivityResult tell the
     * current area from the home area.
     */
    private void startCitySelect(int requestCode) {
        Intent intent = new Intent(this, SelectCityActivity.class);
        startActivityForResult(intent, requestCode);
    }

    private void selectHomeArea() {
        startCitySelect(REQUEST_SELECT_HOME_AREA);
    }

    /**
     * Mounts an InterestFragment for the loaded profile into flInterestTag, replacing the previous
     * one on each reload, and keeps the account's interests and the completion score in step with
     * edits made inside it.
     */
    private void loadInterestTags() {

        if (!isFinishing()) {
            // account is already the loaded profile here, so its interests and match count
            // describe the viewed user.
            interestFragment = new InterestFragment(userId, account.getInterest());
            interestFragment.setSameInterestCount(account.getInterist_match_count());
            interestFragment.setTargetUserId(account.getUser_id());
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The manager may already be torn down when a late response arrives; the commit is
            // skipped then. commitAllowingStateLoss lets the commit happen even after state was
            // saved.
            if (!fragmentManager.isDestroyed()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.flInterestTag, interestFragment);
                ft.commitAllowingStateLoss();
            }
            interestFragment.setListener(new InterestFragment.InterestChangeListener() {
                @Override
                public void onInterestChanged(List<List<InteretList>> interests) {
                    account.setInterest(interests);
                    updateCompletion();
                }
            });

        }
    }


    /**
     * Shows or hides the moment preview. The first call creates DynamicPreviewFragment under its
     * class-name tag; later calls find it by that tag and only hand it the new entity.
     */
    private void showDynamicPreview(DynamicPreviewInfoRespEntity entity) {
        if (!isFinishing()) {
            if (ObjectUtils.isNull(entity)) {
                findViewById(R.id.frl_dynamic_other_activity).setVisibility(View.GONE);
            } else {
                findViewById(R.id.frl_dynamic_other_activity).setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment f = fragmentManager.findFragmentByTag(DynamicPreviewFragment.class.getName());
                if (ObjectUtils.isNull(f)){
                    FragmentTransaction ft = fragmentManager.beginTransaction();

                    Bundle bundle = new Bundle();
                    // userId is parsed as an integer; a non-numeric id leaves the entity's user_id
                    // unchanged and the exception is only printed.
                    try {
                        entity.setUser_id(Integer.valueOf(userId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putParcelable("DYNAMIC_PREVIEW_INFO_ENTITY", entity);
                    ft.replace(R.id.frl_dynamic_other_activity,
                            Fragment.instantiate(this, DynamicPreviewFragment.class.getName(), bundle),
                            DynamicPreviewFragment.class.getName());
                    ft.commitAllowingStateLoss();
                }else{
                    DynamicPreviewFragment topicFm = (DynamicPreviewFragment)f;
                    topicFm.setPreviewInfo(entity);
                }

            }
        }
    }

    /**
     * Same create-or-update pattern for the topic list, hidden for a null or empty list; a new
     * fragment also receives isSelf and the account's show_topic flag.
     */
    private void showTopicList(ArrayList<SquareTopicRespEntity> list) {
        if (!isFinishing()) {
            if (ObjectUtils.isNull(list) || list.size() == 0) {
                findViewById(R.id.frl_topic_list).setVisibility(View.GONE);
            } else {
                findViewById(R.id.frl_topic_list).setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment f = fragmentManager.findFragmentByTag(TopicRelatedFragment.class.getName());
                if (ObjectUtils.isNull(f)){
                    FragmentTransaction ft = fragmentManager.beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("TOPIC_RELATED_CREATE_ENTITY", list);
                    bundle.putBoolean("TOPIC_RELATED_CREATE_IS_SELF", isSelf);
                    bundle.putInt("TOPIC_RELATED_CREATE_SHOW_TOPIC", account.getShow_topic());

                    ft.replace(R.id.frl_topic_list,
                            Fragment.instantiate(this, TopicRelatedFragment.class.getName(), bundle),
                            TopicRelatedFragment.class.getName());
                    ft.commitAllowingStateLoss();
                }else{
                    TopicRelatedFragment topicFm = (TopicRelatedFragment)f;
                    topicFm.setTopicList(list);
                }
            }
        }
    }

    /**
     * The live card is shown only when show_live_card is 1 and live_list has at least one entry;
     * the whole account is passed to the fragment.
     */
    private void showLivingCard(Account account) {
        if (!isFinishing()) {
            if (account.getShow_live_card() == 1 && ObjectUtils.isNotNull(account.getLive_list()) && account.getLive_list().size() > 0) {
                findViewById(R.id.frl_living_other_activity).setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment f = fragmentManager.findFragmentByTag(LiveRelatedInfoFragment.class.getName());
                if (ObjectUtils.isNull(f)) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PREVIEW_ACCOUNT_INFO_ENTITY", account);
                    bundle.putBoolean("TOPIC_RELATED_CREATE_IS_SELF", isSelf);

                    ft.replace(R.id.frl_living_other_activity,
                            Fragment.instantiate(this, LiveRelatedInfoFragment.class.getName(), bundle),
                            LiveRelatedInfoFragment.class.getName());
                    ft.commitAllowingStateLoss();
                } else {
                    LiveRelatedInfoFragment topicFm = (LiveRelatedInfoFragment) f;
                    topicFm.setAccount(account);
                }

            } else {
                findViewById(R.id.frl_living_other_activity).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The club card is shown whenever club_list is non-empty and reuses its fragment by tag the
     * same way.
     */
    private void showClubCard(Account account) {
        if (!isFinishing()) {
            if (ObjectUtils.isNotNull(account.getClub_list()) && account.getClub_list().size() > 0) {
                findViewById(R.id.frl_club_list).setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment f = fragmentManager.findFragmentByTag(ClubRelatedInfoFragment.class.getName());
                if (ObjectUtils.isNull(f)) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PREVIEW_ACCOUNT_INFO_ENTITY", account);
                    bundle.putBoolean("TOPIC_RELATED_CREATE_IS_SELF", isSelf);

                    ft.replace(R.id.frl_club_list,
                            Fragment.instantiate(this, ClubRelatedInfoFragment.class.getName(), bundle),
                            ClubRelatedInfoFragment.class.getName());
                    ft.commitAllowingStateLoss();
                } else {
                    ClubRelatedInfoFragment topicFm = (ClubRelatedInfoFragment) f;
                    topicFm.setAccount(account);
                }

            } else {
                findViewById(R.id.frl_club_list).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Click dispatch for the ids registered in initViews; the base class's onClick runs first.
     */
    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_check:
                if (!ObjectUtils.isNull(account)) {
                    // Opens identity validation with the account's three check flags and its
                    // score.
                    IdentityNavigator.openIdentityValidate(this, userId, account.getVideo_check(), account.getIdentity_check(), account.getZhima_check(), account.getZhima_score());
                }
                break;

            // For a logged-in viewer, a non-friend opens the add-friend dialog unless black_status
            // is 1, while a friend goes straight to private chat.
            case R.id.add_friend_activity_personal_data:
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (account.getIs_friend() == 0) {
                        if (account.getBlack_status() != 1){
                            showAddFriendDialog();
                        }else{
                            ToastUtils2.showMessage("该用户您已拉黑，请先移除才能添加");
                        }

                    } else {
                        IMManager.getInstance().startPrivateChat(this,
                                userId, account.getUser_nickname(), account.getUser_pic());
                    }
                } else {
                    ToastUtils2.showMessage("未登录");
                }
                break;
            // The invite button needs a login and then lets the viewer choose a meeting for this
            // contact.
            case R.id.tv_invite_activity_personal_data:
                if (AccountManager.getInstance().isLoggedIn()) {
                    openChat();
                } else {
                    ToastUtils2.showMessage("未登录");
                }
                break;

            default:
                break;
        }
    }

    /**
     * The request targets the viewed account's id.
     */
    public void showAddFriendDialog() {
        AddFriendDialog fragment = new AddFriendDialog(account.getUser_id());
        fragment.setCanceledOnTouchOutside(true);
        fragment.show(getSupportFragmentManager());
    }

    /**
     * Stores the friendship flag and the friend-request status under fixed preference keys, then
     * opens the private chat.
     */
    public static void openFriendChat(Context context, boolean isFriend, String userId, String userPic, String nickname, int friendReqStatus) {
        Log.e("MyInfo", "isFriend == " + isFriend + " == friendReq == " + friendReqStatus);
        PrefsReflector.putValue("is_my_friend", "is_my_friend", isFriend);
        PrefsReflector.putValue("friendReqStatus", "friendReqStatus", friendReqStatus);
        IMManager.getInstance().startPrivateChat(context, userId, nickname, userPic);
    }

    /**
     * Builds a contact from the viewed account's id and picture and hands it to MeetingLauncher to
     * choose a meeting.
     */
    private void openChat() {
        ContactEntity chatContact = new ContactEntity();
        chatContact.setUserId(account.getUser_id());
        chatContact.setUserPic(account.getUser_pic());
        MeetingLauncher.chooseMeetingForContact(this, chatContact, 3);
    }

    /**
     * Builds the title bar's more menu for another user's page: report, delete friend only while
     * is_friend is 1, and a blacklist entry whose label and action follow black_status.
     */
    private void showMoreMenu(View anchor) {
        View more = LayoutInflater.from(this).inflate(R.layout.popup_my_info_more, null);
        more.findViewById(R.id.tvReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportUser();
                morePopup.dismiss();
            }
        });
        deleteFriendView = more.findViewById(R.id.tvDeleteFriend);
        if (account.getIs_friend() == 1) {
            deleteFriendView.setVisibility(View.VISIBLE);
            deleteFriendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteFriend();
                    morePopup.dismiss();
                }
            });
        } else {
            deleteFriendView.setVisibility(View.GONE);
        }
        TextView tvAddToBlacklist = more.findViewById(R.id.tvBlackList);
        if (account.getBlack_status() == 1) {
            tvAddToBlacklist.setText("移除黑名单");
        } else {
            tvAddToBlacklist.setText("加入黑名单");
        }
        tvAddToBlacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before branching; black_status is read at click time, and
                // the menu is rebuilt on each open, so a removal done on this page flips the next
                // menu's entry.
                morePopup.dismiss();
                if (account.getBlack_status() == 1) {
                    removeFromBlacklist(userId);
                } else {
                    confirmBlacklist();
                }
            }
        });
        morePopup = EditFriendActivity.showPopup(this, more, anchor);
    }

    /**
     * On success only black_status is reset in memory; the page is not reloaded.
     */
    private void removeFromBlacklist(String blackUserId) {
        RequestParams params = ApiConfig.commonParams(this);
        params.put("blacklist_user_id", blackUserId);
        final PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(this, response);
        client.post(HttpClient.buildUrl(ApiConfig.BLACKLIST_REMOVE, ApiConfig.commonParams(this)), params,
                new ResponseCallback2<Object>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object response2) {
                        account.setBlack_status(0);
                        ToastUtils2.showMessageRes(R.string.delete_success);
                    }

                    @Override
                    public void onError(Throwable e, int errorNo, String strMsg) {
                        ToastUtils2.showMessage(strMsg);
                    }
                });
    }

    /**
     * Shows a progress dialog, posts the friend id as JSON, and on success removes the contact
     * from GroupContactManager and closes this page; an error code only dismisses the dialog.
     */
    private void deleteFriend(final String friendUserId) {
        loadingDialog = new ProgressDialog();
        loadingDialog.show(getSupportFragmentManager());
        JSONObject params = new JSONObject();
        try {
            params.put("friend_user_id", friendUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig.DELETE_FRIEND, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                GroupContactManager.getInstance().removeContact(friendUserId);
                ToastUtils3.show("删除成功");
                loadingDialog.dismissAllowingStateLoss();
                finish();
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                loadingDialog.dismissAllowingStateLoss();
                return false;
            }
        });
    }

    /**
     * Same flow for blacklisting: a non-null success response also removes the contact and closes
     * the page, while a null one only shows the success toast.
     */
    private void addToBlacklist(final String blackUserId) {
        loadingDialog = new ProgressDialog();
        loadingDialog.show(getSupportFragmentManager());
        JSONObject params = new JSONObject();
        try {
            params.put("blacklist_user_id", blackUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig.ADD_BLACKLIST, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                loadingDialog.dismissAllowingStateLoss();
                if (ObjectUtils.isNotNull(response)) {
                    ToastUtils3.show("加入黑名单成功");
                    GroupContactManager.getInstance().removeContact(blackUserId);
                    finish();
                } else {
                    ToastUtils3.show("加入黑名单成功");
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                ToastUtils3.show("加入黑名单失败");
                loadingDialog.dismissAllowingStateLoss();
                return false;
            }
        });
    }

    /**
     * The viewed id is passed for both id arguments.
     */
    private void reportUser() {
        ReportLauncher.launch(this, userId, userId, 1);
    }

    /**
     * Reads the preview extras, builds the four-column media grid and its click routing, registers
     * the friend receiver, and starts the first load through refreshData.
     */
    private void initData() {

        selectedMediaType = getIntent().getIntExtra(EXTRA_SELECT_MEDIA_TYPE, -1);
        selectedMediaUrl = getIntent().getStringExtra(EXTRA_SELECT_MEDIA_URL);
        // isSelf must already be set here, since the adapter receives it at construction.
        mediaAdapter = new ImageUploadAdapter(this, new ArrayList<ImageInfo>(), isSelf);
        pictureRecyclerView.setAdapter(mediaAdapter);
        pictureRecyclerView.setLayoutManager(new MyGridLayoutManager(this, 4, pictureRecyclerView, mediaAdapter));
        mediaAdapter.setOnItemClickListener(new ImageUploadAdapter.ItemClickListener() {
            @Override
            public void onClick(View v, int position, int type) {

                // Every media tap first requires a network connection.
                if (!NetworkUtils.isNetworkAvailable(MyInfoActivity.this)) {
                    ToastUtils2.showMessage("网络不可用");
                } else {

                    // The tapped position is stored before branching so every later dialog action
                    // works on this item.
                    selectedMediaIndex = position;
                    if (isSelf) {
                        // Item types: 1 is the avatar slot, 2 a video, 3 opens the add-media
                        // choices, 4 an uploaded image. The matching uploadType is set before each
                        // dialog opens; the add-media choices set it per option.
                        switch (type) {
                            case 1:

                                uploadType = CODE_1;
                                ImageInfo info = mediaAdapter.getItems().get(position);
                                showMediaOptions(info);
                                break;
                            case 2:

                                uploadType = CODE_2;
                                showVideoDialog();
                                break;
                            case 3:

                                showTakeImageDialog();
                                break;
                            case 4:

                                uploadType = CODE_3;
                                showPhotoDialog();
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Other users' pages only preview the tapped item.
                        previewMedia();
                    }
                }
            }
        });
        registerAddFriendReceiver();
        refreshData();
    }

    /**
     * An account without user_pic gets options leading to pickImage or takePhoto; one with a
     * picture gets previewMedia, setCoverImage or pickImage.
     */
    private void showMediaOptions(ImageInfo info) {

        if (TextUtils.isEmpty(account.getUser_pic())) {
            showNoImageDialog();
        } else {
            showImagesDialog();
        }
    }

    /**
     * Item 0 picks from the gallery, item 1 shoots with the camera; uploadType keeps the CODE_1
     * value set on tap, so both results are handled as the avatar.
     */
    private void showNoImageDialog() {
        List<String> options = Arrays.asList(getResources().getStringArray(R.array.CheckNoImages));
        final ListDialog dialog = createOptionsDialog(options);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        pickImage();
                        break;
                    case 1:
                        takePhoto();
                        break;
                    default:
                        break;
                }

                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Add-media choices: item 0 picks gallery images, items 1 and 2 record or pick a video; each
     * sets uploadType before launching so the result uploads with the right server type.
     */
    private void showTakeImageDialog() {
        List<String> options = Arrays.asList(getResources().getStringArray(R.array.CheckTakeImages));
        final ListDialog dialog = createOptionsDialog(options);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:

                        uploadType = CODE_3;
                        pickImage();
                        break;
                    case 1:

                        uploadType = CODE_2;
                        recordVideo();
                        break;
                    case 2:

                        uploadType = CODE_2;
                        pickVideo();
                        break;
                    default:
                        break;
                }

                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Video item actions: preview, or delete the tapped item with server type "2".
     */
    private void showVideoDialog() {
        List<String> options = Arrays.asList(getResources().getStringArray(R.array.CheckVideo));
        final ListDialog dialog = createOptionsDialog(options);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        previewMedia();
                        break;
                    case 1:
                        deleteMedia(mediaAdapter.getItems().get(selectedMediaIndex).getFid(), "2");
                        break;
                    default:
                        break;
                }

                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Opens the preview dialog on all media items and selects the one at selectedMediaIndex by its
     * fid.
     */
    private void previewMedia() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.isDestroyed()) {
            MediaZanDialog dialog = new MediaZanDialog(account);
            dialog.show(fragmentManager);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setImages(mediaAdapter.getItems());
            dialog.selectImageByFid(mediaAdapter.getItems().get(selectedMediaIndex).getFid());
        }
    }


    /**
     * Same dialog positioned by index instead of fid; used for the preview requested through the
     * launch extras.
     */
    private void previewMediaAt(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.isDestroyed()) {
            MediaZanDialog dialog = new MediaZanDialog(account);
            dialog.show(fragmentManager);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setImages(mediaAdapter.getItems());
            dialog.setPosition(index);
        }
    }

    /**
     * Single-item preview used by the verification-video badge.
     */
    private void openPreview(ImageInfo info, boolean videoMode) {
        MediaZanDialog dialog = new MediaZanDialog(account);
        dialog.show(getSupportFragmentManager());
        dialog.setCanceledOnTouchOutside(true);
        dialog.addImage(info);
        dialog.setVideoMode(videoMode);
    }


    private void recordVideo() {
        RecordLauncher.startRecord(this, CODE_8);
    }

    /**
     * Image item actions: set as cover, preview, or delete the tapped item with server type "1".
     */
    private void showPhotoDialog() {
        List<String> options = Arrays.asList(getResources().getStringArray(R.array.CheckPhoto));
        final ListDialog dialog = createOptionsDialog(options);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        setCoverImage();
                        break;
                    case 1:
                        previewMedia();
                        break;
                    case 2:
                        deleteMedia(mediaAdapter.getItems().get(selectedMediaIndex).getFid(), "1");
                        break;
                    default:
                        break;
                }

                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Avatar actions when a picture exists: preview, set as cover, or pick a replacement through
     * the cropping gallery.
     */
    private void showImagesDialog() {
        List<String> options = Arrays.asList(getResources().getStringArray(R.array.CheckImages));
        final ListDialog dialog = createOptionsDialog(options);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        previewMedia();
                        break;
                    case 1:
                        setCoverImage();
                        break;
                    case 2:
                        pickImage();
                        break;
                    default:
                        break;
                }

                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Shows the list at once and returns it so the caller can attach the item listener; each
     * listener dismisses the dialog after acting.
     */
    private ListDialog createOptionsDialog(List<String> options) {
        ListDialog dialog = new ListDialog();
        dialog.setItems(options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show(getSupportFragmentManager());
        return dialog;
    }

    /**
     * The avatar slot uses the cropping gallery; other images use the multi-select gallery,
     * passing 20 minus the current item count, e.g. 7 items give 13.
     */
    private void pickImage() {
        if (uploadType == CODE_1) {

            ImagePicker.openGalleryWithCrop(this, 100, 640, 640, 100, true, 3);
        } else {

            ImagePicker.openGallery(this, 20 - mediaAdapter.getItems().size(), 0, 100, 4);
        }
    }

    /**
     * Lets any app return a video; the result arrives under CODE_7.
     */
    private void pickVideo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, CODE_7);
    }

    /**
     * Deletes one media item by fid and server type, then updates local state by uploadType: the
     * avatar clears its fields, images and videos are removed from the list at selectedMediaIndex,
     * and the background fields are cleared and the cover reloaded.
     */
    private void deleteMedia(String fid, String type) {
        loadingDialog = new ProgressDialog();
        loadingDialog.show(getSupportFragmentManager());
        RequestParams params = new RequestParams();
        params.put("fid", fid);
        params.put("type", type);
        final PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(this, response);
        client.post(HttpClient.buildUrl(ApiConfig.MEDIA_DELETE, ApiConfig.commonParams(this)), params, new StatusCallback<Object>(this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                if (uploadType == CODE_1) {

                    // Only the avatar's path, znum and fid are cleared in memory; the grid slot is
                    // left in place.
                    account.setUser_pic("");
                    account.setFavicon_image_znum(0);
                    account.setFavicon_image_id("");

                } else if (uploadType == CODE_3) {

                    mediaAdapter.getItems().remove(selectedMediaIndex);
                    mediaAdapter.notifyItemRemoved(selectedMediaIndex);
                    // Rebinding the following range lets the later items pick up their shifted
                    // positions after the removal.
                    mediaAdapter.notifyItemRangeChanged(selectedMediaIndex, mediaAdapter.getItemCount());
                    updateCompletion();

                } else if (uploadType == CODE_2) {

                    mediaAdapter.getItems().remove(selectedMediaIndex);
                    mediaAdapter.notifyItemRemoved(selectedMediaIndex);
                    mediaAdapter.notifyItemRangeChanged(selectedMediaIndex, mediaAdapter.getItemCount());
                    updateCompletion();

                } else if (uploadType == CODE_4) {

                    account.setBack_image_id("");
                    account.setBack_pic("");
                    ImageLoader2.with(MyInfoActivity.this).load(account.getBack_pic()).asBitmap().placeholder(R.mipmap.bg_cover_normal2).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
                            backgroundImage.setImageBitmap(resource);
                        }
                    });
                }

                if (!loadingDialog.isHidden()) {
                    loadingDialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onError(Throwable e, int errorNo, String strMsg) {
                super.onError(e, errorNo, strMsg);
                ToastUtils2.showMessage(strMsg);

                if (!loadingDialog.isHidden()) {
                    loadingDialog.dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Handles every returned result. OK or 101 means a picked or captured medium to upload with
     * params chosen by uploadType; 123 carries a city from SelectCityActivity; 7 reloads; 456
     * carries an edited signature.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK || resultCode == 101) {

            HashMap<String, String> params = new HashMap<>();
            // Server type and up_mod follow uploadType; the avatar and the background also send
            // the fid of their current file.
            if (uploadType == CODE_1) {
                params.put("type", "12");
                params.put("up_mod", "1");
                params.put("fid", account.getFavicon_image_id());

            } else if (uploadType == CODE_3) {
                params.put("type", "13");
                params.put("up_mod", "1");

            } else if (uploadType == CODE_2) {
                params.put("type", "3");
                params.put("up_mod", "3");

            } else if (uploadType == CODE_4) {
                params.put("type", "17");
                params.put("up_mod", "1");
                params.put("fid", account.getBack_image_id());
            }

            // Final because the gallery branch's Handler appends the compressed files to it later.
            final List<File> files = new ArrayList<File>();

            File file;
            switch (requestCode) {

                // Camera result: for the avatar the capture goes to cropImage and the upload waits
                // for the CODE_9 result; other captures are compressed through loadCompressedFile
                // with 320 and 320.
                case CODE_6:
                    if (!TextUtils.isEmpty(photoPath)) {
                        file = new File(photoPath);
                        if (uploadType == CODE_1) {
                            cropImage(file);
                            return;
                        }
                        files.add(BitmapUtils.loadCompressedFile(file, 320, 320));
                    }
                    break;
                case CODE_9:
                    // The crop activity returns the bitmap in the data extra; it is written over
                    // photoPath and that file is uploaded.
                    Bitmap cropped = intent != null ? (Bitmap) intent.getParcelableExtra("data") : null;
                    if (cropped != null && !TextUtils.isEmpty(photoPath)
                            && BitmapUtils.saveBitmap(cropped, photoPath, false)) {
                        files.add(new File(photoPath));
                    }
                    break;
                case CODE_7:
                    if (intent != null) {
                        String videoPath = FileUtils2.getPathFromUri(this, intent.getData());
                        if (!TextUtils.isEmpty(videoPath)) {
                            file = new File(videoPath);
                            if (file.exists()) {
                                // Size is in whole megabytes rounded down: 52,428,800 bytes give
                                // 50 and are refused, 52,428,799 give 49 and pass. A path whose
                                // file does not exist skips the check and is still added;
                                // buildUploadParts later drops it.
                                long videoSize = file.length() / 1024 / 1024;
                                if (videoSize >= 50) {
                                    new PromptDialog("视频不能大于50mb").show(getSupportFragmentManager());

                                    return;
                                }
                            }

                            files.add(file);
                        }
                    }
                    break;
                case CODE_8:
                    if (intent != null) {

                        EditorResult result = new EditorResult(intent);
                        String path = result.getPath();
                        videoDurationMs = result.getDuration();
                        // The editor's duration is divided by 1000 twice, and the result must be
                        // at least 2000 for the recording to upload, with that value sent as
                        // duration.
                        videoDurationMs = videoDurationMs / 1000 / 1000;
                        if (videoDurationMs >= 2000) {
                            files.add(new File(path));
                            params.put("duration", videoDurationMs + "");
                        } else {
                            ToastUtils2.showMessage("至少拍摄2秒视频");
                            return;
                        }
                    }
                    break;
                // Gallery results: a single avatar path is uploaded directly, while multiple
                // images are compressed off the main thread first.
                case 100:
                    if (uploadType == CODE_1) {
                        String avatarPath = ImagePicker.getPickedPath(intent);
                        file = new File(avatarPath);
                        files.add(file);
                    } else {
                        if (intent != null) {
                            final List<String> paths = ImagePicker.getPickedPaths(intent);

                            // Created here but shown inside the posted runnable, after this method
                            // has returned.
                            loadingDialog = new ProgressDialog();
                            // A no-argument Handler binds to the current thread's looper, here the
                            // main thread, so the upload starts back on the main thread with the
                            // compressed list.
                            final Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    files.addAll((List<File>) msg.obj);

                                    if (files.size() > 0) {
                                        // Tells uploadImages that the progress dialog is already
                                        // showing.
                                        skipLoadingDialog = true;
                                        uploadImages(params, files);
                                    } else {
                                        ToastUtils2.showMessage("上传失败");
                                        if (loadingDialog != null) {
                                            if (!loadingDialog.isHidden()) {
                                                loadingDialog.dismissAllowingStateLoss();
                                            }
                                        }
                                    }
                                }
                            };

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.show(getSupportFragmentManager());
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message msg = handler.obtainMessage();
                                            // Compression runs on this worker thread; the file
                                            // list travels back as msg.obj.
                                            List<File> files = compressImages(paths);
                                            msg.obj = files;
                                            handler.sendMessage(msg);
                                        }
                                    }).start();
                                }
                            }, 0);

                            // Returns early so the common upload below does not run while the list
                            // is still empty.
                            return;
                        }
                    }
                    break;
                default:
                    break;
            }

            // An empty list, e.g. a failed crop save or a cancelled pick, ends in the
            // upload-failed toast.
            if (files.size() > 0) {
                uploadImages(params, files);
            } else {
                ToastUtils2.showMessage("上传失败");
            }
        } else if (resultCode == 123) {
            // The city picker answers with result code 123 and an Address; requestCode tells the
            // current area from the home area.
            final Address address = (Address) intent.getSerializableExtra("extra_object");
            if (address != null) {
                if (requestCode == REQUEST_SELECT_CITY) {
                    // An Address without a city code is refused with a toast.
                    if (!TextUtils.isEmpty(address.getCityCode())) {
                        final RequestParams params = new RequestParams();
                        params.put("area_id", address.getCityCode());
                        submitChanges(params, new ResponseCallback2() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object response) {
                                areaButton.setContentText(address.getCity());
                                // areaId and the account move together so buildUpdateParams and
                                // the completion score see the new city.
                                areaId = address.getCityCode();
                                account.setArea_id(areaId);
                                account.setArea_name(address.getCity());
                                updateCompletion();
                            }
                        });
                    } else {
                        ToastUtils2.showMessage("所在地不能为空！");
                    }
                } else if (requestCode == REQUEST_SELECT_HOME_AREA) {
                    if (!TextUtils.isEmpty(address.getCityCode())) {
                        final RequestParams params = new RequestParams();
                        params.put("home_area_id", address.getCityCode());
                        submitChanges(params, new ResponseCallback2() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object response) {
                                homeAreaButton.setContentText(address.getCity());
                                account.setHome_area_id(address.getCityCode());
                                account.setHome_area_name(address.getCity());
                                updateCompletion();
                            }
                        });
                    } else {
                        ToastUtils2.showMessage("故乡不能为空！");
                    }
                }
            }
        } else if (resultCode == 7) {

            // Result code 7 reloads the whole profile.
            refreshData();
        } else if (resultCode == 456) {
            if (intent != null) {
                // Only local state changes here; this branch sends no request.
                String sign = intent.getStringExtra("EXTRA_OBJECT");
                signButton.setContentText(sign);
                account.setSigner(sign);
                updateCompletion();
            }
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void cropImage(File file) {
        // Asks the system crop activity for a 1:1 square of 240 by 240 returned inline as a
        // bitmap; a null or missing file does nothing.
        if (file != null && file.exists()) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(file), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 240);
            intent.putExtra("outputY", 240);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CODE_9);
        }
    }

    /**
     * Compresses each existing path through ImagePicker.compressImage and keeps only outputs that
     * exist; empty or missing entries are skipped, and a null or empty list gives an empty result.
     * Runs on a worker thread in the gallery branch.
     */
    private List<File> compressImages(List<String> paths) {
        List<File> files = new ArrayList<>();
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); ++i) {
                if (!TextUtils.isEmpty(paths.get(i))) {
                    final File image = new File(paths.get(i));
                    if (image.exists()) {
                        final File zipped = new File(ImagePicker.compressImage(this, image, 680, 680, 100));
                        if (zipped.exists()) {
                            files.add(zipped);
                        }
                    }
                }
            }
        }

        return files;
    }

    /**
     * Maps each existing file to its own form key UploadForm[file][i], where i is its position in
     * the input; missing files are skipped, so [a, missing, c] gives keys 0 and 2.
     */
    private Map<String, List<File>> buildUploadParts(List<File> files) {
        Map<String, List<File>> uploadParts = new HashMap<>();
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); ++i) {
                File file = files.get(i);
                if (file.exists()) {
                    List<File> uploadFiles = new ArrayList<>();
                    uploadFiles.add(file);
                    uploadParts.put("UploadForm[file][" + i + "]", uploadFiles);
                }
            }
        }

        return uploadParts;
    }

    /**
     * Multipart upload to UPLOAD_FILE with params as form fields; the response handling depends on
     * uploadType at the time the response arrives.
     */
    private void uploadImages(final HashMap<String, String> params, final List<File> files) {
        FileUploader uploader = new FileUploader(params,
                buildUploadParts(files),
                HttpClient.buildUrl(ApiConfig.UPLOAD_FILE, ApiConfig.commonParams(getBaseContext())));

        uploader.upload(new FileUploader.UploadCallback() {
            @Override
            public void onStart() {
                // Either reuses the dialog shown by the gallery branch, clearing the flag for the
                // next upload, or shows a new one.
                if (skipLoadingDialog) {
                    skipLoadingDialog = false;
                } else {
                    loadingDialog = new ProgressDialog();
                    loadingDialog.show(getSupportFragmentManager());
                }
            }

            @Override
            public void onProgress(long current, long totalBytes, int progress) {

            }

            @Override
            public void onSuccess(String response, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only result 1 counts as success; data.list is parsed as ImageInfo items and
                    // applied according to uploadType.
                    int status = jsonObject.optInt("result");
                    if (status == 1) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject != null) {
                            String list = jsonObject.optString("list");
                            if (!TextUtils.isEmpty(list)) {
                                Gson gson = new Gson();
                                List<ImageInfo> images = gson.fromJson(list, new TypeToken<List<ImageInfo>>() {
                                }.getType());
                                if (images != null && images.size() > 0) {
                                    if (uploadType == CODE_1) {

                                        // Avatar: the first returned item replaces the slot at
                                        // index 0, which loadPictures reserves for the avatar; the
                                        // stored login account gets the new picture and a refresh
                                        // broadcast is sent.
                                        ImageInfo info = images.get(0);
                                        account.setUser_pic(info.getPath());
                                        account.setFavicon_image_id(info.getFid());
                                        ImageInfo firstItem = mediaAdapter.getItems().get(0);
                                        firstItem.setFid(info.getFid());
                                        firstItem.setPath(info.getPath());
                                        mediaAdapter.notifyItemChanged(0);
                                        if (ObjectUtils.isNotNull(AccountManager.getInstance().getAccount())) {
                                            Account account = AccountManager.getInstance().getAccount();
                                            account.setUser_pic(info.getPath());
                                            AccountManager.getInstance().saveAccount(account);
                                            sendBroadcast(new Intent(ACTION_REFRESH));
                                        }

                                    } else if (uploadType == CODE_3) {

                                        // Images are appended with type 4 and znum 0; insertStart
                                        // is the old size, so 5 items plus 3 uploads announce
                                        // positions 5 to 7.
                                        int insertStart = mediaAdapter.getItems().size();
                                        for (int i = 0; i < images.size(); ++i) {
                                            ImageInfo image = images.get(i);
                                            image.setType(4);
                                            image.setZnum(0);
                                            mediaAdapter.addImage(image);
                                        }
                                        // One range notification covers all appended images.
                                        mediaAdapter.notifyItemRangeInserted(insertStart, images.size());
                                    } else if (uploadType == CODE_2) {
                                        // Video: the first returned item gets the stored duration
                                        // and type 2 and is appended at the end.
                                        if (images.size() > 0) {
                                            ImageInfo image = images.get(0);
                                            image.setDuration(videoDurationMs);
                                            image.setType(2);
                                            mediaAdapter.addImage(image);
                                            mediaAdapter.notifyItemInserted(mediaAdapter.getItems().size() - 1);
                                        }
                                    } else if (uploadType == CODE_4) {
                                        // Background: the new path and fid are stored, the image
                                        // is shown, and the frame list is hidden once back_pic is
                                        // non-empty.
                                        if (images.size() > 0) {
                                            ImageInfo image = images.get(0);
                                            account.setBack_pic(image.getPath());
                                            account.setBack_image_id(image.getFid());
                                            ImageLoader2.with(MyInfoActivity.this).load(image.getPath()).asBitmap().placeholder(R.mipmap.bg_cover_normal2)
                                                    .into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
                                                            backgroundImage.setImageBitmap(resource);
                                                        }
                                                    });
                                            if (!TextUtils.isEmpty(account.getBack_pic())) {
                                                frameRecyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    // Runs for every upload kind that returned items, so the photo
                                    // and detail scores reflect the new media.
                                    updateCompletion();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(MyInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body goes through onError, which dismisses the dialog.
                    onError(1, "");
                }

                // Dismisses the current dialog after success or a parse failure.
                if (loadingDialog != null) {
                    if (!loadingDialog.isHidden()) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (loadingDialog != null) {
                    if (!loadingDialog.isHidden()) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Posts the selected item's fid as image_id; on success shows that item's image as the cover
     * and hides the frame list. The dialog is dismissed on both outcomes.
     */
    public void setCoverImage() {
        loadingDialog = new ProgressDialog();
        loadingDialog.show(getSupportFragmentManager());
        RequestParams params = new RequestParams();
        params.put("image_id", mediaAdapter.getItems().get(selectedMediaIndex).getFid());
        final PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(this, response);
        client.post(HttpClient.buildUrl(ApiConfig.SET_COVER_IMAGE, ApiConfig.commonParams(this)), params, new StatusCallback<Object>(this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                ImageLoader2.with(MyInfoActivity.this).load(mediaAdapter.getItems().get(selectedMediaIndex).getPath()).asBitmap()
                        .placeholder(R.mipmap.bg_cover_normal2).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
                        backgroundImage.setImageBitmap(resource);
                    }
                });
                frameRecyclerView.setVisibility(View.GONE);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e, int errorNo, String strMsg) {
                loadingDialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Camera capture into a fresh file whose path is kept in photoPath; the result arrives under
     * CODE_6.
     */
    protected void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = createPhotoUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CODE_6);
    }


    /**
     * Names the file from the current time as IMG_yyyyMMdd_HHmmss.jpg inside the photo directory
     * and records its absolute path before returning its Uri.
     */
    protected Uri createPhotoUri() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = "IMG_" + sdf.format(new Date()) + ".jpg";
        File file = new File(StorageUtils.getPhotoDir(this) + File.separator + fileName);
        photoPath = file.getAbsolutePath();
        return Uri.fromFile(file);
    }

    /**
     * A non-empty list fills the pager and binds the page indicator to it; null or empty hides the
     * whole meeting section.
     */
    public void showMeetings(List<Meeting> meetings) {
        if (meetings != null && meetings.size() > 0) {
            meetingPager.setAdapter(new MeetingPagerAdapter(meetings));
            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicator.setViewPager(meetingPager);
        } else {
            myMeetingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the loaded account into the rows. Optional fields follow one rule: show the value,
     * else a 未填写 hint on one's own page, else hide the row for other viewers. Stature and weight
     * treat "0" as empty.
     */
    private void bindAccountInfo() {
        if (!ObjectUtils.isNull(account)) {

            setTitle(account.getUser_nickname());

            nicknameButton.setContentText(account.getUser_nickname());

            if (!TextUtils.isEmpty(account.getProfession())) {
                professionButton.setContentText(account.getProfession());
            } else {
                if (isSelf) {
                    professionButton.setHint("未填写");
                } else {
                    professionButton.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(account.getHome_area_name())) {
                homeAreaButton.setContentText(account.getHome_area_name());
            } else {
                if (isSelf) {
                    homeAreaButton.setHint("未填写");
                } else {
                    homeAreaButton.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(account.getSchool())) {
                schoolButton.setContentText(account.getSchool());
            } else {
                if (isSelf) {
                    schoolButton.setHint("未填写");
                } else {
                    schoolButton.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.equals(account.getStature(), "0")) {
                heightButton.setContentText(account.getStature() + "cm");
            } else {
                if (isSelf) {
                    heightButton.setHint("未填写");
                } else {
                    heightButton.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.equals(account.getWeight(), "0")) {
                weightButton.setContentText(account.getWeight() + "kg");
            } else {
                if (isSelf) {
                    weightButton.setHint("未填写");
                } else {
                    weightButton.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(account.getArea_name())) {
                areaButton.setContentText(account.getArea_name());
            } else {
                if (isSelf) {
                    areaButton.setHint("未填写");
                } else {
                    areaButton.setVisibility(View.GONE);
                }
            }

            // The id and creation time are set unconditionally; the time row was already hidden
            // for other viewers in initViews.
            idButton.setContentText(account.getUser_id());
            createTimeButton.setContentText(account.getCreate_time());

            // Income code back to option index: "127" gives 7, a code below the option count gives
            // code minus 1, e.g. "3" gives 2, and any other code falls back to 0.
            if (!TextUtils.isEmpty(account.getIncome()) && !TextUtils.equals(account.getIncome(), "0")) {
                int beforeLast = 0;
                if (TextUtils.equals(account.getIncome(), "127")) {
                    beforeLast = 7;
                } else if ((Integer.parseInt(account.getIncome())) < AppConfigUtil.getIncomeOptions().length) {
                    beforeLast = Integer.parseInt(account.getIncome()) - 1;
                }

                incomeButton.setContentText(AppConfigUtil.getIncomeOptions()[beforeLast]);
            } else {
                if (isSelf) {
                    incomeButton.setHint("未填写");
                } else {
                    incomeButton.setVisibility(View.GONE);
                }
            }

            // Emotion code back to index the same way: 127 gives 5, codes below the option count
            // give code minus 1, others 0.
            if (account.getEmotion() != 0) {
                int sixLast = 0;
                if (account.getEmotion() == 127) {
                    sixLast = 5;
                } else if ((account.getEmotion()) < AppConfigUtil.getMarriageStatusOptions().length) {
                    sixLast = account.getEmotion() - 1;
                }
                emotionButton.setContentText(AppConfigUtil.getMarriageStatusOptions()[sixLast]);
            } else {
                if (isSelf) {
                    emotionButton.setHint("未填写");
                } else {
                    emotionButton.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(account.getBirthday())) {
                birthdayButton.setContentText(account.getBirthday());
            } else {
                if (isSelf) {
                    birthdayButton.setHint("未填写");
                } else {
                    birthdayButton.setVisibility(View.GONE);
                }
            }

            setMeetStatusView(account.getMeet_status());
            hidePersonCheck.setChecked(account.getHide_status() == 1);
            sexAgeView.setAge(account.getAge());
            sexAgeView.setSex(account.getSex());
            userNameView.setText(account.getUser_nickname());
            authDurationView.setText(DateUtils.formatDuration(account.getAuth_duration()));
            locationView.setText(account.getArea_name());
            areaId = account.getArea_id();
            // Switches the page from its loading state to the bound content.
            setCompStatus(CompStatus.CONTENT);

            // The video badge shows only when the account has a verification video.
            if (!TextUtils.isEmpty(account.getAuth_video())) {
                videoAuthLayout.setVisibility(View.VISIBLE);
            } else {
                videoAuthLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(account.getSigner())) {
                signButton.setContentText(account.getSigner());
                signOtherButton.setContentText(account.getSigner());
            } else {
                signButton.setHint("未填写");
                signOtherButton.setHint("这个家伙太懒了~");
            }

            if (account.getZb_level() > 0) {
                liveLevelImage.setImageResource(LevelIconUtils.getZhuboLevelResource(account.getZb_level()));
            } else {
                liveLevelImage.setVisibility(View.GONE);
            }

            // VIP levels 1 and 2 show their badge and colour the nickname with vip_font_color when
            // present, else a fixed red resource. A non-VIP owner's badge is set to the plain
            // image, hidden, and wired to the VIP center.
            if (account.getVip() == 1) {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.pic_vip1);
                if (!TextUtils.isEmpty(account.getVip_font_color())){
                    nicknameButton.setContentTextColor(Color.parseColor(account.getVip_font_color()));
                }else{
                    nicknameButton.setContentTextColor(getResources().getColor(R.color.color_ff2828));
                }
            } else if (account.getVip() == 2) {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.pic_vip2);
                if (!TextUtils.isEmpty(account.getVip_font_color())){
                    nicknameButton.setContentTextColor(Color.parseColor(account.getVip_font_color()));
                }else{
                    nicknameButton.setContentTextColor(getResources().getColor(R.color.color_ff2828));
                }
            } else if (isSelf) {
                vipImage.setImageResource(R.drawable.pic_vip);
                vipImage.setVisibility(View.GONE);
                vipImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyInfoActivity.this, PersonalVipCenterActivity.class);
                        startActivity(intent);
                    }
                });
            }

            // Any exception from loadPictures is caught so the remaining binding still runs.
            try {

                loadPictures();
            } catch (Exception e) {

            }
            updateVerifyIcons(account);

            // Runs after the values are in place because it reads account fields and overrides
            // visibility set above.
            setSelfMode(isSelf);
            updateFriendButton();
        }
    }

    /**
     * Friends see a chat icon and label, others an add-friend icon and label; AddFriendReceiver
     * calls this again when a matching broadcast arrives.
     */
    private void updateFriendButton() {
        if (account.getIs_friend() == 1) {
            TextView tvAddFriendActivityPersonalData = (TextView) findViewById(R.id.add_friend_activity_personal_data);
            tvAddFriendActivityPersonalData.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_chat3_normal), null, null);
            tvAddFriendActivityPersonalData.setText("聊天");
        } else {
            TextView tvAddFriendActivityPersonalData = (TextView) findViewById(R.id.add_friend_activity_personal_data);
            tvAddFriendActivityPersonalData.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_addfriends3_highlight), null, null);
            tvAddFriendActivityPersonalData.setText("加好友");
        }
    }

    /**
     * Switches the page between editable and read-only. Editable mode seeds the birthday popup,
     * computes completion, shows arrows and wires each row to its picker or editor; read-only mode
     * hides editing and completion views and adds the more menu.
     */
    public void setSelfMode(boolean self) {
        if (self) {

            if (!TextUtils.isEmpty(account.getBirthday())) {
                // The stored birthday is parsed with the yyyy年MM月dd日 pattern; with none, the popup
                // opens at the fixed default in the code.
                birthdayCalendar = DateUtils2.parse(account.getBirthday(), "yyyy年MM月dd日");
            } else {
                birthdayCalendar = DateUtils2.parse("1990年01月01日", "yyyy年MM月dd日");
            }

            // Computed here so the completion hints reflect the freshly bound account.
            updateCompletion();
            signLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            invitedTitleView.setText("我的活动");
            friendStatusButton.setVisibility(View.GONE);

            heightButton.setArrowVisibility(View.VISIBLE);
            weightButton.setArrowVisibility(View.VISIBLE);
            incomeButton.setArrowVisibility(View.VISIBLE);
            emotionButton.setArrowVisibility(View.VISIBLE);
            areaButton.setArrowVisibility(View.VISIBLE);
            birthdayButton.setArrowVisibility(View.VISIBLE);
            signButton.setArrowVisibility(View.VISIBLE);
            nicknameButton.setArrowVisibility(View.VISIBLE);
            professionButton.setArrowVisibility(View.VISIBLE);
            schoolButton.setArrowVisibility(View.VISIBLE);
            homeAreaButton.setArrowVisibility(View.VISIBLE);

            /*********************** 个人资料编辑点击事件开始 ***********************/
            incomeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIncomePicker();
                }
            });

            emotionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEmotionPicker();
                }
            });

            weightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWeightPicker();
                }
            });

            heightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStaturePicker();
                }
            });

            birthdayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBirthdayPicker();
                }
            });

            areaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCity();
                }
            });

            homeAreaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectHomeArea();
                }
            });

            //昵称
            nicknameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNicknameEditor();
                }
            });

            //修改签名
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The signature row opens EditSignActivity with the current text; its answer
                    // is handled by the result-code-456 branch.
                    Intent intent = new Intent(MyInfoActivity.this, EditSignActivity.class);
                    intent.putExtra("EXTRA_OBJECT", account.getSigner());
                    startActivityForResult(intent, REQUEST_EDIT_SIGN);
                }
            });

            //隐藏人
            hidePersonCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Hiding oneself needs VIP: a non-VIP check opens the VIP dialog and the box
                    // is unchecked 500 ms later through the handler, which fires this listener
                    // again with false and posts hide_status 0; otherwise the new state is posted.
                    if (isChecked && account.getVip() == 0) {
                        showVipDialog();
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                hidePersonCheck.setChecked(false);
                            }
                        };

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        }, 500);

                    } else {
                        final RequestParams params = new RequestParams();
                        params.put("hide_status", hidePersonCheck.isChecked() ? "1" : "0");
                        submitChanges(params, new ResponseCallback2() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object response) {

                            }
                        });
                    }

                }
            });

            //更换背景图
            backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // uploadType is set to CODE_4 so the picked image uploads as the background.
                    ImagePicker.openCoverPicker(MyInfoActivity.this, 100, 0, 2);
                    uploadType = CODE_4;
                }
            });
            // An existing background loads with "!L1" appended to its URL; without one, the cover
            // frame list is offered and choosing a frame opens the cover picker with that frame's
            // id.
            if (!SpanUtils.isEmpty(account.getBack_pic())) {
                ImageLoader2.with(this).load(account.getBack_pic() + "!L1").asBitmap().placeholder(R.mipmap.bg_cover_normal2).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
                        backgroundImage.setImageBitmap(resource);
                    }
                });

            } else if (account != null) {
                List<FrameInfo> cover_list = account.getCover_list();
                if (cover_list != null) {
                    FrameListAdapter adapter = ImagePicker.createFrameAdapter(this, cover_list);
                    adapter.setCurrentGroup(2);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    frameRecyclerView.setLayoutManager(layoutManager);
                    frameRecyclerView.setAdapter(adapter);
                    adapter.setOnFrameSelectedListener(new FrameListAdapter.OnFrameSelectedListener() {
                        @Override
                        public void onFrameSelected(FrameInfo frame) {
                            if (frame != null) {
                                ImagePicker.openCoverPicker(MyInfoActivity.this, 100, frame.getFrameId(), 2);
                                uploadType = CODE_4;
                            }
                        }
                    });
                }

            }

            // change_sex 1 keeps the sex row editable; any other value shows the current sex only
            // as a hint, with no arrow or click listener.
            sexButton.setVisibility(View.VISIBLE);
            //设置性别
            if (account.getChange_sex() == 1) {
                if (account.getSex() == 1){
                    sexButton.setContentText("男");
                }else if(account.getSex() == 2){
                    sexButton.setContentText("女");
                }else{
                    sexButton.setHint("未填写");
                }
                sexButton.setArrowVisibility(View.VISIBLE);
                sexButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSexPicker();
                    }
                });
            }else{
                if (account.getSex() == 1){
                    sexButton.setHint("男");
                }else if(account.getSex() == 2){
                    sexButton.setHint("女");
                }else{
                    sexButton.setHint("未填写");
                }
                sexButton.setArrowVisibility(View.GONE);
                sexButton.setOnClickListener(null);

            }


        } else {

            // Other viewers see no sex row and none of the completion hints.
            sexButton.setVisibility(View.GONE);
            phoneCompletionView.setVisibility(View.GONE);
            signCompletionView.setVisibility(View.GONE);
            interestCompletionView.setVisibility(View.GONE);
            infoCompletionView.setVisibility(View.GONE);

            // Other users' pages get a more button that opens showMoreMenu under it.
            CenterTitleBar titleBar = getTitleBar();
            titleBar.setRightImage(R.drawable.selector_btn_other);
            titleBar.setRightImageOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(titleBar.getRightImageView());
                }
            });
            // The meeting section shows only when meet_status is non-zero, and the signature box
            // only when a signature exists.
            if (account.getMeet_status() == 0) {
                myMeetingLayout.setVisibility(View.GONE);
            } else {
                myMeetingLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(account.getSigner())) {
                signLayout.setVisibility(View.VISIBLE);
            } else {
                signLayout.setVisibility(View.GONE);
            }

            signOtherButton.setEditable(false);
            hidePersonLayout.setVisibility(View.GONE);
            vipTitleLayout.setVisibility(View.GONE);
            meetStatusCheck.setVisibility(View.GONE);
            nameInfoLayout.setVisibility(View.GONE);
            invitedTitleView.setText("Ta的活动");
            friendStatusButton.setVisibility(View.VISIBLE);
            friendStatusButton.setEditable(false);

            // is_friend 0 reads as a stranger, any other value as a friend.
            if (account.getIs_friend() == 0) {
                friendStatusButton.setContentText("陌生人");
            } else {
                friendStatusButton.setContentText("好友");
            }

            hideStatusView.setVisibility(View.GONE);

            // The media grid is hidden when there are no images and no avatar.
            if (account.getImages().size() <= 0 && TextUtils.isEmpty(account.getUser_pic())) {
                pictureRecyclerView.setVisibility(View.GONE);
            }
            heightButton.setArrowVisibility(View.GONE);
            weightButton.setArrowVisibility(View.GONE);
            incomeButton.setArrowVisibility(View.GONE);
            emotionButton.setArrowVisibility(View.GONE);
            areaButton.setArrowVisibility(View.GONE);
            birthdayButton.setArrowVisibility(View.GONE);
            friendStatusButton.setArrowVisibility(View.GONE);
            homeAreaButton.setArrowVisibility(View.GONE);
            signButton.setArrowVisibility(View.GONE);
            nicknameButton.setArrowVisibility(View.GONE);
            professionButton.setArrowVisibility(View.GONE);
            schoolButton.setArrowVisibility(View.GONE);

            // Adds a 10dp bottom margin under the divider in read-only mode.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dividerLayout.getLayoutParams();
            lp.bottomMargin = DensityUtils.dipToPx(this, 10);
            dividerLayout.setLayoutParams(lp);
            // Read-only pages show the stored background with the same "!L1" suffix, or the second
            // default cover when none is stored.
            if (!SpanUtils.isEmpty(account.getBack_pic())) {

                ImageLoader2.with(this).load(account.getBack_pic() + "!L1").asBitmap().placeholder(R.mipmap.bg_cover_normal2).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
                        backgroundImage.setImageBitmap(resource);
                    }
                });
            }else{
                backgroundImage.setImageResource(R.mipmap.bg_cover_normal2);
            }

        }
    }

    /**
     * Resets the score and adds four parts: media up to 15, basics up to 15, details up to 30,
     * interests up to 40, for at most 100; each part hides its hint when full. Example: 2 media
     * items, nickname and area, birthday and income, 3 tagged interest entries give 10+10+10+15 =
     * 45.
     */
    public void updateCompletion() {
        completionScore = 0;
        updatePhoneCompletion();
        updateSignCompletion();
        updateInfoCompletion();
        updateInterestCompletion(account.getInterest());
    }

    /**
     * Five points each for a nickname, an area id or name, and a signature.
     */
    public void updateSignCompletion() {

        int signScore = 0;
        if (!TextUtils.isEmpty(account.getUser_nickname())) {
            signScore += 5;
        }
        if (!TextUtils.isEmpty(account.getArea_id()) || !TextUtils.isEmpty(account.getArea_name())) {
            signScore += 5;
        }
        if (!TextUtils.isEmpty(account.getSigner())) {
            signScore += 5;
        }

        // All three present hides the hint; otherwise it shows the partial score, e.g. "10/15%".
        if (signScore == 15) {
            signCompletionView.setVisibility(View.GONE);
            completionScore += 15;
        } else {
            signCompletionView.setVisibility(View.VISIBLE);
            completionScore += signScore;
            setCompletionText(signCompletionView, R.string.sign_completion, signScore + "/15%");

        }
    }

    /**
     * Five points each for a birthday, a non-zero income, a non-zero emotion, a home area id or
     * name, and stature and weight other than "0"; all six hide the hint.
     */
    public void updateInfoCompletion() {

        int infoScore = 0;
        if (!TextUtils.isEmpty(account.getBirthday())) {
            infoScore += 5;
        }
        if (!TextUtils.isEmpty(account.getIncome()) && !TextUtils.equals(account.getIncome(), "0")) {
            infoScore += 5;
        }
        if (!TextUtils.isEmpty(account.getEmotion() + "") && account.getEmotion() != 0) {
            infoScore += 5;
        }
        if (!TextUtils.isEmpty(account.getHome_area_id()) || !TextUtils.isEmpty(account.getHome_area_name())) {
            infoScore += 5;
        }
        if (!TextUtils.isEmpty(account.getStature()) && !TextUtils.equals(account.getStature(), "0")) {
            infoScore += 5;
        }
        if (!TextUtils.isEmpty(account.getWeight()) && !TextUtils.equals(account.getWeight(), "0")) {
            infoScore += 5;
        }

        if (infoScore == 30) {
            infoCompletionView.setVisibility(View.GONE);
            completionScore += 30;
        } else {
            infoCompletionView.setVisibility(View.VISIBLE);
            completionScore += infoScore;
            setCompletionText(infoCompletionView, R.string.my_info_completion, infoScore + "/30%");

        }
    }

    /**
     * Points by media item count: 0 gives 0, 1 gives 5, 2 gives 10, 3 or more give 15 and hide the
     * hint. The count includes the avatar slot loadPictures puts first, so on one's own page the
     * empty placeholder alone counts as one item.
     */
    public void updatePhoneCompletion() {
        List<ImageInfo> files = mediaAdapter.getItems();
        if (files != null) {
            switch (files.size()) {
                case 0:
                    phoneCompletionView.setVisibility(View.VISIBLE);
                    completionScore += 0;
                    setCompletionText(phoneCompletionView, R.string.phone_completion, "0/15%");
                    break;
                case 1:
                    phoneCompletionView.setVisibility(View.VISIBLE);
                    completionScore += 5;
                    setCompletionText(phoneCompletionView, R.string.phone_completion, "5/15%");
                    break;
                case 2:
                    completionScore += 10;
                    phoneCompletionView.setVisibility(View.VISIBLE);
                    setCompletionText(phoneCompletionView, R.string.phone_completion, "10/15%");
                    break;
                default:
                    completionScore += 15;
                    phoneCompletionView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void updateInterestCompletion(List<List<InteretList>> interests) {
        if (interests != null) {
            int interestScore = 0;
            // Five points per interest entry across all groups that has at least one tag; null
            // groups are skipped.
            for (int i = 0; i < interests.size(); ++i) {
                List<InteretList> item = interests.get(i);
                if (item != null) {
                    for (int j = 0; j < item.size(); ++j) {
                        InteretList entity = item.get(j);
                        List<InteretTab> tags = entity.getTag_list();
                        if (tags != null && tags.size() > 0) {
                            interestScore += 5;
                        }
                    }
                }
            }

            // Capped at 40: eight or more tagged entries hide the hint. A null interest list adds
            // nothing and leaves the hint as it was.
            if (interestScore < 40) {
                interestCompletionView.setVisibility(View.VISIBLE);
                completionScore += interestScore;
                setCompletionText(interestCompletionView, R.string.interest_completion, interestScore + "/40%");
            } else {
                completionScore += 40;
                interestCompletionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the formatted completion text with the score part highlighted.
     */
    public void setCompletionText(TextView completionView, int resId, String subStr) {

        if (TextUtils.isEmpty(subStr)) {
            subStr = "0/0%";
        }
        String text = getString(resId, subStr);
        // Colours the subStr.length() characters ending one before the last character, so the
        // resource must end with exactly one character after the placeholder; e.g. a 20-character
        // text with "10/15%" colours indices 13 to 18.
        CharSequence sc = SpanUtils.withForegroundColor(text, text.length() - 1 - subStr.length(), text.length() - 1, getResources().getColor(R.color.color_ffF6060F));
        completionView.setText(sc);
    }

    private void showVipDialog() {
        VipFragment dialog = VipFragment.newInstance();
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Status 1 checks the box and labels it as shown; anything else unchecks it and labels it
     * hidden.
     */
    public void setMeetStatusView(int status) {
        if (status == 1) {
            meetStatusCheck.setChecked(true);
            hideStatusView.setText("展示");
        } else {
            meetStatusCheck.setChecked(false);
            hideStatusView.setText("隐藏");
        }
    }

    /**
     * Sends the checkbox's current state; status, which the caller derived from the same box, is
     * applied to the view after success.
     */
    public void updateMeetStatus(final int status) {
        final RequestParams params = new RequestParams();
        params.put("meet_status", meetStatusCheck.isChecked() ? "1" : "0");
        submitChanges(params, new ResponseCallback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                setMeetStatusView(status);
            }
        });
    }

    /**
     * Each badge follows one flag: zhima_check drives the id-card badge, identity_check the photo
     * badge and video_check the video badge.
     */
    private void updateVerifyIcons(Account account) {

        if (account.getZhima_check() == 1) {
            idcardImage.setVisibility(View.VISIBLE);
        } else {
            idcardImage.setVisibility(View.GONE);
        }

        if (account.getIdentity_check() == 1) {
            photoImage.setVisibility(View.VISIBLE);
        } else {
            photoImage.setVisibility(View.GONE);
        }

        if (account.getVideo_check() == 1) {
            videoImage.setVisibility(View.VISIBLE);
        } else {
            videoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the media list: index 0 holds the avatar item (type 1) when user_pic exists, or an
     * empty type-1 placeholder on one's own page, followed by the account files typed 2 when their
     * duration is above 0 and 4 otherwise. The avatar upload relies on index 0 being this slot.
     */
    private void loadPictures() {

        mediaAdapter.getItems().clear();
        if (!TextUtils.isEmpty(account.getUser_pic())) {
            mediaAdapter.getItems().add(new ImageInfo(account.getFavicon_image_id(), account.getUser_pic(),
                    account.getFavicon_image_znum(), 1));
        } else {
            if (isSelf) {
                mediaAdapter.getItems().add(new ImageInfo(null, null, 0, 1));
            }
        }
        if (account != null) {
            for (int i = 0; i < account.getFiles().size(); i++) {
                ImageInfo entity = account.getFiles().get(i);
                if (entity != null) {
                    if (entity.getDuration() > 0) {
                        account.getFiles().get(i).setType(2);
                    } else {
                        account.getFiles().get(i).setType(4);
                    }
                }
            }
        }
        mediaAdapter.getItems().addAll(account.getFiles());
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a full profile update from the rows and picks, using the stored account values for
     * wheels that were not picked on this page.
     */
    public RequestParams buildUpdateParams() {
        RequestParams params = ApiConfig.commonParams(this);
        params.put("user_nickname", nicknameButton.getContentText());
        params.put("stature", pickedStature != -1 ? AppConfigUtil.getNumberOptionsFrom100()[pickedStature] : account.getStature());
        params.put("weight", pickedWeight != -1 ? AppConfigUtil.getNumberOptionsFrom30()[pickedWeight] : account.getWeight());
        params.put("income", pickedIncome != -1 ? String.valueOf(pickedIncome) : account.getIncome());
        params.put("emotion", (pickedEmotion != -1 ? String.valueOf(pickedEmotion) : account.getEmotion()) + "");
        params.put("profession", professionButton.getContentText());
        params.put("signer", signButton.getContentText());
        params.put("school", schoolButton.getContentText());
        params.put("birthday", birthdayText);
        params.put("area_id", areaId);
        params.put("meet_status", meetStatusCheck.isChecked() ? "1" : "0");
        params.put("hide_status", hidePersonCheck.isChecked() ? "1" : "0");
        params.put("home_area_id", account.getHome_area_id());
        return params;
    }

    /**
     * Posts params to UPDATE_PROFILE. On success the caller's callback runs first, then completion
     * is recomputed from the updated account and ACTION_REFRESH is broadcast; on error the message
     * is toasted before the caller's onError.
     */
    private void submitChanges(RequestParams params, final ResponseCallback2 callback) {
        // Kept in a field so an error handler can inspect the raw response afterwards.
        responseHolder = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(this, responseHolder);
        client.post(HttpClient.buildUrl(ApiConfig.UPDATE_PROFILE, ApiConfig.commonParams(this)), params, new ResponseCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
                updateCompletion();
                sendBroadcast(new Intent(ACTION_REFRESH));
            }

            @Override
            public void onError(Throwable e, int errorNo, String strMsg) {
                ToastUtils2.showMessage(strMsg);
                callback.onError(e, errorNo, strMsg);
            }
        });
    }

    /**
     * Pager over the viewed user's meetings. Every page view is inflated and bound once in the
     * constructor and cached in itemViews, so instantiateItem and destroyItem only attach and
     * detach them.
     */
    class MeetingPagerAdapter extends PagerAdapter {
        private List<Meeting> meetings;
        private List<View> itemViews = new ArrayList<>();

        public MeetingPagerAdapter(List<Meeting> meetings) {
            this.meetings = meetings;
            if (meetings != null) {
                for (int i = 0; i < meetings.size(); ++i) {
                    final Meeting meeting = meetings.get(i);
                    final View itemView = LayoutInflater.from(context).inflate(R.layout.inc_item_invitation_meeting, null);
                    itemViews.add(itemView);
                    final ImageView iconView = itemView.findViewById(R.id.iv_meeting_icon_item_invitation_meeting);
                    final TextView contentView = itemView.findViewById(R.id.tv_meeting_content_item_invitation_meeting);
                    final TextView timeView = itemView.findViewById(R.id.tv_time_item_invitation_meeting);
                    final TextView locationView = itemView.findViewById(R.id.tv_location_item_invitation_meeting);
                    final TextView payWayView = itemView.findViewById(R.id.tv_pay_way_item_invitation_meeting);
                    final TextView number = itemView.findViewById(R.id.tvMeetNumberAndSex);
                    final RelativeLayout meet_one = itemView.findViewById(R.id.rlPicOne);
                    final RelativeLayout meet_two = itemView.findViewById(R.id.rlPicTwo);
                    final RelativeLayout meet_three = itemView.findViewById(R.id.rlPicThree);
                    final RelativeLayout tagLayout = itemView.findViewById(R.id.rel_meet_list_topic);
                    FlowLayout flowLayout = itemView.findViewById(R.id.flow_meet_list_topic);

                    meet_one.setVisibility(View.GONE);
                    meet_two.setVisibility(View.GONE);
                    meet_three.setVisibility(View.GONE);

                    // Tapping a page opens the meeting's detail screen by its sm_id.
                    itemView.findViewById(R.id.rlContent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(MyInfoActivity.this, MeetDetailActivity.class);
                            intent.putExtra("extra_id", meeting.getSm_id());
                            startActivityForResult(intent, 0);
                        }
                    });

                    ImageUrlLoader.loadMaybeSuffixed(iconView, meeting.getIcon_url(), false);
                    payWayView.setText(meeting.getMeet_pay_name());
                    contentView.setText(meeting.getMeet_name());
                    // The field layout depends on meet_type: 2, 6 and 16 put different meeting
                    // fields into the time, count and location texts; every other type uses start
                    // time, address and the participant summary.
                    if (meeting.getMeet_type() == 2) {
                        timeView.setText(meeting.getMeet_memo());
                        number.setText(meeting.getMeet_start_time());
                        locationView.setText(meeting.getMeet_address());
                    } else if (meeting.getMeet_type() == 6) {
                        timeView.setText(meeting.getMeet_memo());
                        setMeetingInfo(number, meeting);
                        locationView.setText(meeting.getMeet_start_time());

                    } else if (meeting.getMeet_type() == 16) {
                        timeView.setText(meeting.getMeet_profession());
                        number.setText(meeting.getMeet_profile());
                        locationView.setText(meeting.getMeet_emotion());
                    } else {
                        timeView.setText(meeting.getMeet_start_time());
                        locationView.setText(meeting.getMeet_address());
                        setMeetingInfo(number, meeting);
                    }

                    // Topic tags render as small pills in the FlowLayout; titles longer than six
                    // characters are cut, e.g. an eight-character title shows its first six plus
                    // "...".
                    if (ObjectUtils.isNull(meeting.getTopic_relation()) || meeting.getTopic_relation().size() == 0) {
                        tagLayout.setVisibility(View.GONE);
                    } else {
                        tagLayout.setVisibility(View.VISIBLE);
                        flowLayout.removeAllViews();
                        flowLayout.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.bdp_5));
                        flowLayout.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.bdp_5));
                        for (int pi = 0; pi < meeting.getTopic_relation().size(); pi++) {

                            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            TopicRelResopEntity entity = meeting.getTopic_relation().get(pi);
                            TextView tagTextView = new TextView(MyInfoActivity.this);
                            tagTextView.setSingleLine();
                            tagTextView.setText(entity.getTit().length() <= 6 ? entity.getTit() : entity.getTit().subSequence(0, 6) + "...");
                            tagTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.bdp_8)
                                    , getResources().getDimensionPixelSize(R.dimen.bdp_3)
                                    , getResources().getDimensionPixelSize(R.dimen.bdp_8)
                                    , getResources().getDimensionPixelSize(R.dimen.bdp_3));
                            tagTextView.setBackgroundResource(R.drawable.blue_btn_topic_tab_bg);
                            tagTextView.setTextColor(Color.parseColor("#989898"));
                            tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                            flowLayout.addView(tagTextView, layoutParams);
                            tagTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ObjectUtils.isNotNull(MyInfoActivity.this)) {
                                        // Each tag opens the topic detail screen for its own id.
                                        TopicDetailLauncher.launch(MyInfoActivity.this, entity.getId());
                                    }
                                }
                            });
                        }
                    }
                }
            }

        }

        /**
         * Participant summary: 1 reads as a one-to-one date, 0 as a group date, -3, -2 and -1 as
         * invitations for 5-8, 3-5 and 1-3 people, and any other number as an invitation for that
         * many people, each followed by the sex limit.
         */
        public void setMeetingInfo(TextView view, Meeting meeting) {
            if (meeting.getMeet_man_num() == 1) {
                view.setText("单人约会," + meeting.getLimitSex());
            } else if (meeting.getMeet_man_num() == 0) {
                view.setText("多人约会," + meeting.getLimitSex());
            } else {

                switch (meeting.getMeet_man_num()) {
                    case -3:
                        view.setText("邀（5-8人）," + meeting.getLimitSex());
                        break;
                    case -2:
                        view.setText("邀（3-5人）," + meeting.getLimitSex());
                        break;
                    case -1:
                        view.setText("邀（1-3人）," + meeting.getLimitSex());
                        break;
                    default:

                        view.setText("邀" + meeting.getMeet_man_num() + "人," + meeting.getLimitSex());
                        break;
                }
            }
        }

        @Override
        public int getCount() {
            return meetings == null ? 0 : meetings.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so identity of view and object decides.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Returns the cached view for this position; the constructor built one per meeting, so
            // position stays below getCount.
            View view = itemViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cached view is only detached, so it can be added again when the page comes back.
            container.removeView(itemViews.get(position));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isSelf) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the score the same way as the title-bar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("complete", completionScore);
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }

    /**
     * Fetches the viewed user's account. On success the login token is copied onto it and every
     * section is bound; if the launch extras asked for a media preview, the matching item is
     * opened. A failure toasts the message and shows the empty state.
     */
    @Override
    public void loadData() {

        RequestParams params = ApiConfig.commonParams(this);
        params.put("user_id", userId);
        PagedResponse<Account> response = new PagedResponse<>(Account.class);
        HttpClient client = new HttpClient(this, response);
        client.post(HttpClient.buildUrl(ApiConfig.USER_INFO, ApiConfig.commonParams(this)), params, new StatusCallback<Account>(this, false) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Account result) {
                if (result != null) {
                    account = result;
                    account.setToken(token);
                    bindAccountInfo();
                    showMeetings(account.getMeet());
                    loadInterestTags();
                    showDynamicPreview(result.getMoment());
                    showTopicList((ArrayList<SquareTopicRespEntity>) result.getTopic_list());
                    showLivingCard(result);
                    showClubCard(result);

                    // The loop keeps the last matching path; -1 means no item matched and no
                    // preview opens.
                    if (selectedMediaType != -1) {
                        int index = -1;
                        for (int i = 0; i < mediaAdapter.getItems().size(); ++i) {
                            if (TextUtils.equals(selectedMediaUrl, mediaAdapter.getItems().get(i).getPath())) {
                                index = i;
                            }
                        }

                        if (index != -1) {
                            previewMediaAt(index);
                        }
                    }
                }

                // A null result keeps the previous account and still switches to the content
                // state.
                setCompStatus(CompStatus.CONTENT);
            }

            @Override
            public void onError(Throwable e, int errorNo, String strMsg) {
                super.onError(e, errorNo, strMsg);
                ToastUtils2.showMessage(strMsg);
                setCompStatus(CompStatus.EMPTY);

            }

        });
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        // A blank view serves as the empty state.
        return new View(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network the page switches to the no-network state on every resume.
        if (!NetworkUtils.isNetworkAvailable(MyInfoActivity.this)) {
            setCompStatus(CompStatus.EMPTY_INVALID_NEWWORK);
        }
    }


    /**
     * Registers for "ACTION_INTENT_ADD_FRIEND"; called once from initData.
     */
    private void registerAddFriendReceiver() {
        IntentFilter filter = null;
        if (addFriendReceiver == null) {
            addFriendReceiver = new AddFriendReceiver();
            filter = new IntentFilter();
            filter.addAction("ACTION_INTENT_ADD_FRIEND");
        }
        registerReceiver(addFriendReceiver, filter);
    }

    private void unregisterAddFriendReceiver() {
        if (addFriendReceiver != null) {
            unregisterReceiver(addFriendReceiver);
        }
    }

    /**
     * Asks for confirmation before removing the viewed user from the friend list.
     */
    private void confirmDeleteFriend() {
        AlertDialogFragment dialog = new AlertDialogFragment("确定要将ta移出好友名单？");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                deleteFriend(account.getUser_id());
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Asks for confirmation, warning that messages from this user will no longer arrive, before
     * blacklisting.
     */
    private void confirmBlacklist() {
        AlertDialogFragment dialog = new AlertDialogFragment("加入黑名单，你将不再接受到对方的消息");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                addToBlacklist(userId);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Marks the viewed account as a friend and refreshes the button when the broadcast's userId
     * equals it; other ids are ignored.
     */
    class AddFriendReceiver extends BroadcastReceiver {
        private AddFriendReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_INTENT_ADD_FRIEND".equals(action) && intent != null) {
                String userId = intent.getStringExtra("userId");
                if (account != null && TextUtils.equals(userId, account.getUser_id())) {
                    account.setIs_friend(1);
                    updateFriendButton();
                }
            }
        }
    }
}
