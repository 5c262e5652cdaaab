package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthFragment extends BaseFragment2{
    private EditText mEdtAuthName;
    private EditText mEdtAuthId;
    private TextView mTxvTel;
    private TextView mTxvManualAuth;
    private TextView mBtnSubmit;


    /**
     * Only onTextChanged does anything; it re-evaluates the submit button on each edit of either
     * input.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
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
     * Handles submit and the manual-auth link; only updateSubmitState attaches it to submit.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    submit();
                    break;
                case R.id.txv_manual_auth:
                    goManualAuth();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with unregistering in onDestroy, so events stop arriving once the
        // fragment is destroyed.
        EventBus2.getDefault().register(this);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_real_name_auth, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        initData();
        bindListeners();
    }

    @Subscribe2
    public void onEventMainThread(Bundle bundle) {
        // Events can arrive after the fragment detaches, so a missing activity or a null bundle is
        // ignored.
        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(bundle)) {
            return;
        }
        // Events are Bundles told apart by the "event_bus_code" int. A missing key reads as 0 and
        // matches no case.
        int eventCode = bundle.getInt("event_bus_code");
        switch (eventCode) {
            case 65540:
                // Only a Bundle with KEY_HOST_AUTH set to true closes the screen, and it reports
                // RESULT_OK to the caller.
                if (bundle.getBoolean("KEY_HOST_AUTH")) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    getActivity().finish();
                }
                break;
            // Posted by ManualRealNameAuthFragment after its upload succeeds; this screen finishes
            // without setting a result.
            case ManualRealNameAuthFragment.EVENT_AUTH_FINISH: {
                getActivity().finish();
                break;
            }
        }
    }

    private void initViews(View parent) {
        mEdtAuthName = (EditText) parent.findViewById(R.id.edt_auth_name);
        mEdtAuthId = (EditText) parent.findViewById(R.id.edt_auth_id);
        mTxvTel = (TextView) parent.findViewById(R.id.txv_tel);
        mTxvManualAuth = (TextView) parent.findViewById(R.id.txv_manual_auth);
        mBtnSubmit = (TextView) parent.findViewById(R.id.btn_submit);
    }

    private void initData() {
        getToolbarListener().setTitleText("实名认证");
        // The phone is filled only for a logged-in user. Otherwise the field stays empty and
        // updateSubmitState keeps submit disabled.
        if (AccountManager.getInstance().isLoggedIn()) {
            String username = AccountManager.getInstance().getUser().getUsername();
            mTxvTel.setText(username);
        }
    }

    private void bindListeners() {
        mEdtAuthName.addTextChangedListener(mTextWatcher);
        mEdtAuthId.addTextChangedListener(mTextWatcher);
        // Submit is not bound here; it has no listener until updateSubmitState finds all the
        // fields filled.
        mTxvManualAuth.setOnClickListener(clickListener);
    }

    private void updateSubmitState() {
        // This checks untrimmed text, so a name of only spaces enables the button. validateInput
        // trims the text and then rejects it with a toast.
        boolean canSubmit = !TextUtils.isEmpty(mEdtAuthId.getText().toString())
                && !TextUtils.isEmpty(mEdtAuthName.getText().toString())
                && !TextUtils.isEmpty(mTxvTel.getText().toString());
        if (!canSubmit) {
            mBtnSubmit.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
            mBtnSubmit.setOnClickListener(null);
        } else {
            mBtnSubmit.setBackgroundResource(R.drawable.theme_black_btn_bg_normal);
            mBtnSubmit.setOnClickListener(clickListener);
        }
    }

    private void submit() {
        // Validation runs first, and the values are trimmed again here before sending.
        if (ObjectUtils.isNull(this.getActivity()) || !validateInput()) return;
        String name = mEdtAuthName.getText().toString().trim();
        String id = mEdtAuthId.getText().toString().trim();
        String tel = mTxvTel.getText().toString().trim();
        submitAuth(name, id, tel);
    }

    private boolean validateInput() {
        if (TextUtils.isEmpty(mEdtAuthName.getText().toString().trim())) {
            ToastUtils3.show(getString(R.string.live_auth_write_name));
            return false;
        }
        String identityCode = mEdtAuthId.getText().toString().trim();
        // The ID must be at least 15 characters after trimming and must pass IdCardValidator. For
        // example, a 14-character entry fails on length before the validator runs.
        if (TextUtils.isEmpty(identityCode) || identityCode.length() < 15 || !new IdCardValidator().validate(identityCode)) {
            ToastUtils3.show(getString(R.string.live_auth_right_id));
            return false;
        }
        // Guards the account-derived phone; an empty field stops the submit with a toast.
        if (TextUtils.isEmpty(mTxvTel.getText().toString().trim())) {
            ToastUtils3.show("请先验证手机号");
            return false;
        }
        return true;
    }

    private void submitAuth(String name, String identityCode, String tel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("identity_code", identityCode);
            // identity_type is fixed to "CERT_INFO" on this path, while the manual upload sends no
            // such field.
            jsonObject.put("identity_type", "CERT_INFO");
            jsonObject.put("mobile", tel);
        } catch (JSONException e) {

        }
        ApiRequestBuilder.postJsonString(LiveApiUrls.realNameAuth, jsonObject.toString(),
                new ApiCallback<SecurityUrlEntity>(SecurityUrlEntity.class) {
                    @Override
                    public boolean onSuccess(SecurityUrlEntity resp) {
                        // Returns false if the fragment detached before the reply arrived.
                        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(getActivity())) {
                            return false;
                        }
                        // An empty URL in the reply leaves the user on this screen with no next
                        // step.
                        if (!TextUtils.isEmpty(resp.getUrl())) {
                            launchAlipay(resp.getUrl());
                        }
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
    }

    private void launchAlipay(String url) {
        if (ZmrzAuthHelper.isAlipayInstalled(getActivity())) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // The URL is encoded so its own "?" and "&" cannot break the outer query. The
            // one-argument URLEncoder.encode uses the platform default charset.
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067"
                    + "&url=" + URLEncoder.encode(url)));
            startActivity(intent);
        } else {
            // Without Alipay, the dialog's positive button sends the user off to install it.
            AlertDialogFragment dialog = new AlertDialogFragment(getString(R.string.live_auth_ali));
            dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    ZmrzAuthHelper.installAlipay(getActivity());
                }
            });
            dialog.show(getChildFragmentManager());
        }
    }

    private void goManualAuth() {
        // Manual auth needs the same input validation as the automatic submit.
        if (ObjectUtils.isNull(this.getActivity()) || !validateInput()) return;
        Intent intent = new Intent(getActivity(), SquareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_AUTH_REALNAME", mEdtAuthName.getText().toString().trim());
        bundle.putString("EXTRA_AUTH_ID_CARD", mEdtAuthId.getText().toString().trim());
        bundle.putString("EXTRA_AUTH_TEL", mTxvTel.getText().toString().trim());
        // The fragment class name and its argument bundle are sent as extras; the bundle keys
        // match the ones ManualRealNameAuthFragment reads in onCreate.
        intent.putExtra("FRG_NAME", ManualRealNameAuthFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", bundle);
        getActivity().startActivity(intent);
    }
}
