/*
 * Collects the profile that completes a sign-up through a social account: avatar, nickname, gender
 * and birthday, with the nickname and avatar prefilled from the SocialInfo in the fragment
 * arguments. Taps on the header, birthday field, gender buttons and continue button all go through
 * one shared listener, and the picked image comes back in onActivityResult. The fields avatarFile,
 * birthday, gender and socialInfo carry the state between these steps. On continue the inputs are
 * checked in order and the nickname is checked with the server. Only after that succeeds is the
 * registration uploaded with the avatar file, and a returned account is saved before the main
 * screen opens.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.account.dao.SocialInfo;
import com.nordenex.hepaiandroid.application.MainActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 补全信息界面
 */
    public class RegisterCompleteInfoFragment2 extends BaseFragment2 {
    /**
     * Used both as the request code given to ImagePicker.pick and as the result code
     * onActivityResult expects back, so a picked image is accepted only when both equal 101.
     */
    private static final int avatarRequestCode = 101;

    private ImageView avatarView;
    private RelativeLayout headerLayout;

    private TextView birthdayView;
    private EditText nicknameInput;

    private Button maleButton;
    private Button femaleButton;

    /**
     * Sent unchanged in the registration request; it stays 1 unless a gender button is tapped, and
     * selectGender stores whatever value it receives.
     */
    private int gender = 1; // 1男 2女
    /**
     * Holds the chosen date as yyyyMMdd for the request, e.g. 19950307; it is null until the
     * picker is used, and onContinueClicked rejects that case.
     */
    private String birthday;
    /**
     * Shared with the picker so that reopening it starts at the last chosen date; created lazily
     * by either showBirthdayPicker or the selection callback.
     */
    private Calendar birthdayCalendar;
    /**
     * The file that is uploaded as the avatar; both the picker result and the background download
     * of the social photo assign it, so whichever finishes last wins.
     */
    private File avatarFile;
    private String avatarPath;

    /**
     * Limits event 11 to one report per fragment instance, even when initViews runs again for a
     * new view.
     */
    private boolean hasReportedView = false;

    /**
     * Read from the arguments in loadSocialInfo and used again in submitRegistration for the
     * account type and the c_ prefixed credential values.
     */
    private SocialInfo socialInfo;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_register_third_complete_info, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound first, because loadSocialInfo writes into nicknameInput and
        // avatarView.
        initViews(view);
        loadSocialInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case avatarRequestCode:
                if (resultCode == avatarRequestCode) {
                    if (ObjectUtils.isNotNull(data)) {
                        // Event 14 is reported once the picker returns data, before the returned
                        // path is checked.
                        EventReporter.reportType(14);
                        String path = ImagePicker.getResultPath(data);
                        // avatarFile is replaced only when the picked path exists, so a missing
                        // file keeps the previous avatar for the check in onContinueClicked.
                        File pickedFile = new File(path);
                        if (pickedFile.exists()) {
                            avatarFile = pickedFile;
                            avatarView.setVisibility(View.VISIBLE);
                            avatarPath = path;
                            // Only a compressed copy is decoded for display; the uncompressed
                            // avatarFile is what submitRegistration uploads.
                            File compressedFile = BitmapUtils.loadCompressedFile(avatarFile, 92, 92);
                            avatarView.setImageDrawable(Drawable.createFromPath(compressedFile.getAbsolutePath()));
                        }
                    }
                }
                break;
        }
    }

    private void initViews(View view) {
        toolbarListener.setTitle(com.nordenex.hepaiandroid.R.string.quick_login);
        toolbarListener.setLeftIcon(0);
        headerLayout = findView(view, com.nordenex.hepaiandroid.R.id.rel_header);
        avatarView = findView(view, com.nordenex.hepaiandroid.R.id.imv_user_header);
        birthdayView = findView(view, com.nordenex.hepaiandroid.R.id.txv_birthday);
        nicknameInput = findView(view, com.nordenex.hepaiandroid.R.id.edt_nickname);
        maleButton = findView(view, com.nordenex.hepaiandroid.R.id.btn_sex_man);
        femaleButton = findView(view, com.nordenex.hepaiandroid.R.id.btn_sex_woman);

        // All five clickable views share clickListener, which dispatches on the view id.
        headerLayout.setOnClickListener(clickListener);
        birthdayView.setOnClickListener(clickListener);
        findView(view, com.nordenex.hepaiandroid.R.id.btn_continue).setOnClickListener(clickListener);
        maleButton.setOnClickListener(clickListener);
        femaleButton.setOnClickListener(clickListener);

        if (!hasReportedView) {
            hasReportedView = true;
            EventReporter.reportType(11);
        }
    }

    private void loadSocialInfo() {
        Bundle args = getArguments();
        if (ObjectUtils.isNotNull(args)) {
            // The SocialInfo arrives serialized under the key extra_social; without arguments or
            // without that entry nothing is prefilled and socialInfo stays null.
            socialInfo = (SocialInfo) args.getSerializable("extra_social");
            if (ObjectUtils.isNotNull(socialInfo)) {
                String nickname = "";
                String head_photo_url = "";
                // Types 1 and 2 read the same keys and type 3 reads different ones; any other type
                // leaves both strings empty, so neither field is touched.
                switch (socialInfo.getType()) {
                    case 1:
                        nickname = socialInfo.get("screen_name");
                        head_photo_url = socialInfo.get("profile_image_url");
                        break;
                    case 2:
                        nickname = socialInfo.get("screen_name");
                        head_photo_url = socialInfo.get("profile_image_url");
                        break;
                    case 3:
                        nickname = socialInfo.get("nickname");
                        head_photo_url = socialInfo.get("headimgurl");
                        break;
                }
                // An empty nickname keeps whatever the input already holds instead of clearing it.
                if (!TextUtils.isEmpty(nickname)) {
                    nicknameInput.setText(nickname);
                }
                if (!TextUtils.isEmpty(head_photo_url)) {
                    avatarView.setVisibility(View.VISIBLE);
                    // The URL is loaded twice: once to show it in avatarView, and once as a
                    // downloaded file so that the avatar check can pass without a manual pick.
                    ImageLoader2.with(getContext()).load(head_photo_url).into(avatarView);

                    ImageLoader2.with(getContext()).load(head_photo_url).downloadOnly(new SimpleTarget<File>() {

                        @Override
                        public void onResourceReady(File resource, ImageTransition<? super File> glideAnimation) {
                            if (ObjectUtils.isNotNull(resource)) {
                                // If this callback has not run by the time continue is tapped,
                                // avatarFile is still null and the user is asked to upload an
                                // avatar.
                                avatarFile = resource;
                            }
                        }
                    });
                }
            }
        }
    }

    private void showBirthdayPicker() {
        // A new popup is built on each tap, and it picks only year, month and day.
        TimePopupWindow window = new TimePopupWindow(getContext(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        window.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The same date is kept in two formats, e.g. 7 March 1995 is shown as 1995年03月07日
                // but stored as 19950307 for the request.
                birthdayView.setText(DateUtils.format(date, "yyyy年MM月dd日"));
                birthday = DateUtils.format(date, "yyyyMMdd");
                if (birthdayCalendar == null) {
                    birthdayCalendar = Calendar.getInstance();
                }
                birthdayCalendar.setTime(date);
            }
        });
        // 时间控件设置选择范围
        Calendar now = Calendar.getInstance();
        // The years offered run from 1930 to the current year, read when the picker opens.
        window.setRange(1930, now.get(Calendar.YEAR));
        if (birthdayCalendar == null) {
            birthdayCalendar = Calendar.getInstance();
            // Until a date is chosen, the picker opens 25 years before today, e.g. 2000-06-15 when
            // today is 2025-06-15; afterwards it shows the previous selection.
            birthdayCalendar.set(now.get(Calendar.YEAR) - 25, now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH));
        }
        // 时间控件设置当前日期
        window.showAtLocation(birthdayView, Gravity.CENTER, 0, 0, birthdayCalendar);
    }

    /**
     * 选择性别
     */
    private void selectGender(int type) {
        // gender changes for any type, but only 1 and 2 restyle the buttons: the chosen one gets
        // the theme background with white text, and the other gets a white background with gray
        // text.
        gender = type;
        Resources res = getContext().getResources();
        switch (type) {
            case 1://男
                maleButton.setBackgroundResource(com.nordenex.hepaiandroid.R.drawable.theme_black_btn_bg);
                maleButton.setTextColor(res.getColor(com.nordenex.hepaiandroid.R.color.white));
                femaleButton.setBackgroundColor(res.getColor(com.nordenex.hepaiandroid.R.color.white));
                femaleButton.setTextColor(res.getColor(com.nordenex.hepaiandroid.R.color.color_888888));
                break;
            case 2://女
                femaleButton.setBackgroundResource(com.nordenex.hepaiandroid.R.drawable.theme_black_btn_bg);
                femaleButton.setTextColor(res.getColor(com.nordenex.hepaiandroid.R.color.white));
                maleButton.setBackgroundColor(res.getColor(com.nordenex.hepaiandroid.R.color.white));
                maleButton.setTextColor(res.getColor(com.nordenex.hepaiandroid.R.color.color_888888));
                break;
        }
    }

    /**
     * 完成注册
     */
    private void onContinueClicked() {
        // Checks run in the order avatar, nickname, birthday, and only the first failure is shown;
        // for example, with no avatar the nickname is never checked.
        if (ObjectUtils.isNull(avatarFile)) {
            ToastUtils3.show("请上传头像");
        } else {
            // Surrounding spaces are dropped, so "  Lee " is sent as "Lee" and an input of only
            // spaces counts as empty.
            String nickname = nicknameInput.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils3.show(com.nordenex.hepaiandroid.R.string.hint_nick_name);
            } else if (TextUtils.isEmpty(birthday)) {
                ToastUtils3.show(com.nordenex.hepaiandroid.R.string.please_choose_birthday);
            } else {
                requestRegister(nickname);
            }
        }
    }

    private void requestRegister(final String nickname) {
        // Status 10001 is set before the nickname check; 10006 is set by this request's error
        // callback or, after success, by the registration callbacks.
        super.switchStatus(10001);

        // The nickname is checked on its own first; registration with the avatar upload starts
        // only from onSuccess, and an error code ends the flow here.
        String requestBody = GsonUtils.toJson(new NicknameRequest(nickname), NicknameRequest.class);
        sendPostRequest(ApiUrls.CHECK_NICKNAME, requestBody, new ApiCallback<DeviceRequestInfo>(DeviceRequestInfo.class) {
            @Override
            public boolean onSuccess(DeviceRequestInfo response) {
                submitRegistration(nickname);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    /**
     * 提交注册信息
     */
    private void submitRegistration(String nickname) {
        // Carries gender, the yyyyMMdd birthday and the trimmed nickname; the constant 1 in the
        // second slot is passed unchanged.
        RegisterRequest registerRequest = new RegisterRequest(gender, 1, birthday, nickname);
        // socialInfo must have been loaded from the arguments, because its type and c_ values are
        // read here without a check.
        registerRequest.update(socialInfo.getType(), socialInfo.get("c_uid"), socialInfo.get("c_access_token"), socialInfo.get("c_expires_in"), socialInfo.get("c_refresh_token"));
        String json = GsonUtils.toJson(registerRequest, RegisterRequest.class);
        Map<String, File> map = new HashMap<String, File>();
        // The avatar is sent as a file part under the form field UploadForm[file][], alongside the
        // JSON body.
        map.put("UploadForm[file][]", avatarFile);
        uploadFiles(ApiUrls.REGISTER, json, map,
                new ApiCallback<Account>(Account.class) {
                    @Override
                    public boolean onSuccess(Account account) {
                        // The status is reset first, so it is reset even when the account is null.
                        switchStatus(10006);
                        if (ObjectUtils.isNotNull(account)) {
                            // Tokens and account are stored before the IM connection is dropped,
                            // and reconnect runs only after the main screen has been started; if
                            // there is no context, the reconnect is skipped.
                            IMManager.setTokens(account.getUser_id(), account.getNetease_token());
                            AccountManager.getInstance().setLogined(true);
                            AccountManager.getInstance().saveAccount(account);
                            IMManager.getInstance().disconnect();
                            if (ObjectUtils.isNotNull(getContext())) {
                                Intent intent = new Intent(getContext(), MainActivity.class);
                                getContext().startActivity(intent);
                                // Finishing the host activity removes the registration screen once
                                // MainActivity has been started.
                                getActivity().finish();
                                if (ObjectUtils.isNotNull(socialInfo)) {
                                    // The social type is recorded as the last login type only when
                                    // socialInfo is present.
                                    PrefsReflector.putValue("LAST_LOGIN_TYPE",
                                            "LAST_LOGIN_TYPE", socialInfo.getType());
                                }
                                IMManager.getInstance().reconnect();
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        switchStatus(10006);
                        return false;
                    }
                });

        // Event 12 is reported as soon as the upload starts, before any response arrives.
        EventReporter.reportType(12);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case com.nordenex.hepaiandroid.R.id.txv_birthday://选择生日
                    showBirthdayPicker();
                    break;
                case com.nordenex.hepaiandroid.R.id.rel_header://上传头像
                    // The result is matched in onActivityResult by the same avatarRequestCode.
                    ImagePicker.pick(getActivity(), avatarRequestCode, 640, 640, 100, true, 1);

                    EventReporter.reportType(13);
                    break;
                case com.nordenex.hepaiandroid.R.id.btn_sex_man://选择男性

                    selectGender(1);
                    break;
                case com.nordenex.hepaiandroid.R.id.btn_sex_woman://选择女性

                    selectGender(2);
                    break;
                case com.nordenex.hepaiandroid.R.id.btn_continue://完成注册
                    onContinueClicked();
                    break;
            }
        }
    };
}
