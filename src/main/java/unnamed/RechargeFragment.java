/*
 * Lets the user enter a top-up amount, choose one of the payment methods the server lists, and pay
 * through the Alipay or WeChat SDK, then reports the outcome to the server. loadRechargeTypes
 * fetches the accounts and builds one checkbox row for each of type 1 or 2. The amount watcher
 * attaches the confirm listener only for a positive amount. submitRecharge validates the input,
 * createPayOrder RSA-encrypts an order payload, submitPayOrder posts it, and handlePayOrder starts
 * the SDK. The outcome returns through payHandler for type 1 or the PayEvent subscriber for type
 * 2. Both fill the shared receipt and call submitReceipt, which opens the result screen when the
 * server answers 1.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户充值
 */
public class RechargeFragment extends BaseFragment2 {
    private LinearLayout layoutRechargeType;
    private CheckBox agreementCheck;
    private TextView agreementText;
    private ClearEditText numberEdit;
    private Button confirmButton;

    /**
     * Holds every row checkbox added by createTypeItem, so typeClickListener can leave exactly one
     * of them checked.
     */
    private List<CheckBox> typeCheckBoxes = new ArrayList<>();
    /**
     * Holds the selected account type, 1 or 2, taken from a checkbox tag. It stays 0 until a type
     * 1 row is built or a row is clicked, and submitRecharge rejects 0.
     */
    private int payType;
    /**
     * Holds the last parsed amount. It is reset to 0 for empty, non-positive or unparseable input,
     * and it is later sent to the result screen.
     */
    public float amount = 0f;

    private LoadingDialog loadingDialog = new LoadingDialog();
    /**
     * Holds only the most recent request, because each load or post overwrites it; onDestroy
     * cancels just that one.
     */
    private Request request;
    private IWXAPI wxApi;
    /**
     * Set when an order is started and cleared when a step fails or a payment result arrives;
     * while it is set, confirm clicks are ignored.
     */
    private boolean paying = false;
    /**
     * Shared across the whole flow: handlePayOrder stores the order id, pay type and trade type 1,
     * and the result path later adds the result code before submitReceipt.
     */
    private PaymentReceipt receipt = new PaymentReceipt();

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            paying = false;
            if (!NullUtils.isNull(msg)) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                String resultInfo = payResult.getResultInfo();

                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                int result;
                // Maps status "9000" to 1 and "6001" to 3; any other status, including null, maps
                // to 2.
                if (TextUtils.equals(resultStatus, "9000")) {
                    result = 1;
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    result = 3;
                } else {
                    // 其他状态
                    result = 2;
                }
                // The raw result info string is stored as the receipt data that is sent to the
                // server.
                receipt.setResult(result);
                receipt.setReceiptData(resultInfo);
                submitReceipt(receipt);
            }
        }
    };

    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checking the clicked box and unchecking all the others makes the separately inflated
            // rows behave like a radio group. The tag is the Integer account type set in
            // createTypeItem.
            if (v instanceof CompoundButton) {
                CompoundButton btnChecked = (CompoundButton) v;
                btnChecked.setChecked(true);
                payType = (int) btnChecked.getTag();
                for (int i = 0; i < typeCheckBoxes.size(); i++) {
                    if (typeCheckBoxes.get(i) != btnChecked) {
                        typeCheckBoxes.get(i).setChecked(false);
                    }
                }
            }
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sure:
                    // Presses are ignored while an order or payment is still in progress.
                    if (!paying) {
                        submitRecharge();
                    }
                    break;

                // Opens the agreement page in AccountMainActivity, which receives the fragment
                // class under FRG_NAME and its arguments under FRG_BUNDLE.
                case R.id.txv_user_agreement:
                    Intent intent = new Intent(getActivity(), AccountMainActivity.class);
                    intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_PAGE_URL", ApiConfig2.ApiUrls.USER_AGREEMENT);
                    bundle.putString("WEB_PAGE_TITLE", "用户协议");
                    intent.putExtra("FRG_BUNDLE", bundle);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Rather than disabling the button, the code removes its listener and swaps the
            // background. For example, "12.5" enables it with amount 12.5, "0" keeps it inert, and
            // "1.2.3" throws, so amount is reset and a format toast is shown.
            if (s == null || s.length() == 0) {
                amount = 0f;
                confirmButton.setOnClickListener(null);
                confirmButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
            } else {
                try {
                    float value = Float.parseFloat(numberEdit.getText().toString().trim());
                    if (value <= 0f) {
                        amount = 0f;
                        confirmButton.setOnClickListener(null);
                        confirmButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                    } else {
                        amount = value;
                        confirmButton.setOnClickListener(submitClickListener);
                        confirmButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                    }
                } catch (Exception e) {
                    amount = 0f;
                    confirmButton.setOnClickListener(null);
                    confirmButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                    ToastUtils2.showMessage("输入格式错误");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for PayEvent delivery to onEvent and is paired with the unregister call in
        // onDestroy.
        EventCenter.getInstance().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_recharge, null);
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View errorView = super.createErrorView(inflater, container, savedInstanceState);
        // The error view's reload button retries the payment type request.
        View reloadButton = errorView.findViewById(com.obrania.R.id.btn_invalid_network);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRechargeTypes();
            }
        });
        return errorView;
    }

    @Override
    protected void initView(View parent, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("零钱充值");
        bindViews(parent);
        initView();
    }

    @EventSubscriber
    public void onEvent(PayEvent event) {
        // A null event shows a failure toast without submitting anything. Otherwise only the
        // result code is copied into the receipt before it is posted.
        paying = false;
        if (NullUtils.isNotNull(event)) {
            receipt.setResult(event.getResult());
            submitReceipt(receipt);
        } else {
            ToastUtils2.showMessage("支付失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last stored request is cancelled, so callbacks from that request are stopped
        // after the fragment goes away.
        if (NullUtils.isNotNull(request)) {
            request.cancel();
        }
        EventCenter.getInstance().unregister(this);
    }

    private void bindViews(View parent) {
        layoutRechargeType = parent.findViewById(R.id.lin_recharge_type);
        numberEdit = parent.findViewById(R.id.edt_recharge_number);
        confirmButton = parent.findViewById(R.id.btn_sure);
        agreementCheck = parent.findViewById(R.id.chb_user_agreement);
        agreementText = parent.findViewById(R.id.txv_user_agreement);
    }

    private void initView() {
        // The agreement box starts checked, and the type list is requested as soon as the view is
        // built.
        switchStatus(10001);
        loadingDialog.setBlockBackKey(true);
        numberEdit.addTextChangedListener(amountWatcher);
        agreementText.setOnClickListener(submitClickListener);
        agreementCheck.setChecked(true);
        loadRechargeTypes();
    }

    /**
     * 获取充值类型列表
     */
    private void loadRechargeTypes() {
        // With no network the status switches to 10004 and no request is made; the error view's
        // reload button can retry.
        if (!NetworkUtils2.isAvailable(getContext())) {
            switchStatus(10004);
            ToastUtils3.show("网络不给力，请检查网络！");
            return;
        }
        request = ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.RECHARGE_TYPE_LIST, "", new ApiCallback<PayAccountListResp>(PayAccountListResp.class) {
            @Override
            public boolean onSuccess(PayAccountListResp response) {
                // If the fragment is detached, the callback returns false and leaves the status
                // unchanged.
                if (NullUtils.isNull(getActivity())) {
                    return false;
                }
                showRechargeTypes(response);
                switchStatus(10006);
                return true;
            }

            @Override
            public boolean onErrorCode(int result) {
                switchStatus(10006);
                return false;
            }
        });
    }

    /**
     * 构建支持的充值方式
     */
    private void showRechargeTypes(PayAccountListResp resp) {
        // A null response or a null account list adds no rows. Only types 1 and 2 become rows,
        // each the full width and a bdp_70 dimension high.
        if (NullUtils.isNull(resp) || NullUtils.isNull(resp.getAccounts())) {
            return;
        }
        List<PayAccount> accounts = resp.getAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            PayAccount account = accounts.get(i);
            if (NullUtils.isNotNull(account)
                    && (account.getType() == 1 || account.getType() == 2)) {
                View itemView = createTypeItem(account);
                if (NullUtils.isNotNull(itemView)) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_70)
                    );
                    layoutRechargeType.addView(itemView, params);
                }
            }
        }
    }

    /**
     * 构建充值方式选项
     */
    private View createTypeItem(PayAccount realAccount) {
        if (NullUtils.isNull(getActivity()) || NullUtils.isNull(realAccount)) {
            return null;
        }
        View itemView = View.inflate(getActivity(), R.layout.item_account_recharge_type, null);
        RoundImageViewByXfermode iconView = itemView.findViewById(R.id.imv_recharge_icon);
        TextView nameText = itemView.findViewById(R.id.txv_recharge_name);
        CheckBox checkBox = itemView.findViewById(R.id.chb_recharge_check);
        // Whatever the server order, a type 1 row is pre-checked and sets payType to 1. If only
        // type 2 is listed, nothing is checked and payType keeps its previous value.
        checkBox.setTag(realAccount.getType());
        checkBox.setOnClickListener(typeClickListener);
        if (realAccount.getType() == 1) {
            checkBox.setChecked(true);
            payType = 1;
            iconView.setImageResource(R.mipmap.pic_chongzhi_zhifubao);
        } else if (realAccount.getType() == 2) {
            iconView.setImageResource(R.mipmap.pic_chongzhi_weixing);
        }
        typeCheckBoxes.add(checkBox);
        nameText.setText(realAccount.getName());
        return itemView;
    }

    /**
     * 提交充值金额
     */
    private void submitRecharge() {
        // The checks run in order: attached activity, amount greater than 0, agreement checked.
        // The keyboard helper is called only after all three pass.
        if (NullUtils.isNull(getActivity())) {
            return;
        }
        if (amount <= 0f) {
            ToastUtils2.showMessage("输入金额必须大于0");
            return;
        }
        if (!agreementCheck.isChecked()) {
            ToastUtils2.showMessage("请先阅读星云钱包用户协议并且勾选同意");
            return;
        }
        SoftKeyboardHelper.toggleSoftInput(numberEdit, getActivity(), true);
        // paying is set before the order is built so that repeat confirm clicks are ignored during
        // the request.
        switch (payType) {
            case 1:
                paying = true;
                createPayOrder(1);
                break;

            case 2:
                paying = true;
                createPayOrder(2);
                break;

            default:
                ToastUtils2.showMessage("目前充值只支持支付宝和微信");
                break;
        }
    }

    /**
     * 生成充值订单（RSA 加密后提交）
     */
    private void createPayOrder(int payType) {
        // Builds the payload tt=1, memo as a nested JSON string holding the amount as text, and pt
        // as the pay type. For amount 12.5, memo is {"at":"12.5"}.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject memo = new JSONObject();
            memo.put("at", String.valueOf(amount));

            jsonObject.put("tt", 1);
            jsonObject.put("memo", memo.toString());
            jsonObject.put("pt", payType);

            RSAHelper rsaHelper = RSAHelper.getInstance();
            PublicKey key = rsaHelper.loadPublicKey(rsaHelper.GetPublicKey());

            // The JSON bytes are encrypted with the RSAHelper public key. Base64.DEFAULT wraps
            // lines and ends with a newline, which trim removes before posting.
            byte[] encryptSourceData = rsaHelper.encrypt(jsonObject.toString().getBytes(), key);
            byte[] correctedSourceData = Base64.encode(encryptSourceData, Base64.DEFAULT);
            String source = new String(correctedSourceData);

            loadingDialog.showDialog(getChildFragmentManager());
            submitPayOrder(source.trim().toString());
        } catch (Exception e) {
            paying = false;
            ToastUtils2.showMessage("数据出错");
            e.printStackTrace();
        }
    }

    /**
     * 提交生成支付宝或者微信订单请求
     */
    private void submitPayOrder(String orderInfo) {
        // Without a network, paying is cleared and the loading dialog that createPayOrder showed
        // is dismissed.
        if (!NetworkUtils2.isAvailable(getContext())) {
            paying = false;
            loadingDialog.dismissAllowingStateLoss();
            ToastUtils3.show("网络不给力，请检查网络！");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", orderInfo);
            jsonObject.put("pay_pass", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request = ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.CREATE_PAY_ORDER, jsonObject.toString(), new ApiCallback<PayOrderInfo>(PayOrderInfo.class) {
            @Override
            public boolean onSuccess(PayOrderInfo response) {
                // When the fragment is detached, paying is cleared but the dialog is left as it
                // is.
                if (NullUtils.isNull(getActivity())) {
                    paying = false;
                    return false;
                }
                loadingDialog.dismissAllowingStateLoss();
                handlePayOrder(response);
                return true;
            }

            @Override
            public boolean onErrorCode(int result) {
                // On a server error, paying is cleared and the dialog is closed, but only if the
                // fragment is still attached.
                paying = false;
                if (NullUtils.isNotNull(getActivity())) {
                    loadingDialog.dismissAllowingStateLoss();
                }
                return false;
            }
        });
    }

    /**
     * 支付订单处理
     */
    private void handlePayOrder(final PayOrderInfo orderInfo) {
        // A null order clears paying, so the user can press confirm again.
        if (NullUtils.isNull(orderInfo)) {
            paying = false;
            ToastUtils2.showMessage("服务器返回数据出错");
            return;
        }
        switch (payType) {
            case 1:
                // payV2 blocks, so it runs on a new thread, and its result map reaches payHandler
                // as a message. The receipt is filled before the thread starts, so the order id is
                // already set when the handler submits it.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(getActivity());
                        Map<String, String> map = alipay.payV2(orderInfo.getInfo(), true);
                        Message msg = new Message();
                        msg.obj = map;
                        payHandler.sendMessage(msg);
                    }
                };
                receipt.setPayType(payType);
                receipt.setTradeType(1);
                receipt.setOrderId(orderInfo.getOrderId());
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;

            case 2:
                // Registers with the app id from the order. If WeChat is not installed or does not
                // support the API, paying is cleared and a toast is shown. Otherwise the PayReq is
                // sent and the result comes back through onEvent.
                wxApi = WXAPIFactory.createWXAPI(getActivity(), orderInfo.toString(), true);
                wxApi.registerApp(orderInfo.getAppId());

                if (!wxApi.isWXAppInstalled()) {
                    paying = false;
                    ToastUtils2.showMessage("请安装微信");
                } else if (!wxApi.isWXAppSupportAPI()) {
                    paying = false;
                    ToastUtils2.showMessage("当前版本不支持支付功能");
                } else {
                    PayReq request = new PayReq();
                    request.appId = orderInfo.getAppId();
                    request.partnerId = orderInfo.getPartnerId();
                    request.prepayId = orderInfo.getPrepayId();
                    request.nonceStr = orderInfo.getNonceStr();
                    request.timeStamp = orderInfo.getTimestamp();
                    request.packageValue = orderInfo.getPackageName();
                    request.sign = orderInfo.getSign();

                    wxApi.sendReq(request);
                    receipt.setPayType(payType);
                    receipt.setTradeType(1);
                    receipt.setOrderId(orderInfo.getOrderId());
                }
                break;

            default:
                ToastUtils2.showMessage("请选择充值方式");
                break;
        }
    }

    /**
     * 充值成功
     */
    private void openRechargeResult() {
        // Passes payType and amount under the keys that RechargeResultFragment reads, then
        // finishes the host activity.
        if (NullUtils.isNull(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), AccountMainActivity.class);
        Bundle args = new Bundle();
        args.putInt("EXTRA_TRAD_TYPE", payType);
        args.putFloat("TRAD_TYPE_RECHARGE_BALANCE", amount);
        intent.putExtra("FRG_NAME", RechargeResultFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", args);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * 提交支付结果
     */
    private void submitReceipt(PaymentReceipt receipt) {
        // Without a network, nothing is posted and the receipt is not submitted.
        if (!NetworkUtils2.isAvailable(getContext())) {
            ToastUtils3.show("网络不给力，请检查网络！");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trade_type", receipt.getTradeType());
            jsonObject.put("pay_type", receipt.getPayType());
            jsonObject.put("order_id", receipt.getOrderId());
            jsonObject.put("result", receipt.getResult());
            jsonObject.put("receipt-data", receipt.getReceiptData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status 10001 is shown while the receipt is posted, and every callback path that still
        // has an activity switches it to 10006.
        switchStatus(10001);
        request = ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.PAY_RESULT, jsonObject.toString(), new ApiCallback<PaymentReceipt>(PaymentReceipt.class) {
            @Override
            public boolean onSuccess(PaymentReceipt response) {
                // A detached fragment or a null response both show a failure toast; the status is
                // reset only when the activity still exists.
                if (NullUtils.isNull(getActivity()) || NullUtils.isNull(response)) {
                    if (NullUtils.isNotNull(getActivity())) {
                        switchStatus(10006);
                    }
                    ToastUtils2.showMessage("操作失败");
                    return false;
                }
                // Only a server result of 1 opens the result screen; any other value shows a
                // failure toast.
                if (response.getResult() == 1) {
                    ToastUtils2.showMessage("支付成功");
                    openRechargeResult();
                } else {
                    ToastUtils2.showMessage("支付失败");
                }
                switchStatus(10006);
                return true;
            }

            @Override
            public boolean onErrorCode(int result) {
                switchStatus(10006);
                return false;
            }
        });
    }
}
