/*
 * Collects the avatar, birthday, sex and password that a new account needs, then hands them on to
 * the phone verification step. One click listener sends taps to the image picker, the date picker,
 * the password visibility toggle, the sex buttons and the submit check. Picker results come back
 * through onActivityResult and the date listener, which fill the fields that submitInfo later
 * reads. These fields live on the fragment rather than on the view, so initViews can show the
 * stored avatar and birthday again when the view is rebuilt. Only a fully valid form puts its
 * values into a bundle and moves on.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.nordenex.hepaiandroid.R;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 描述：注册时完善必要的个人信息
 */

public class RegisterCompleteInfoFragment extends BaseFragment2 {

    /**
     * Request code for the avatar picker; onActivityResult accepts a picked image only when both
     * the request code and the result code equal this value.
     */
    private static final int requestCodeAvatar = 0x65;

    private RelativeLayout headerLayout;
    private File headerFile;
    private String headerPath;
    private ImageView headerImage;
    private TextView birthdayText;
    private Calendar birthdayCalendar;
    private String birthday;
    private String birthdayDisplay;
    private Button sexManButton;
    private Button sexWomanButton;
    /**
     * setSex is only called with 1 or 2, from the two sex buttons; if neither is tapped, the form
     * submits 1.
     */
    private int sex = 1;// 默认男生
    private EditText passwordInput;
    private ImageView passwordVisibleIcon;
    private boolean passwordVisible = false;
    /**
     * Matches one or more characters whose code is at most 0xFF, so a password containing, for
     * example, any Chinese character fails the final check in submitInfo.
     */
    private Pattern passwordPattern = Pattern.compile("[\\x00-\\xff]+");
    /**
     * Limits the page-view event to one report per fragment instance, even when initViews runs
     * again for a rebuilt view.
     */
    private boolean viewTracked = false;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_header:
                    // The picked image comes back through onActivityResult under
                    // requestCodeAvatar.
                    ImagePicker.openPicker(getActivity(), requestCodeAvatar, 640, 640, 100, true, 1);
                    EventReporter.reportType(13);
                    break;
                case R.id.txv_birthday:
                    showBirthdayPicker();
                    break;
                case R.id.imv_psw_visible:
                    togglePasswordVisibility();
                    break;
                case R.id.btn_sex_man:
                    setSex(1);
                    break;
                case R.id.btn_sex_woman:
                    setSex(2);
                    break;
                case R.id.btn_continue:
                    submitInfo();
                    break;
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_complete_info, container, false);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        initViews(contentView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCodeAvatar:
                // Both codes must equal requestCodeAvatar and the intent must be non-empty; any
                // other result leaves the current avatar in place.
                if (resultCode == requestCodeAvatar && ObjectUtils.isNotEmpty(data)) {
                    EventReporter.reportType(14);
                    String path = ImagePicker.getResultPath(data);
                    File pickedFile = new File(path);
                    // A path that no longer exists leaves the preview, headerPath and headerFile
                    // unchanged.
                    if (pickedFile.exists()) {
                        headerFile = pickedFile;
                        headerImage.setVisibility(View.VISIBLE);
                        headerPath = path;
                        // The preview shows a compressed 92 by 92 copy, while headerPath keeps the
                        // full picked file that submitInfo sends on.
                        File compressed = BitmapUtils.loadCompressedFile(headerFile, 92, 92);
                        headerImage.setImageDrawable(Drawable.createFromPath(compressed.getAbsolutePath()));
                    }
                }
                break;
        }
    }

    /**
     * 初始化页面布局
     */
    private void initViews(View contentView) {
        toolbarListener.setTitle(R.string.complete_base_info);
        toolbarListener.setBackVisible(View.VISIBLE);

        headerLayout = (RelativeLayout) findView(contentView, R.id.rel_header);
        headerImage = (ImageView) findView(contentView, R.id.imv_user_header);
        birthdayText = (TextView) findView(contentView, R.id.txv_birthday);
        passwordVisibleIcon = (ImageView) findView(contentView, R.id.imv_psw_visible);
        passwordInput = (EditText) findView(contentView, R.id.edt_password);
        sexManButton = (Button) findView(contentView, R.id.btn_sex_man);
        sexWomanButton = (Button) findView(contentView, R.id.btn_sex_woman);

        headerLayout.setOnClickListener(clickListener);
        birthdayText.setOnClickListener(clickListener);
        passwordVisibleIcon.setOnClickListener(clickListener);
        findView(contentView, R.id.btn_continue).setOnClickListener(clickListener);
        sexManButton.setOnClickListener(clickListener);
        sexWomanButton.setOnClickListener(clickListener);

        // headerFile lasts as long as the fragment instance, so a rebuilt view restores the
        // preview from it, compressed the same way onActivityResult does it.
        if (ObjectUtils.isNotEmpty(headerFile)) {
            headerImage.setVisibility(View.VISIBLE);
            File compressed = BitmapUtils.loadCompressedFile(headerFile, 92, 92);
            headerImage.setImageDrawable(Drawable.createFromPath(compressed.getAbsolutePath()));
        }

        // The label gets the saved display text only after a date was chosen; before that it keeps
        // the text from the layout.
        if (!TextUtils.isEmpty(birthdayDisplay)) {
            birthdayText.setText(birthdayDisplay);
        }

        if (!viewTracked) {
            viewTracked = true;
            EventReporter.reportType(11);
        }

        // Focus goes to the password field every time the view is set up.
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.requestFocus();

    }

    /**
     * Opens a year-month-day picker limited to 1930 through the current year and positioned at
     * birthdayCalendar. A chosen date is stored twice: for 15 June 2000, birthdayDisplay gets the
     * year-month-day form with Chinese unit characters for the label, and birthday gets 20000615,
     * which submitInfo checks and sends.
     */
    private void showBirthdayPicker() {
        TimePopupWindow timePopupWindow = new TimePopupWindow(getContext(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                birthdayDisplay = DateUtils.formatDate(date, "yyyy年MM月dd日");
                birthdayText.setText(birthdayDisplay);
                birthday = DateUtils.formatDate(date, "yyyyMMdd");
                // Records the chosen date so that the next opening starts from it instead of the
                // default below.
                if (birthdayCalendar == null) {
                    birthdayCalendar = Calendar.getInstance();
                }
                birthdayCalendar.setTime(date);
            }
        });
        //时间选择器
        Calendar currentCalendar = Calendar.getInstance();
        int minYear = 1930;
        int maxYear = currentCalendar.get(Calendar.YEAR);
        timePopupWindow.setRange(minYear, maxYear);
        if (birthdayCalendar == null) {
            birthdayCalendar = Calendar.getInstance();
            // Until a date is chosen, the picker opens at today's month and day 25 years back,
            // for example 2000-06-15 if today is 2025-06-15; afterwards it shows the chosen date.
            birthdayCalendar.set(currentCalendar.get(Calendar.YEAR) - 25, currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DATE));
        }
        //控制时间显示
        timePopupWindow.showAtLocation(birthdayText, Gravity.CENTER, 0, 0, birthdayCalendar);
    }

    /**
     * Switches between masked and plain text, with the eye icon following the same flag; the flag
     * starts false, so the first tap reveals the text.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordVisibleIcon.setImageResource(R.drawable.eye_closed_normal);
        } else {
            passwordVisible = true;
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordVisibleIcon.setImageResource(R.drawable.eye_open_normal);
        }
    }

    /**
     * Stores the choice, gives the selected button the dark background with white text and gives
     * the other a white background with color_888888 text; a value other than 1 or 2 is stored
     * without any restyling.
     */
    private void setSex(int sexId) {
        sex = sexId;
        Resources resources = getContext().getResources();
        switch (sexId) {
            case 1:
                sexManButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                sexManButton.setTextColor(resources.getColor(R.color.white));
                sexWomanButton.setBackgroundColor(resources.getColor(R.color.white));
                sexWomanButton.setTextColor(resources.getColor(R.color.color_888888));
                break;
            case 2:
                sexWomanButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                sexWomanButton.setTextColor(resources.getColor(R.color.white));
                sexManButton.setBackgroundColor(resources.getColor(R.color.white));
                sexManButton.setTextColor(resources.getColor(R.color.color_888888));
                break;
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with a toast: avatar, then birthday,
     * then a password length from 6 to 16, then the character pattern. For example, a 5-character
     * password fails the length check, while 8 characters that include a Chinese character pass
     * the length checks but fail the pattern.
     */
    private void submitInfo() {
        if (ObjectUtils.isEmpty(headerFile)) {
            ToastUtils3.show("请上传头像");
        } else if (TextUtils.isEmpty(birthday)) {
            ToastUtils3.show(R.string.please_choose_birthday);
        } else {
            String password = passwordInput.getText().toString();
            if (password.length() < 6) {
                ToastUtils3.show("密码应不少于6位");
            } else if (password.length() > 16) {
                ToastUtils3.show("密码应不多于16位");
            } else if (passwordPattern.matcher(password).matches()) {
                // Any arguments this fragment received are reused, so the entries already in them
                // travel on together with the four keys added here; only when there are no
                // arguments is a fresh bundle made.
                Bundle params = getArguments();
                if (ObjectUtils.isEmpty(params))
                    params = new Bundle();
                params.putString("HEADER_PATH", headerPath);
                params.putString("BIRTHDAY", birthday);
                params.putString("PASSWORD", password);
                params.putInt("SEX", sex);
                // The event is reported after navigation is requested, and only for a form that
                // passed every check.
                fragmentListener.navigate(PhoneVerifyFragment2.class.getName(), params);
                EventReporter.reportType(12);
            } else {
                ToastUtils3.show("密码必须由6-16位英文字母、数字、字符组合");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard call runs only while both an activity and the password field exist.
        if (!ObjectUtils.isEmpty(getActivity()) && !ObjectUtils.isEmpty(passwordInput)) {
            KeyboardUtils.toggleSoftInput(passwordInput, getActivity(), true);
        }
    }
}
