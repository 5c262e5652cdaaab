/*
 * Sets a new password for an account already verified by SMS. The account name and SMS code arrive
 * as intent extras, and only the new password is typed on this screen. Both fields reject pasted
 * or typed emoji by putting back the text they held just before the change. The submit button is
 * enabled only while the two fields match and hold at least six characters. A click runs a chain
 * of checks, and if all pass, submitResetPsw posts an MD5 hash of the password along with the
 * account and code.
 */
package com.nordenex.hepaiandroid.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import java.util.regex.Pattern;

import unnamed.ApiConfig;
import unnamed.HttpClient;
import unnamed.HttpRequester;
import unnamed.Md5Utils;
import unnamed.PagedResponse;
import unnamed.ProgressDialog;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;

public class ResetPswActivity extends MyBaseActivity {

    /**
     * The string value differs from the field name, so callers must pass the account through this
     * constant for initIntentData to find it.
     */
    public static final String EXTRA_ACCOUNT = "extra_accout";
    public static final String EXTRA_CODE = "extra_code";
    ProgressDialog loadingDialog;
    private Button submitButton;

    private EditText accountEdit;
    private EditText pswEdit;
    private String account;
    private String code;

    /**
     * Each field keeps a guard flag and a snapshot of its earlier text. The flag stops the setText
     * used for restoring from being treated as new input.
     */
    private boolean accountRestoring;//前一个非法字符是否被禁止输入
    private String accountLastText;
    private int accountSelectionEnd;

    private boolean pswRestoring;//前一个非法字符是否被禁止输入
    private String pswLastText;
    private int pswSelectionEnd;

    /**
     * Matches only text in which every character is between 0x00 and 0xFF: "abc123!" passes,
     * "密码abc" fails.
     */
    Pattern asciiPattern = Pattern.compile("[\\x00-\\xff]+");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_reset_psw, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCompStatus(CompStatus.CONTENT);
        initViews();
        initIntentData();
    }

    private void initViews(){
        setTitle(R.string.reset_psw);
        clearTitleBar();

        accountEdit = (EditText) findViewById(R.id.edt_account_activity_reset_psw);
        pswEdit = (EditText) findViewById(R.id.edt_psw_activity_reset_psw);
        submitButton = (Button) findViewById(R.id.btn_register_activity_reset_psw);
        submitButton.setTextColor(getResources().getColor(R.color.white));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // accountEdit holds the new password and pswEdit holds its confirmation.
                String psw = accountEdit.getText().toString();
                String confirmPsw = pswEdit.getText().toString();

                // Checks run in this order: both fields not empty, each field 16 characters or
                // fewer, the two equal, then Latin-1 only. The first failure shows its message and
                // stops.
                if (TextUtils.isEmpty(psw)){
                    ToastUtils2.showMessage("新密码不能为空");
                    return ;
                }
                else if (TextUtils.isEmpty(confirmPsw)){
                    ToastUtils2.showMessage("确定密码不能为空");
                    return ;
                }

                else if (psw.length() > 16){
                    ToastUtils2.showMessage("新密码的长度不能超过16位");
                    return ;
                }
                else if (confirmPsw.length() > 16){
                    ToastUtils2.showMessage("确定密码的长度不能超过16位");
                    return ;
                }
                else if (!TextUtils.equals(psw, confirmPsw)){
                    ToastUtils2.showMessage("两次输入的密码不一致");
                    return;
                }
                else if(!asciiPattern.matcher(psw).matches()){
                    ToastUtils2.showMessage("密码必须由6-16位英文字母、数字、字符组合");
                    return ;
                }
                else {
                    submitResetPsw(); //提交重置
                }
            }
        });

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    // The text before the edit is saved only for real input. During a restore the
                    // previous snapshot is kept, so it is not overwritten by the emoji text.
                    if (!accountRestoring) {
                        accountSelectionEnd = accountEdit.getSelectionEnd();
                        accountLastText = s.toString();
                    }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!accountRestoring) {
                // A single inserted character is never checked, because one Java char cannot hold
                // a whole emoji.
                if (count >= 2) {//表情符号的字符长度最小为2
                    CharSequence input = s.subSequence(start, start + count);
                    if (containsEmoji(input.toString())) {
                        // Set before setText, because setText calls this watcher again. On that
                        // nested call the else branch below clears the flag, and no check is made.
                        accountRestoring = true;
                        ToastUtils2.showMessage("不支持输入Emoji表情符号");
                        //恢复原文字并把光标移到末尾
                        accountEdit.setText(accountLastText);
                        CharSequence text = accountEdit.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                }
            } else {
                accountRestoring = false;
            }
                // The button is enabled only if the changed field has at least six characters and
                // both fields hold the same text. Any other state disables it.
                if(!TextUtils.isEmpty(s) && s.length() >=6 && TextUtils.equals(accountEdit.getText().toString(), pswEdit.getText().toString())){
                    submitButton.setEnabled(true);
                }
                else{
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pswEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!pswRestoring) {
                    pswSelectionEnd = pswEdit.getSelectionEnd();
                    pswLastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!pswRestoring) {
                    if (count >= 2) {
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            pswRestoring = true;
                            ToastUtils2.showMessage("不支持输入Emoji表情符号");
                            pswEdit.setText(pswLastText);
                            CharSequence text = pswEdit.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {

                    pswRestoring = false;
                }
                if(!TextUtils.isEmpty(s) && s.length() >=6 && TextUtils.equals(accountEdit.getText().toString(), pswEdit.getText().toString())){
                    submitButton.setEnabled(true);
                }
                else{
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Returns true at the first character that isAllowedChar rejects, so any disallowed character
     * counts, not only emoji. An empty string gives false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isAllowedChar(codePoint)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }
    private static boolean isAllowedChar(char codePoint) {
        // Works on single UTF-16 chars. An emoji such as U+1F600 arrives as the surrogate pair
        // 0xD83D 0xDE00, and 0xD83D lies outside every allowed range, so it is rejected. Control
        // characters other than tab, newline and carriage return are rejected too.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
    /**
     * Either value stays null if the extra is missing, and is then sent as is with the reset
     * request.
     */
    private void initIntentData(){
        if (getIntent() != null){
            code = getIntent().getStringExtra(EXTRA_CODE);
            account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        }
    }

    private void submitResetPsw(){
        String newPsw = accountEdit.getText().toString();
        RequestParams params = ApiConfig.createParams(this);
        // Only the MD5 hash of the password is sent. The account and SMS code come from the
        // intent, not from this screen.
        params.put("new_passwd", Md5Utils.md5(newPsw));
        params.put("username", account);
        params.put("smscode", code);
        // Sent as a fixed "2" with an empty token and user id, so the server identifies the user
        // only by username and SMS code.
        params.put("step", "2");
        params.put("token", "");
        params.put("user_id", "");

        PagedResponse<String> response = new PagedResponse<>(String.class);
        HttpRequester client = new HttpClient(this, response);

        client.post(ApiConfig.URL_RESET_PASSWORD, params, new ResponseCallback2<String>() {
            @Override
            public void onStart() {
                loadingDialog = new ProgressDialog();
                loadingDialog.showDialog(getSupportFragmentManager());
            }

            @Override
            public void onSuccess(String response) {
                //修改成功
                if (loadingDialog != null){
                    // The dialog is cleared on success and on error alike, so a retry after an
                    // error starts with a fresh dialog in onStart.
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                // The application context is used for the toast so it stays valid after finish
                // closes this activity.
                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Throwable throwable, int errorNo, String strMsg) {
                // On failure the screen stays open with both fields kept, and the server's message
                // is shown so the user can try again.
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
