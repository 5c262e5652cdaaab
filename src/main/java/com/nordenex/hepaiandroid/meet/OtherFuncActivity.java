/*
 * Edits the optional settings of a meeting passed in by the caller and hands the edited meeting
 * back as an activity result. onCreate reads the meeting, binds views, wires listeners and fills
 * the form from the meeting. After that, the checkboxes, end-time row, pickers and pay-item rows
 * change only local state: check states, endTimeValue, selectedIndex and conditions. A holiday
 * template, when loaded and matching the meeting's type and child type, relabels two rows and
 * swaps in remote images for the checkboxes, VIP badge and submit button. Nothing is written back
 * to the meeting until the submit button runs saveAndFinish, which returns it with
 * RESULT_OTHER_FUNC.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.component.dateSelecorActivity.DateSelectorActivity;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AlertDialogFragment;
import unnamed.DateUtils2;
import unnamed.DensityUtils;
import unnamed.MeetTemplateManager;
import unnamed.KeyValue;
import unnamed.ListDialog;
import unnamed.MeetHolidayModel;
import unnamed.ObjectUtils;
import unnamed.OptionCodeUtils;
import unnamed.VipFragment;
import unnamed.AddPayItemView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class OtherFuncActivity extends MyBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Result code set by saveAndFinish; a caller must compare against this value, not RESULT_OK,
     * to pick up the edited meeting.
     */
    public static final int RESULT_OTHER_FUNC = 100;


    /**
     * Pay conditions added through addPayItem, each KeyValue also handed to the AddPayItemView
     * built for it; the list is serialized to JSON on submit only when it is non-empty.
     */
    public List<KeyValue> conditions;


    private CheckBox photoIdentifyCheck;
    private CheckBox identityCheck;
    private CheckBox videoIdentifyCheck;
    private TextView addPayItemView;
    private LinearLayout payContentLayout;
    private Button submitButton;
    private Meeting meeting;
    private TextView photoIdentifyText;
    private TextView videoIdentifyText;
    private TextView identityText;
    private RelativeLayout endTimeLayout;
    private TextView endTimeText;
    /**
     * End time as a yyyyMMddHHmmss string. It stays null until the meeting supplies one or a date
     * is picked, and it is written back to the meeting as is on submit.
     */
    private String endTimeValue;
    private CheckBox pickUpCheck;
    private TextView pickUpText;

    private TextArrowButton meetingEntileButton;

    private RelativeLayout sportStrengthLayout;
    private TextView sportStrengthText;
    private RelativeLayout gameLevelLayout;
    private TextView gameLevelText;
    /**
     * Read only to size the picker dialogs as a share of the screen width.
     */
    private Display display;
    /**
     * List position chosen in the sport strength or game level picker; -1 means no choice, so
     * saveAndFinish leaves ext1 alone. Both pickers write this one field, but only one of their
     * rows is wired up for a given meet type (5 or 7).
     */
    private int selectedIndex = -1;
    private TextView endTimeTitleText;
    /**
     * VIP标签
     */
    private ImageView vipTipsImage;

    private final String tag = OtherFuncActivity.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_other_function, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The meeting is resolved before super.onCreate and replaced by an empty one when the
        // extra is missing, so every later step can dereference it.
        meeting = (Meeting) getIntent().getSerializableExtra("extra_meeting_params");
        if(meeting == null){
            meeting = new Meeting();
        }
        super.onCreate(savedInstanceState);
        setStatus(CompStatus.CONTENT);
        setTitle("其他功能选项");
        clearTitleBar();
        // bindViews must run first, because setListeners and initData both dereference the bound
        // views.
        bindViews();
        // Listeners are attached before initData fills the form, so each box the meeting turns on
        // fires onCheckedChanged. Its label takes the checked color, and a preset identity or
        // video check for a logged-in non-VIP user brings up the VIP prompt and is undone.
        setListeners();
        initData();
    }

    private void bindViews() {
        photoIdentifyCheck = (CheckBox) findViewById(R.id.cbPhotoIdentificate);
        videoIdentifyCheck = (CheckBox) findViewById(R.id.cbVideoIdentificate);
        identityCheck = (CheckBox) findViewById(R.id.cbIdentity);
        payContentLayout = (LinearLayout) findViewById(R.id.llAddPayContent);
        addPayItemView = (TextView) findViewById(R.id.btnAddPayItem);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        photoIdentifyText	 = (TextView) findViewById(R.id.tvPhotoIdentificate);
        videoIdentifyText	 = (TextView) findViewById(R.id.tvVideoIdentificate);
        identityText	 = (TextView) findViewById(R.id.tvIdentity);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rlEndTime);
        endTimeText = (TextView) findViewById(R.id.tvEndTime);
        pickUpCheck = (CheckBox) findViewById(R.id.cbPickUp);
        pickUpText = (TextView) findViewById(R.id.tvPickUp);
        endTimeTitleText = (TextView) findViewById(R.id.tvEndTimeTitle);
        vipTipsImage = (ImageView) findViewById(R.id.imvVipTips);

        meetingEntileButton = (TextArrowButton) findViewById(R.id.btnMeetingEntile);

        sportStrengthLayout = (RelativeLayout) findViewById(R.id.rlSportStrength);
        sportStrengthText = (TextView) findViewById(R.id.tvSportStrength);
        gameLevelLayout = (RelativeLayout) findViewById(R.id.rlGameLevel);
        gameLevelText  = (TextView) findViewById(R.id.tvGameLevel);
    }

    private void setListeners() {
        addPayItemView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        photoIdentifyCheck.setOnCheckedChangeListener(this);
        videoIdentifyCheck.setOnCheckedChangeListener(this);
        identityCheck.setOnCheckedChangeListener(this);
        endTimeLayout.setOnClickListener(this);
        pickUpCheck.setOnCheckedChangeListener(this);
    }

    private void initData() {
        conditions = new ArrayList<>();
        display = getWindowManager().getDefaultDisplay();
        fillFormFromMeeting();
    }

    private void fillFormFromMeeting() {
        if(meeting != null){
            // Null and any value other than 1 leave the box unchecked.
            if(meeting.getPho_check() != null && 1 == meeting.getPho_check()){
                photoIdentifyCheck.setChecked(true);
            } else {
                photoIdentifyCheck.setChecked(false);
            }
            if(meeting.getVideo_check() != null && 1 == meeting.getVideo_check()){
                videoIdentifyCheck.setChecked(true);
            } else {
                videoIdentifyCheck.setChecked(false);
            }
            if(1 == meeting.getZhima_check()){
                identityCheck.setChecked(true);
            } else {
                identityCheck.setChecked(false);
            }

            // The stored stamp is kept raw in endTimeValue and shown reformatted as month, day,
            // hour and minute.
            if(!TextUtils.isEmpty(meeting.getMeet_end_time())) {
                endTimeValue = meeting.getMeet_end_time();
                endTimeText.setText(DateUtils2.convertDateString(endTimeValue, "yyyyMMddHHmmss", "MM月dd日 HH:mm"));
            }

            if(meeting.getMeet_pick() != null && meeting.getMeet_pick() == 1){
                pickUpCheck.setChecked(true);
            } else {
                pickUpCheck.setChecked(false);
            }

            // Types 1, 3, 4, 5, 7, 8 and 15 show the title button prefilled with the meeting name;
            // any other type leaves it as inflated. Only type 5 also shows and wires the sport
            // strength row, and only type 7 the game level row.
            if(meeting.getMeet_type() != null){
                switch (meeting.getMeet_type()){
                    case 1:
                        meetingEntileButton.setContentText(meeting.getName());
                        meetingEntileButton.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        meetingEntileButton.setContentText(meeting.getName());
                        meetingEntileButton.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        meetingEntileButton.setContentText(meeting.getName());
                        meetingEntileButton.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        meetingEntileButton.setContentText(meeting.getName());
                        if(!TextUtils.isEmpty(meeting.getExt1())) {
                            // ext1 holds the stored option code, shown here by its display name; a
                            // later choice in the picker is saved back as the chosen list position
                            // instead.
                            sportStrengthText.setText(OptionCodeUtils.getSportStrengthName(meeting.getExt1()));
                        }
                        sportStrengthLayout.setVisibility(View.VISIBLE);
                        sportStrengthLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showSportStrengthPicker();
                            }
                        });
                        meetingEntileButton.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        gameLevelLayout.setVisibility(View.VISIBLE);
                        meetingEntileButton.setContentText(meeting.getName());
                        if(!TextUtils.isEmpty(meeting.getExt1())) {
                            gameLevelText.setText(OptionCodeUtils.getGameLevelName(meeting.getExt1()));
                        }

                        gameLevelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showGameLevelPicker();
                            }
                        });
                        meetingEntileButton.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        meetingEntileButton.setContentText(meeting.getName());
                        meetingEntileButton.setVisibility(View.VISIBLE);
                        break;
                    case 15:
                        meetingEntileButton.setContentText(meeting.getName());
                        meetingEntileButton.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // The holiday theme applies only when both the meet type and the child type are set.
            applyThemeFromConfig();
        }
    }

    /**
     * Only the first loaded template is considered, and only when the meeting's type and child
     * type both equal the template's. Example: a meeting of type 5 with child type 2 is themed
     * only if that first template also has type 5 and child type 2; otherwise the form keeps its
     * default look.
     */
    private void applyThemeFromConfig(){
        MeetTemplateManager helper = MeetTemplateManager.getInstance();
        if (helper.isLoaded()){
            List<MeetHolidayModel> holidayModels = helper.getTemplates();
            if (ObjectUtils.isNotNull(holidayModels) && holidayModels.size() > 0){
                MeetHolidayModel model = holidayModels.get(0);
                if (ObjectUtils.isNotNull(model) && meeting.getMeet_type() != null && meeting.getChild_type() != null &&
                        meeting.getMeet_type().intValue() == model.getType() &&
                        meeting.getChild_type().intValue() == model.getChildType()){
                    //filter,取第一个
                    MeetHolidayModel.OtherConfig otherConfig = model.getOtherConfig();
                    if (ObjectUtils.isNotNull(otherConfig) && otherConfig.getConfig().size() > 0){
                        // Only the first config group is read. Its item 0 retitles the pick-up
                        // label and item 1 the end-time title; items past index 1 are ignored, and
                        // a shorter list leaves the remaining title as it was.
                        List<MeetHolidayModel.FilterItem>  filterList = otherConfig.getConfig().get(0);
                        for (int i=0; i < filterList.size(); i++){
                            switch (i){
                                case 0:
                                    pickUpText.setText(filterList.get(i).getFilterTitle());
                                    break;
                                case 1:
                                    //报名截止时间
                                    endTimeTitleText.setText(filterList.get(i).getFilterTitle());
                                    break;
                            }
                        }
                    }

                    if (ObjectUtils.isNotNull(model.getOtherConfig())){

                        // The icon is requested at 88 by 55 and becomes the checked-and-enabled
                        // image of all four boxes. A StateListDrawable tracks the state of one
                        // view, so each box gets its own instance from createCheckBoxDrawable.
                        Glide.with(this).load(model.getOtherConfig().getCbIcon()).override(88, 55).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                pickUpCheck.setButtonDrawable(createCheckBoxDrawable(bitmap));
                                videoIdentifyCheck.setButtonDrawable(createCheckBoxDrawable(bitmap));
                                identityCheck.setButtonDrawable(createCheckBoxDrawable(bitmap));
                                photoIdentifyCheck.setButtonDrawable(createCheckBoxDrawable(bitmap));
                            }
                        });

                        // The template's badge image is loaded straight into the VIP tips image.
                        Glide.with(this).load(model.getOtherConfig().getHdIcon()).into(vipTipsImage);
                    }
                    if (ObjectUtils.isNotNull(model.getPublishConfig())){
                        MeetHolidayModel.PublishConfig config = model.getPublishConfig();
                        // The loaded image replaces the submit button's background only once it
                        // arrives; until then the button keeps its inflated background.
                        Glide.with(this).load(config.getPbgImage()).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                submitButton.setBackgroundDrawable(bitmap);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Order matters here. A StateListDrawable uses the first state set that matches, so the empty
     * catch-all set must stay last. The checked and enabled look comes from the bitmap parameter.
     */
    private Drawable createCheckBoxDrawable(Drawable bitmap){
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled},
                        getResources().getDrawable(R.drawable.theme_black_checkbox_disable_checked));
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_enabled},
                        getResources().getDrawable(R.drawable.theme_black_checkbox_disable_dischecked));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                bitmap);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled},
                        getResources().getDrawable(R.drawable.theme_black_checkbox_normal));
        stateListDrawable.addState(new int[]{},
                        getResources().getDrawable(R.drawable.theme_black_checkbox_normal));
        return stateListDrawable;
    }

    private void showGameLevelPicker() {
        // Options come from the GameLevel string array. The dialog is 4.2/5 of the display width:
        // on a 1080 px display that is 907.2, truncated to 907.
        CharSequence[] gameLevelItems = MyApplication.getInstance().getResources().getTextArray(R.array.GameLevel);
        if(gameLevelItems != null){
            final ListDialog listDialog = new ListDialog();
            final String[] items = new String[gameLevelItems.length];
            for(int i = 0; i < gameLevelItems.length; i++){
                items[i] = gameLevelItems[i].toString();
            }
            listDialog.setItems(items);
            listDialog.setGravity(Gravity.CENTER);
            listDialog.setWidth((int)(display.getWidth() * 4.2 / 5));
            listDialog.show(getSupportFragmentManager());
            listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position, not the text, is what gets saved. For example, picking the
                    // third entry stores 2, which saveAndFinish turns into ext1 "2".
                    selectedIndex = position;
                    gameLevelText.setText(items[position]);
                    listDialog.dismiss();
                }
            });
        }
    }

    private void showSportStrengthPicker() {
        // Same flow as showGameLevelPicker over the SportStrength array, writing to the same
        // selectedIndex.
        CharSequence[] optionItems = MyApplication.getInstance().getResources().getTextArray(R.array.SportStrength);
        if(optionItems != null){
            final ListDialog listDialog = new ListDialog();
            final String[] items = new String[optionItems.length];
            for(int i = 0; i < optionItems.length; i++){
                items[i] = optionItems[i].toString();
            }
            listDialog.setItems(items);
            listDialog.setGravity(Gravity.CENTER);
            listDialog.setWidth((int)(display.getWidth() * 4.2 / 5));
            listDialog.show(getSupportFragmentManager());
            listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    selectedIndex = position;
                    sportStrengthText.setText(items[position]);
                    listDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                saveAndFinish();
                break;
            case R.id.rlEndTime:
                // Passes the current end time and the meeting start time under "extra_least_time".
                // The reply is matched in onActivityResult by result code only, not by this
                // request code 0.
                Intent intent = new Intent(this, DateSelectorActivity.class);
                intent.putExtra("extra_time", endTimeValue);
                intent.putExtra("extra_least_time", meeting.getMeet_start_time());
                intent.putExtra("extra_from_other_page", 1);
                startActivityForResult(intent, 0);
                break;
            case R.id.btnAddPayItem:
                addPayItem();
                break;
        }
    }

    /**
     * Copies the form back into the meeting. The end time stays unchanged when none was picked.
     * Ext1 is overwritten with selectedIndex only when a picker was used; otherwise the ext1
     * loaded on entry is kept.
     */
    private void saveAndFinish() {
        meeting.setMeet_end_time(endTimeValue);
        meeting.setMeet_pick(getPickUpCheck());
        meeting.setPho_check(getPhotoCheck());
        meeting.setVideo_check(getVideoCheck());
        meeting.setZhima_check(getIdentityCheck());
        meeting.setName(meetingEntileButton.getContentText());
        if(selectedIndex >= 0){
            meeting.setExt1(selectedIndex + "");
        }

        // With no pay item added, the meeting's existing condition is kept as it came in;
        // otherwise it is replaced by the JSON array of every current KeyValue.
        if(conditions != null && conditions.size() > 0){
            Gson gson = new Gson();
            meeting.setCondition(gson.toJson(conditions));
        }
        Intent intent = new Intent();
        // The meeting goes back under the same extra key it arrived with.
        intent.putExtra("extra_meeting_params", meeting);
        setResult(RESULT_OTHER_FUNC, intent);
        finish();
    }

    /**
     * 获取接口所需参数,照片认证
     * @return 1是需要，0 表示不需要
     */
    public int getPhotoCheck() {
        return photoIdentifyCheck.isChecked() ? 1 : 0;
    }

    /**
     * 获取接口所需参数,接送
     * @return 1是需要，0 表示不需要
     */
    public int getPickUpCheck() {
        return pickUpCheck.isChecked() ? 1 : 0;
    }

    /**
     * 获取接口所需参数,视频认证
     * @return 1是需要，0 表示不需要
     */
    public int getVideoCheck() {
        return videoIdentifyCheck.isChecked() ? 1 : 0;
    }

    /**
     * 获取接口所需参数,身份认证
     * @return 1 需要，0 表示不需要
     */
    public int getIdentityCheck() {
        return identityCheck.isChecked() ? 1 : 0;
    }

    /**
     * 添加一个付款条件
     */
    private void addPayItem(){
        KeyValue keyValue = new KeyValue();
        AddPayItemView itemView = new AddPayItemView(this, keyValue);
        // The KeyValue joins conditions as soon as the row appears, so an untouched row still
        // contributes an entry on submit unless removePayItem drops it first.
        conditions.add(keyValue);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp gap converted to pixels for this screen's density, spacing each new row from the
        // one above.
        layoutParams.topMargin = DensityUtils.dpToPx(this, 10f);
        payContentLayout.addView(itemView.getRootView(), layoutParams);
    }

    public void removePayItem(KeyValue keyValue){
        // Matches by KeyValue's equals and changes only the list; the row view is not removed
        // here.
        conditions.remove(keyValue);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.cbIdentity:
                // Checking identity while logged in as a non-VIP user shows the VIP prompt and
                // schedules an uncheck 500 ms later. That uncheck fires this listener again with
                // isChecked false, which skips the prompt and resets the label color. A logged-out
                // user can keep the box checked.
                if(isChecked
                        && AccountManager.getInstance().isLogin()
                        && AccountManager.getInstance().getUserInfo().getVip() == 0) {
                    VipFragment.newInstance().show(getSupportFragmentManager());
                    final Handler handler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            identityCheck.setChecked(false);
                        }
                    };
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 500);
                }
                // Runs on every change, so the label briefly takes the checked color before a
                // delayed uncheck reverts it.
                applyCheckedTextColor(identityText, isChecked);
                break;
            case R.id.cbPhotoIdentificate:
                applyCheckedTextColor(photoIdentifyText, isChecked);
                break;
            case R.id.cbVideoIdentificate:
                // Same VIP gate as the identity box, applied to video identification.
                if(isChecked
                        && AccountManager.getInstance().isLogin()
                        && AccountManager.getInstance().getUserInfo().getVip() == 0) {
                    VipFragment.newInstance().show(getSupportFragmentManager());
                    final Handler handler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            videoIdentifyCheck.setChecked(false);
                        }
                    };
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 500);
                }
                applyCheckedTextColor(videoIdentifyText, isChecked);
                break;
            case R.id.cbPickUp:
                applyCheckedTextColor(pickUpText, isChecked);
                break;
        }
    }


    private void showVipDialog(String message){
        AlertDialogFragment fragment = new AlertDialogFragment("提示", message);
        fragment.setConfirmText("免费获取VIP");
        fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                Intent intent = new Intent(OtherFuncActivity.this, PersonalVipCenterActivity.class);
                startActivity(intent);
            }
        });
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager());
    }

    /**
     * Checked labels use #2e2e2e, unchecked ones #989898.
     */
    public void applyCheckedTextColor(TextView textView, boolean isChecked){
        if(isChecked){
            textView.setTextColor(Color.parseColor("#2e2e2e"));
        } else {
            textView.setTextColor(Color.parseColor("#989898"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 24: 时间选择页返回的结果码
        if(resultCode == 24){
            // The selector returns a Date plus a flag. When the flag is set only month and day are
            // shown, but endTimeValue still stores the full yyyyMMddHHmmss stamp.
            Date date = (Date) data.getSerializableExtra("extra_time");
            boolean isNoPlanDate = data.getBooleanExtra("extra_no_time_no_min", false);
            // A null date leaves both the stored end time and its text unchanged.
            if(date != null){
                endTimeValue = DateUtils2.formatDate(date, "yyyyMMddHHmmss");
                String text = "";
                if(isNoPlanDate){
                    text = DateUtils2.formatDate(date, "MM月dd日");
                } else {
                    text = DateUtils2.formatDate(date, "MM月dd日 HH:mm");
                }
                endTimeText.setText(text);
            }
        }
    }
}
