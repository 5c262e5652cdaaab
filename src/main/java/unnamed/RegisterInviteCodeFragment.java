/*
 * Lets the user enter an invite code and checks it with the server. A text watcher enables
 * submission once the input reaches 4 characters, and the button click then sends the code to the
 * check endpoint. A success response shows the server's text with an icon for the result. Status 1
 * stores the code for getVerifiedCode, locks the input and blocks further submits; any other
 * status leaves the input editable for another try. A help link opens a web page about invite
 * codes.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.webview.BaseWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：注册兴趣部邀请码填写
 */

public class RegisterInviteCodeFragment extends BaseFragment2 {

    private EditText inviteCodeInput;
    private Button inviteButton;
    private LinearLayout statusLayout;
    private ImageView statusImage;
    private TextView statusText;
    private TextView explainText;

    /**
     * Set by the text watcher from the current input length and cleared once a code is verified;
     * submitInviteCode does nothing while it is false.
     */
    private boolean canSubmit = false;
    /**
     * Stays null until the server reports status 1 for a submitted code; after that it holds
     * exactly the text that was sent.
     */
    private String verifiedCode;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_invite_code:
                    submitInviteCode();
                    break;
                case R.id.txv_invite_code_explain:
                    openInviteHelp();
                    break;
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_interest_club_invite, container, false);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        initViews(contentView);
    }

    /**
     * Returns null until a check has succeeded.
     */
    public String getVerifiedCode() {
        return verifiedCode;
    }

    private void initViews(View contentView) {
        inviteCodeInput = (EditText) findView(contentView, R.id.edt_invite_code);
        inviteButton = (Button) findView(contentView, R.id.btn_invite_code);
        statusLayout = (LinearLayout) findView(contentView, R.id.lil_invite_code_status);
        statusImage = (ImageView) findView(contentView, R.id.imv_status);
        statusText = (TextView) findView(contentView, R.id.txv_status);
        explainText = (TextView) findView(contentView, R.id.txv_invite_code_explain);

        inviteButton.setOnClickListener(clickListener);
        explainText.setOnClickListener(clickListener);

        inviteCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ObjectUtils.isEmpty(getActivity())) {
                    // Input of 4 or more characters enables the button: "abc" keeps the
                    // pressed-style background and canSubmit false, while "abcd" switches both.
                    if (s.toString().length() >= 4) {
                        canSubmit = true;
                        inviteButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                    } else {
                        canSubmit = false;
                        inviteButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void submitInviteCode() {
        if (canSubmit) {
            // The code is final so the callback stores the exact text that was checked, even if
            // the field changes while the request is pending.
            final String inviteCode = inviteCodeInput.getText().toString();
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtils3.show("请输入邀请码");
            } else if (inviteCode.length() < 4) {
                ToastUtils3.show("请输入正确的验证码");
            } else {
                JSONObject params = new JSONObject();
                try {
                    // A JSONException here is only printed, and the request is still sent with
                    // whatever params holds.
                    params.put("invite_code", inviteCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendPostRequest(ApiConfig2.ApiUrls.INVITE_CODE_CHECK, params, new ApiCallback<StatusTextResult>(StatusTextResult.class) {
                    @Override
                    public boolean onSuccess(StatusTextResult response) {
                        // An empty response changes nothing on screen; otherwise the status row
                        // appears, and its text is replaced only when the server sends some.
                        if (ObjectUtils.isNotEmpty(response)) {
                            statusLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(response.getText())) {
                                statusText.setText(response.getText());
                            }
                            // On status 1 the input is disabled and canSubmit is cleared, so
                            // neither the text watcher nor the button can start another check.
                            if (1 == response.getStatus()) {
                                verifiedCode = inviteCode;
                                statusImage.setImageResource(R.mipmap.btn_selectphoto2_select);
                                inviteCodeInput.setEnabled(false);
                                canSubmit = false;
                                inviteButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                            } else {
                                statusImage.setImageResource(R.mipmap.pic_notice2);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int error) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Passes the page title and the explain URL as extras to the web view activity.
     */
    private void openInviteHelp() {
        Intent intent = new Intent();
        intent.putExtra("extra_title", "什么是邀请码");
        intent.putExtra("extra_url", ApiConfig2.ApiUrls.INVITE_CODE_EXPLAIN);
        ToastUtils3.startActivity(getActivity(), BaseWebViewActivity.class, intent);
    }

}
