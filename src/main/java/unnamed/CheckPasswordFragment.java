/*
 * Shows a password screen where a number keyboard fills a PayEditText. When input is finished, a
 * loading dialog appears and the password is hashed with MD5, RSA-encrypted with the public key
 * from RSAHelper, Base64-encoded and posted together with the check action. Arguments read in
 * onCreate decide the type sent, whether an AccountUpdateEvent is posted with result 1 or 0, and
 * which fragment AccountMainActivity opens after success. Error code 100 shows the server's
 * message with a service-call or reset option, while other codes show a fixed error dialog. The
 * pending request is kept so onDestroy can cancel it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.NumberKeyboard;
import com.nordenex.hepaiandroidnew.ui.widgets.PayEditText;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;

import java.security.PublicKey;

import org.json.JSONObject;

public class CheckPasswordFragment extends BaseFragment2 {
    private PayEditText passwordEdit;
    private NumberKeyboard keyboard;
    private LoadingDialog loadingDialog = new LoadingDialog();

    /**
     * Holds the in-flight check so onDestroy can cancel it; it stays null until the first
     * submission.
     */
    private Request request;

    /**
     * Passed to AccountMainActivity as FRG_NAME after success. If it is null or empty, the host
     * activity just finishes.
     */
    private String targetFragmentName;
    private Bundle targetFragmentBundle;
    /**
     * Sent as the request's type field, and -1 when the argument is absent. Events are posted only
     * when it is nonzero and isEvent is true.
     */
    private int checkAction;
    private boolean isEvent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, all four fields keep Java defaults: null, null, 0 and false. This
        // gives checkAction 0 rather than the -1 used when only that key is missing.
        if (!ObjectUtils.isNull(getArguments())) {
            targetFragmentName  = getArguments().getString("TARGET_FRAGMENT_NAME");
            targetFragmentBundle = getArguments().getBundle("TARGET_FRAGMENT_BUNDLE");
            checkAction = getArguments().getInt("EXTRA_CHECK_ACTION", -1);
            isEvent = getArguments().getBoolean("EXTRA_IS_EVENT", false);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_check_password, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("输入密码");
        bindViews(rootView);
        setupListeners();
    }

    private void bindViews(View parent) {
        passwordEdit = findView(parent, R.id.edt_account_password);
        keyboard = findView(parent, R.id.nkb_key_board);
    }

    private void setupListeners() {
        loadingDialog.setBlockBackKey(true);
        keyboard.setOnKeyboardListener(keyboardListener);
        passwordEdit.setOnInputFinishedListener(passwordInputListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a Volley request stops its response from being delivered to this fragment's
        // callbacks after destruction.
        if (ObjectUtils.isNotNull(request)) {
            request.cancel();
        }
    }

    private void submitPassword(String password) {
        try {
            // MD5 of the password, RSA-encrypted with the server public key, then Base64-encoded
            RSAHelper rsaHelper = RSAHelper.getInstance();
            PublicKey key = rsaHelper.parsePublicKey(rsaHelper.GetPublicKey());
            byte[] keyBytes = rsaHelper.encryptByPublicKey(Md5Utils.md5(password).getBytes(), key);
            // Base64.DEFAULT wraps long output and ends with a newline, so the posted value
            // contains line breaks.
            final byte[] encodePwd = Base64.encode(keyBytes, Base64.DEFAULT);
            final String md5Password = new String(encodePwd);

            // When offline, the loading dialog shown by the input listener is dismissed here.
            if (NetworkUtils.isConnected(getContext())) {
                JSONObject object = new JSONObject();
                // A put failure is only logged, and the request is still sent with whatever fields
                // were added.
                try {
                    object.put("pay_pass", md5Password);
                    object.put("type", "" + checkAction);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                request = ApiRequestBuilder.postRequest(ApiConfig.ApiUrls.CHECK_PAY_PASSWORD, object.toString(), new ApiCallback<BaseResponse>(BaseResponse.class) {
                    @Override
                    public boolean onSuccess(BaseResponse entity) {
                        // When detached, this returns without dismissing the loading dialog or
                        // posting an event.
                        final Activity activity = getActivity();

                        if (ObjectUtils.isNull(activity)) {
                            return false;
                        }
                        // For example, if the arguments carried isEvent true but no check action,
                        // checkAction is -1 and the event is still posted; only 0 suppresses it.
                        if (checkAction != 0 && isEvent) {
                            AccountUpdateEvent accountUpdateEvent = new AccountUpdateEvent();
                            accountUpdateEvent.setCheckAction(checkAction);
                            accountUpdateEvent.setResult(1);
                            EventDispatcher.getInstance().post(accountUpdateEvent);
                        }
                        loadingDialog.dismissAllowingStateLoss();

                        // returnToTarget finishes the host activity, so the dialog is dismissed
                        // before that call.
                        returnToTarget();
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        // Every error code reports result 0, mirroring the success branch's result
                        // 1.
                        if (checkAction != 0 && isEvent) {
                            AccountUpdateEvent accountUpdateEvent = new AccountUpdateEvent();
                            accountUpdateEvent.setCheckAction(checkAction);
                            accountUpdateEvent.setResult(0);
                            EventDispatcher.getInstance().post(accountUpdateEvent);
                        }
                        loadingDialog.dismissAllowingStateLoss();

                        // code 100 carries a message and, optionally, a service phone number
                        if (code == 100) {
                            // Re-parses the raw response for its message and optional phone. If
                            // the parse yields null, no dialog is shown and the entered password
                            // is not cleared.
                            final PasswordErrorResponse entity = GsonUtils.fromJson(getResultJson(), PasswordErrorResponse.class);
                            if (ObjectUtils.isNotNull(entity)) {
                                AlertDialogFragment dialogFragment = new AlertDialogFragment(entity.getMsg());
                                // The confirm button's label depends on whether a non-empty phone
                                // came back, and the click handler below repeats the same test.
                                if (ObjectUtils.isNotNull(entity.getData()) && !TextUtils.isEmpty(entity.getData().getPhone())) {
                                    dialogFragment.setConfirmText("联系客服");
                                } else {
                                    dialogFragment.setConfirmText("找回密码");
                                }
                                // The cancel button only clears the entered digits for another
                                // attempt.
                                dialogFragment.setCancelText("重试");
                                dialogFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog) {
                                        if (ObjectUtils.isNotNull(getActivity())) {
                                            passwordEdit.clearText();
                                        }
                                    }
                                });
                                dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog) {
                                        if (ObjectUtils.isNull(getActivity())) {
                                            return;
                                        }
                                        // The captured entity is final, so this test gives the
                                        // same answer as the one that chose the button label.
                                        if (ObjectUtils.isNotNull(entity.getData())
                                                && !TextUtils.isEmpty(entity.getData().getPhone())) {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in, so no call-phone permission is needed.
                                            Uri uri = Uri.parse("tel:" + entity.getData().getPhone());
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_DIAL);
                                            intent.setData(uri);

                                            getActivity().startActivity(intent);
                                        } else {
                                            // With no phone, the confirm button leads to the
                                            // payment password screen instead.
                                            openResetPassword();
                                        }
                                    }
                                });
                                dialogFragment.show(getChildFragmentManager());
                            }
                        } else {
                            // Any code other than 100 shows the fixed wrong-password dialog.
                            showPasswordError();
                        }
                        return true;
                    }
                }
                );
            } else {
                // Offline, the dialog shown by the input listener is closed here and no request is
                // made.
                loadingDialog.dismissAllowingStateLoss();
                ToastHelper.showMessage("网络不给力，请检查网络！");
            }
        } catch (Exception e) {
            // Key parsing, encryption, encoding or request-building failures all end here with the
            // dialog closed and a generic data error shown.
            loadingDialog.dismissAllowingStateLoss();
            ToastUtils.showMessage("数据错误");
            e.printStackTrace();
        }
    }

    /**
     * Fires when PayEditText reports the input as finished. The dialog is shown before
     * submitPassword, whose branches and callbacks take care of dismissing it.
     */
    private PayEditText.InputFinishedListener passwordInputListener = new PayEditText.InputFinishedListener() {
        @Override
        public void onInputFinished(String text) {
            if (ObjectUtils.isNull(getActivity())) {
                return;
            }

            loadingDialog.setTips("验证中...");
            loadingDialog.show(getChildFragmentManager());
            submitPassword(text);
        }
    };

    private void showPasswordError() {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }

        // Any dismissal clears the entered password through the dismiss listener below, whichever
        // button closed the dialog.
        AlertDialogFragment dialogFragment = new AlertDialogFragment("支付密码错误,请重试.");
        dialogFragment.setConfirmText("重试");
        dialogFragment.setCancelText("忘记密码");
        dialogFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                // The cancel button leaves this screen for the payment password screen.
                openResetPassword();
            }
        });
        dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ObjectUtils.isNotNull(getActivity())
                        && ObjectUtils.isNotNull(passwordEdit)) {
                    passwordEdit.clearText();
                }
            }
        });
        dialogFragment.show(getChildFragmentManager());
    }

    /**
     * Routes keyboard presses into passwordEdit, ignoring them once the fragment is detached.
     */
    private NumberKeyboard.KeyboardListener keyboardListener = new NumberKeyboard.KeyboardListener() {
        @Override
        public void onKeyInput(String value) {
            if (!ObjectUtils.isNull(getActivity())) {
                passwordEdit.appendText(value);
            }
        }

        @Override
        public void onDelete() {
            if (!ObjectUtils.isNull(getActivity())) {
                passwordEdit.deleteText();
            }
        }
    };

    private void returnToTarget() {
        Activity activity = getActivity();
        if (ObjectUtils.isNull(activity)) {
            return;
        }

        // Without a target name, no activity is started and the host is simply finished.
        if (!TextUtils.isEmpty(targetFragmentName)) {
            Intent intent = new Intent(activity, AccountMainActivity.class);
            intent.putExtra("FRG_NAME", targetFragmentName);
            if (ObjectUtils.isNotNull(targetFragmentBundle)) {
                intent.putExtra("FRG_BUNDLE", targetFragmentBundle);
            }
            activity.startActivity(intent);
        }
        // The host activity is finished whether or not a target was opened, removing this check
        // screen.
        activity.finish();
    }

    private void openResetPassword() {
        Activity activity = getActivity();
        if (ObjectUtils.isNull(activity)) {
            return;
        }

        Intent intent = new Intent(activity, AccountMainActivity.class);
        // Opens AccountMainActivity on PaymentPasswordFragment without a bundle, then finishes the
        // current host.
        intent.putExtra("FRG_NAME", PaymentPasswordFragment.class.getName());
        startActivity(intent);

        activity.finish();
    }
}
