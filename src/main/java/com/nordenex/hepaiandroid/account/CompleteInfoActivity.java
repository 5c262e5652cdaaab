/*
 * Collects avatar, nickname, birthday, sex and password to finish an account created by phone
 * registration or by a social login. It sends all of them with the avatar in one multipart upload
 * and, when the reply holds an account, logs the user in and opens MainActivity. avatarFile and
 * birthday are shared state filled by three paths (the social profile download, the photo picker
 * result and the date picker) and read by submit, which will not send until both are set. The
 * upload callbacks own loadingDialog: they create it on start and dismiss and clear it on success
 * or error.
 */
package com.nordenex.hepaiandroid.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.bigkoo.pickerview.TimePopupWindow;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.account.dao.SocialInfo;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.component.webview.BaseWebViewActivity;
import com.nordenex.hepaiandroid.common.view.ChooseGroup;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.EventReporter;
import unnamed.ApiConfig;
import unnamed.ProgressDialog;
import unnamed.HttpClient;
import unnamed.DateUtils;
import unnamed.BitmapUtils;
import unnamed.Md5Utils;
import unnamed.ToastUtils2;
import unnamed.FileUploader;
import unnamed.IMManager;
import unnamed.ChatManager;
import unnamed.ImagePicker;
import unnamed.GsonUtils;
import unnamed.ObjectUtils;
import unnamed.ImageLoader2;
import unnamed.ImageTransition;
import unnamed.SimpleTarget;

/**
 * 目前只出现在两个地方数据的提交
 * 1：手机注册
 * 2：第三方登录
 *
 */
public class CompleteInfoActivity extends MyBaseActivity {
    /**
     * Values of the EXTRA_FROM extra. FROM_PHONE is used when the extra is absent. FROM_SOCIAL
     * also shows completeLayout and makes submit require the clause checkbox.
     */
    public static final int FROM_PHONE = 100;
    public static final int FROM_SOCIAL = 101;
    public static final String EXTRA_INVITE_CODE = "EXTRA_INVITE_CODE";
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_CODE = "extra_code";
    public static final String EXTRA_FROM = "extra_from";
    private final String TAG=CompleteInfoActivity.class.getSimpleName();
    private ChooseGroup sexGroup;
    private EditText nicknameEdit;
    private EditText passwordEdit;
    private TextView birthdayText;

    private ImageView userIcon;
    private ImageView passwordVisibleIcon;
    private CheckBox clauseCheck;

    private LinearLayout completeLayout;
    private String phone;
    private String smsCode;
    /**
     * Tracks which transformation the password field uses. It starts false, so the field starts
     * masked, and it flips on each tap of the eye icon.
     */
    private boolean passwordVisible=false;
    private int from;
    private int type;
    /**
     * Social profile passed in as "extra_social" and possibly null. When present it prefills the
     * form, and submit merges its params into the request with is_bind set to "1".
     */
    private SocialInfo socialInfo;
    /**
     * File uploaded with the form. It is set from the downloaded social profile image or from a
     * picked photo, and submit stops with a toast while it is null.
     */
    private File avatarFile;

    /**
     * Birthday in yyyyMMdd form, set only by the date picker. It stays empty until a date is
     * chosen, which blocks submit.
     */
    private String birthday;
    private static final int REQUEST_CODE_PICK_PHOTO = 101;

    ProgressDialog loadingDialog;

    /**
     * Date the picker opens at. It is created on the first opening, then updated to each chosen
     * date so the picker reopens there.
     */
    private Calendar birthdayCalendar;

    /**
     * Matches one or more characters with codes 0x00 to 0xFF, so any character outside that range,
     * such as a Chinese character, makes the whole password fail.
     */
    Pattern PASSWORD_PATTERN=Pattern.compile("[\\x00-\\xff]+");

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_complete_info, container, false);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initData writes into completeLayout, nicknameEdit and
        // userIcon, which are only looked up in initViews.
        initViews();
        initData();
    }

    private void initViews() {
        setStatus(CompStatus.CONTENT);
        setTitle("填写基本信息");
        clearTitleBar();
        userIcon=(ImageView)findViewById(R.id.ivUserIcon);
        findViewById(R.id.ll_upload_photo_activity_complete_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back through onActivityResult under
                // REQUEST_CODE_PICK_PHOTO.
                ImagePicker.startPicker(CompleteInfoActivity.this, REQUEST_CODE_PICK_PHOTO,640,640,100,true,1);
                EventReporter.reportType(13);
            }
        });

        findViewById(R.id.btn_finish_activity_complete_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        sexGroup=(ChooseGroup)findViewById(R.id.cg_sex_activity_complete_info);
        passwordEdit=(EditText)findViewById(R.id.edt_psw_activity_complete_info);
        nicknameEdit=(EditText)findViewById(R.id.edt_nickname_activity_complete_info);
        birthdayText=(TextView)findViewById(R.id.txv_birthday);
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });

        passwordVisibleIcon=(ImageView)findViewById(R.id.imv_psw_visible);
        passwordVisibleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the icon change together, so the icon always matches whether the
                // password is masked or shown as plain text.
                if(passwordVisible){
                    passwordVisible=false;
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisibleIcon.setImageResource(R.drawable.eye_closed_normal);
                }else{
                    passwordVisible=true;
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisibleIcon.setImageResource(R.drawable.eye_open_normal);
                }
            }
        });
        clauseCheck=(CheckBox)findViewById(R.id.cb_clause_activity_complete_info);
        completeLayout=(LinearLayout)findViewById(R.id.llComplete);
        TextView privacyLink=(TextView)findViewById(R.id.txvClause);
        privacyLink.setText(Html.fromHtml("<u><font color='blue'>隐私条款</font></u>"));

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy terms in the app's web view activity, passing the title and
                // the URL as extras.
                Intent intent=new Intent(CompleteInfoActivity.this, BaseWebViewActivity.class);
                intent.putExtra("extra_title","隐私条款");
                intent.putExtra("extra_url", ApiConfig.PRIVACY_URL);
                startActivity(intent);

            }
        });

    }

    private void initData() {
         phone=getIntent().getStringExtra(EXTRA_PHONE);
         smsCode=getIntent().getStringExtra(EXTRA_CODE);
         // A missing EXTRA_FROM falls back to the phone flow.
         from=getIntent().getIntExtra(EXTRA_FROM, FROM_PHONE);
         type=getIntent().getIntExtra("extra_type", 1);

        // completeLayout is visible only in the social flow, the same flow in which submit demands
        // the clause checkbox.
        if (from == FROM_SOCIAL) {
            completeLayout.setVisibility(View.VISIBLE);
        } else {
            completeLayout.setVisibility(View.GONE);
        }
         socialInfo= (SocialInfo) getIntent().getSerializableExtra("extra_social");
         // Prefills from the social profile whenever one was passed, in either flow. Types 1 and 2
         // read screen_name and profile_image_url, and type 3 reads nickname and headimgurl. Any
         // other type leaves both empty, so nothing is prefilled.
         if((from==FROM_SOCIAL||from==FROM_PHONE)&&socialInfo!=null){

             String nickname="";
             String profileUrl="";
             switch (socialInfo.getType()){
                 case 1:
                     nickname=socialInfo.get("screen_name");
                     profileUrl=socialInfo.get("profile_image_url");
                     break;
                 case 2:
                     nickname=socialInfo.get("screen_name");
                     profileUrl=socialInfo.get("profile_image_url");
                     break;
                 case 3:
                     nickname=socialInfo.get("nickname");
                     profileUrl=socialInfo.get("headimgurl");
                     break;
                 default:
                     break;

                 }
             if (!TextUtils.isEmpty(nickname)) {
                 nicknameEdit.setText(nickname);
             }
             if (!TextUtils.isEmpty(profileUrl)) {
                 userIcon.setVisibility(View.VISIBLE);
                 // The image is loaded twice. The first load shows it, and the second downloads it
                 // to a file so avatarFile is set without the user picking a photo. Until that
                 // download finishes, avatarFile stays null and submit refuses.
                 ImageLoader2.with(this).load(profileUrl).into(userIcon);
                 ImageLoader2.with(this).load(profileUrl).downloadOnly(new SimpleTarget<File>() {
                     @Override
                     public void onResourceReady(File resource, ImageTransition<? super File> glideAnimation) {
                         if (ObjectUtils.isNotNull(resource)) {
                             avatarFile = resource;
                         }
                     }
                 });

             }



         }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_PICK_PHOTO:
                if(resultCode==REQUEST_CODE_PICK_PHOTO && ObjectUtils.isNotNull(data)){
                    EventReporter.reportType(14);
                    String path=ImagePicker.getImagePath(data);
                    // The picked image is used only if its file exists. avatarFile keeps the
                    // picked file itself, while the preview shows the file returned by
                    // BitmapUtils.loadCompressedFile, so the upload is not that preview file.
                    File pickedFile=new File(path);
                    if(pickedFile.exists()){
                        avatarFile=pickedFile;
                        userIcon.setVisibility(View.VISIBLE);
                        File compressFile=BitmapUtils.loadCompressedFile(avatarFile, 92, 92);
                        userIcon.setImageDrawable(Drawable.createFromPath(compressFile.getAbsolutePath()));
                    }

                }
                break;


        }
    }

    private void submit() {
        // Checks run in a fixed order and stop at the first failure with a toast: clause (social
        // flow only), avatar, nickname, birthday, then the password's emptiness, length and
        // character set.
        if (from == CompleteInfoActivity.FROM_SOCIAL && !clauseCheck.isChecked()) {
            ToastUtils2.showMessage("请阅读并同意用户隐私条款");
            return;

        }

        if (ObjectUtils.isNull(avatarFile)) {

            ToastUtils2.showMessage("请上传头像！");
            return;

        }

        if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
            ToastUtils2.showMessage("请输入昵称！");
            return;

        }

        if (TextUtils.isEmpty(birthday)) {
            ToastUtils2.showMessage("请选择生日！");
            return;

        }

        String psw=passwordEdit.getText().toString();

        if(TextUtils.isEmpty(psw)){
            ToastUtils2.showMessage("请输入密码！");
            return;
        }

        // Length must be 6 to 16 inclusive; for example, 5 characters fails here and 17 fails at
        // the next check.
        if(psw.length()<6){
            ToastUtils2.showMessage("密码应不少于6位！");
            return;
        }

        if(psw.length()>16){
            ToastUtils2.showMessage("密码应不多于16位！");
            return;
        }

        if(!PASSWORD_PATTERN.matcher(psw).matches()){
            ToastUtils2.showMessage("密码必须由6-16位英文字母、数字、字符组合");
            return;
        }

        if(TextUtils.isEmpty(nicknameEdit.getText())||TextUtils.isEmpty(psw)){
            ToastUtils2.showMessageRes(R.string.check_data_complete);

        }else{

            HashMap<String, String> params = new HashMap<String, String>();
            // The phone and SMS code are sent only in the phone flow.
            if (from == CompleteInfoActivity.FROM_PHONE) {
                params.put("phone", phone);
                params.put("smscode", smsCode);
            }

            // The password goes out as the value Md5Utils.md5 returns for it, not as typed.
            params.put("passwd", Md5Utils.md5(psw));
            params.put("user_nickname", nicknameEdit.getText().toString());
            params.put("birthday", birthday);
            if (socialInfo != null) {
                params.put("is_bind", "1");
                // putAll runs after the common fields, so a key in socialInfo.getParams() with the
                // same name replaces the value put above.
                params.putAll(socialInfo.getParams());

            }
           //邀请码
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_INVITE_CODE))){
                params.put("invite_code", getIntent().getStringExtra(EXTRA_INVITE_CODE));
            }
            // The checked position is sent plus one; for example, position 0 is sent as "1".
            params.put("sex", "" + (sexGroup.getSingleCheckedPosition() + 1));
            // Fields and avatar go in one multipart request under the file field
            // "UploadForm[file][]", to the upload URL built with the common parameters.
            FileUploader uploader=new FileUploader(params,"UploadForm[file][]",avatarFile,HttpClient.buildUrl(ApiConfig.UPLOAD_URL,ApiConfig.commonParams(this)));
            uploader.upload(new FileUploader.UploadCallback() {
                @Override
                public void onStart() {
                    loadingDialog=new ProgressDialog();
                    loadingDialog.show(getSupportFragmentManager());
                }

                @Override
                public void onProgress(long bytesWritten, long contentLength, int prgress) {

                }

                @Override
                public void onSuccess(String response, String message) {

                    // The dialog is dismissed with state loss allowed and cleared before parsing,
                    // so every path below leaves it closed.
                    if(loadingDialog!=null){
                        loadingDialog.dismissAllowingStateLoss();
                        loadingDialog=null;
                    }

                    boolean accountSaved=false;
                    // The reply's data field is parsed into Account, and only a non-null account
                    // counts as success. It then sets the IM tokens and logged-in state, logs out
                    // the chat session, saves the account, broadcasts a user-info update and
                    // reconnects IM. Any exception leaves accountSaved false.
                    if(response!=null){

                        try {
                            JSONObject object=new JSONObject(response);
                            String acctount=object.optString("data");
                            Account acct=GsonUtils.fromJson(acctount, Account.class);
                            if(acct!=null){
                                IMManager.setTokens(acct.getUser_id(), acct.getNetease_token());
                                AccountManager.getInstance().setLoggedIn(true);
                                AccountManager.getInstance().updateAccount(acct);

                                ChatManager.getInstance().logout();
                                AccountManager.getInstance().saveAccount(acct);
                                accountSaved=true;
                                //广播更新用户信息
                                Intent updateIntent = new Intent("ACTION_UPDATE_USER_INFO");
                                sendBroadcast(updateIntent);
                                IMManager.getInstance().reconnect();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }

                    // An empty or unparseable reply shows a retry toast and keeps this screen, so
                    // the form can be sent again.
                    if(!accountSaved){
                        ToastUtils2.showMessage("提交失败，请重试");
                        return;
                    }

                    Intent intent = new Intent(CompleteInfoActivity.this, MainActivity.class);
                    CompleteInfoActivity.this.startActivity(intent);
                    // Finishing removes the form from the back stack, so Back from MainActivity
                    // does not return to it.
                    finish();

                }

                @Override
                public void onError(int errCode, String errorMsg) {
                    if(loadingDialog!=null){
                        loadingDialog.dismissAllowingStateLoss();
                        loadingDialog=null;
                    }
                    ToastUtils2.showMessage(errorMsg);
                }
            });

        }

    }

    private void showBirthdayPicker() {
        TimePopupWindow timePickWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePickWindow.setOnTimeSelectListener( new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The label shows the date for the user, while birthday keeps the form sent to the
                // server; for example, 1999年03月05日 is stored as 19990305.
                birthdayText.setText(DateUtils.format(date, "yyyy年MM月dd日"));
                birthday = DateUtils.format(date, "yyyyMMdd");
                if (birthdayCalendar == null) {
                    birthdayCalendar = Calendar.getInstance();
                }
                birthdayCalendar.setTime(date);
            }
        });
        Calendar calendar= Calendar.getInstance();
        // The year wheel runs from 1930 to the current year.
        timePickWindow.setRange(1930, calendar.get(Calendar.YEAR));//年份显示区间

        // On first opening the picker starts 25 years before today on the same month and day.
        // Later openings start at the last chosen date.
        if(birthdayCalendar==null){
            birthdayCalendar=Calendar.getInstance();
            birthdayCalendar.set(calendar.get(Calendar.YEAR)-25, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }
        timePickWindow.showAtLocation(birthdayText, Gravity.CENTER, 0, 0, birthdayCalendar);

    }


}
