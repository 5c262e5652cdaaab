/*
 * Collects a host's real name, ID number and phone, checks them and runs host identity
 * verification. Text changes and the agreement checkbox drive updateSubmitState, which enables the
 * submit button only when all three fields are filled and the box is checked. Submit runs
 * validateInput and then initSystemBar, which sends the data through IdentityApi and passes the
 * returned URL to startZmrzAuth; the manual ID card path through LiveIdCardAuthActivity is offered
 * from a link and as a dialog fallback. Outcomes return through onActivityResult and through
 * handleEvent, where event 65540 from LiveAuthResultActivity decides between finishing and a
 * failure dialog.
 */
package com.obrania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveClickType;

import unnamed.ConfirmDialog;
import unnamed.DateUtils4;
import unnamed.IdCardValidator;
import unnamed.IdentityApi;
import unnamed.LiveManager;
import unnamed.Logger2;
import unnamed.ResponseCallback;
import unnamed.SecurityUrlEntity;
import unnamed.ToastUtils3;
import unnamed.ZmrzAuthHelper;

/**
 * One onClick serves the phone row, the manual-auth link, submit, the protocol link and the
 * checkbox, switching on view id.
 */
public class LiveAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 真实姓名
     */
    private EditText nameEdit;
    /**
     * 证件号码
     */
    private EditText idEdit;
    /**
     * 手机号码
     */
    private EditText telEdit;
    /**
     * Gets a click listener only when no phone arrived with the Intent, and is made unclickable
     * once a bound phone comes back.
     */
    private LinearLayout bindTelLayout;
    /**
     * 芝麻信用
     */
    private LinearLayout zimaLayout;
    /**
     * 提示
     */
    private TextView stateText;
    /**
     * 点此认证
     */
    private TextView clickThisText;
    /**
     * 提交
     */
    private TextView submitButton;
    /**
     * 同意相关使用条款和隐私
     */
    private TextView protocolText;
    /**
     * 服务条款协议
     */
    private CheckBox agreeBox;


    /**
     * 验证失败
     */
    private ConfirmDialog failDialog;
    /**
     * 验证成功
     */
    private ConfirmDialog successDialog;

    /**
     * Built the first time startZmrzAuth finds the needed app missing, then reused.
     */
    private ConfirmDialog zmrzDialog;

    /**
     * Created on the first submit in initSystemBar and reused for later submits.
     */
    private IdentityApi certRequest;
    /**
     * Runs only after validateInput's empty and length checks on the ID have passed.
     */
    private IdCardValidator idCardValidator = new IdCardValidator();


    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_auth);
    }

    @Override
    public void initView() {
        initToolbar();
        nameEdit = (EditText) findViewById(R.id.edit_live_auth_name);
        idEdit = (EditText) findViewById(R.id.edit_live_auth_id);
        telEdit = (EditText) findViewById(R.id.tv_tel);
        bindTelLayout = (LinearLayout) findViewById(R.id.ll_bind_tel);
        zimaLayout = (LinearLayout) findViewById(R.id.ll_live_auth_zima);
        stateText = (TextView) findViewById(R.id.tv_live_auth_state);
        clickThisText = (TextView) findViewById(R.id.tv_live_auth_click_this);
        submitButton = (TextView) findViewById(R.id.btn_live_auth_live_now);
        protocolText = (TextView) findViewById(R.id.tv_live_auth_service_protocal);
        agreeBox = (CheckBox) findViewById(R.id.cb_live_auth);

        zimaLayout.setOnClickListener(this);
        clickThisText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // inputWatcher is a field initialised at construction, so it already exists when it is
        // attached here.
        nameEdit.addTextChangedListener(inputWatcher);
        idEdit.addTextChangedListener(inputWatcher);
        telEdit.addTextChangedListener(inputWatcher);
        protocolText.setOnClickListener(this);
        agreeBox.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // A phone passed by the caller is shown as is and the row gets no listener; without one,
        // tapping the row starts phone binding.
        String tel = this.getIntent().getStringExtra("extra:live_auth_tel");
        if (TextUtils.isEmpty(tel)) {
            // 为空时添加点击事件
            bindTelLayout.setOnClickListener(this);
        } else {
            telEdit.setText(tel);
        }
    }

    private void initToolbar() {
        ((TextView) findViewById(R.id.txt_toolbar_title)).setText(getString(R.string.live_auth_host));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_bind_tel) {
            // Binding is delegated to LiveManager; a phone returned under request code 18 is
            // handled in onActivityResult.
            LiveManager.getInstance().dispatchClick(this, null, LiveClickType.CLICK_BIND_PHONE);
        } else if (v.getId() == R.id.tv_live_auth_click_this) {
            goIdCardAuth();
        } else if (v.getId() == R.id.btn_live_auth_live_now) {
            // Submitting proceeds only when validateInput passes; initSystemBar then sends the
            // identity request.
            if (validateInput()) {
                initSystemBar();
            }
        } else if (v.getId() == R.id.tv_live_auth_service_protocal) {
            Intent intent = new Intent(LiveAuthActivity.this, LiveServiceProtocolActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.cb_live_auth) {
            // Checkbox taps are not seen by the text watcher, so the button state is refreshed
            // here as well.
            updateSubmitState();
        }
    }

    /**
     * Uses trimmed text, so a field holding only spaces counts as empty and keeps the button
     * disabled; setClickable(false) stops taps on it from reaching onClick.
     */
    private void updateSubmitState() {
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        String tel = telEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || TextUtils.isEmpty(tel) || !agreeBox.isChecked()) {
            submitButton.setBackgroundResource(R.drawable.live_btn_disable);
            submitButton.setClickable(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.dialog_live_right_btn);
            submitButton.setClickable(true);
        }
    }

    /**
     * Checks fields in order and reports only the first problem by toast. Example: a 14-character
     * ID fails the length check and shows live_auth_right_id before IdCardValidator runs; an
     * unchecked agreement box fails with no toast at all.
     */
    private boolean validateInput() {
        boolean valid = true;
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtils3.show(getString(R.string.live_auth_write_name));
            valid = false;
        } else if (TextUtils.isEmpty(idEdit.getText().toString()) || idEdit.getText().toString().length() < 15) {
            ToastUtils3.show(getString(R.string.live_auth_right_id));
            valid = false;
        } else if (!idCardValidator.isValid(idEdit.getText().toString())) {
            ToastUtils3.show(getString(R.string.live_auth_right_id));
            valid = false;
        } else if (TextUtils.isEmpty(telEdit.getText().toString()) || !DateUtils4.isPhoneNumber(telEdit.getText().toString())) {
            ToastUtils3.show(getString(R.string.live_auth_write_phone));
            valid = false;
        } else if (!agreeBox.isChecked()) {
            valid = false;
        }
        return valid;
    }


    /**
     * Only onTextChanged does work; every change in any of the three fields re-evaluates the
     * submit button.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Passes the trimmed inputs to LiveIdCardAuthActivity under request code 21; its success is
     * handled in onActivityResult.
     */
    private void goIdCardAuth() {
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        String tel = telEdit.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("extra:live_auth_realname", name);
        bundle.putString("extra:live_auth_id_card", id);
        bundle.putString("extra:live_auth_tel", tel);
        navigateForResultWithBundle(LiveIdCardAuthActivity.class, bundle, 21);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bound phone replaces the field text, the row stops accepting taps, LiveManager is told
        // of the result and the submit state is rechecked.
        if (requestCode == 18 && resultCode == RESULT_OK &&
                data != null) {
            bindTelLayout.setClickable(false);
            String phone = data.getStringExtra("phone");
            telEdit.setText(phone);
            LiveManager.getInstance().dispatchClick(this, null,
                    LiveClickType.CLICK_BIND_PHONE_RESULT);
            updateSubmitState();
        } else if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                Logger2.d("认证成功");
                LiveManager.getInstance().getSession().setHostAuth(1);
                // The success dialog is built once and reused on later results.
                if (successDialog == null) {
                    successDialog = new ConfirmDialog(this, getString(R.string.live_auth_live_go), "");
                    successDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            LiveAuthActivity.this.setResult(RESULT_OK);
                            LiveAuthActivity.this.finish();
                        }
                    });
                }
                successDialog.show();
            } else {
                ToastUtils3.show(getString(R.string.live_auth_fail));
            }
        } else if (requestCode == 21 && resultCode == RESULT_OK) {
            setResult(25);
            finish();
        }
    }

    /**
     * Starts verification at loadingUrl when ZmrzAuthHelper finds the app it needs; otherwise a
     * dialog offers installing it (left button) or switching to the manual ID card flow (right
     * button).
     */
    private void startZmrzAuth(String loadingUrl) {
        if (!ZmrzAuthHelper.isAlipayInstalled(this)) {
            // 未安装支付宝
            if (zmrzDialog == null) {
                zmrzDialog = new ConfirmDialog(this, getString(R.string.dialog_title_warn), getString(R.string.live_auth_ali));
                zmrzDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onLeftClick() {
                        // 安装后再使用芝麻认证
                        ZmrzAuthHelper.installAlipay(LiveAuthActivity.this);
                    }

                    @Override
                    public void onRightClick() {
                        // 使用传统方式认证
                        goIdCardAuth();
                    }
                });
                zmrzDialog.setLeftText(getString(R.string.live_auth_zmrz_left));
                zmrzDialog.setRightText(getString(R.string.live_auth_zmrz_right));
            }
            zmrzDialog.show();
        } else {
            ZmrzAuthHelper.startAuth(this, loadingUrl);
        }
    }

    /**
     * Submits the trimmed name, ID and phone through IdentityApi with the fixed type CERT_INFO,
     * showing the loading state until a callback dismisses it.
     */
    public void initSystemBar() {
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        String tel = telEdit.getText().toString().trim();
        if (certRequest == null) {
            certRequest = new IdentityApi(new ResponseCallback<SecurityUrlEntity>(SecurityUrlEntity.class) {
                @Override
                public boolean onSuccess(SecurityUrlEntity url) {
                    if (isFinishing()) {
                        return true;
                    }
                    // A successful response without a URL only dismisses the loading state and
                    // starts nothing.
                    if (url != null) {
                        startZmrzAuth(url.getUrl());
                    }
                    dismissLoading();
                    return false;
                }

                @Override
                public boolean onFailure(int code) {
                    dismissLoading();
                    return false;
                }
            });
        }
        certRequest.submitIdentity(name, id, "CERT_INFO", tel);
        showLoading();
    }

    @Override
    public void handleEvent(int event, Bundle args) {
        super.handleEvent(event, args);
        switch (event) {
            // Posted by LiveAuthResultActivity with KEY_HOST_AUTH; true closes this screen with
            // RESULT_OK, false shows the failure dialog.
            case 65540:
                // Without arguments the event is ignored.
                if (args != null) {
                    if (args.getBoolean("KEY_HOST_AUTH")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Created once; its right button clears all three fields, which through
                        // the text watcher also disables submit again.
                        if (failDialog == null) {
                            failDialog = new ConfirmDialog(this, getString(R.string.dialog_title_warn), getString(R.string.live_auth_zmrz_fail), false);
                            failDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onLeftClick() {
                                    // 取消，不做任何事情
                                }

                                @Override
                                public void onRightClick() {
                                    // 确认，清空所有输入框
                                    nameEdit.setText("");
                                    idEdit.setText("");
                                    telEdit.setText("");
                                }
                            });
                            failDialog.setRightText(getString(R.string.live_i_know));
                        }
                        failDialog.show();
                    }
                }
                break;
        }
    }


}
