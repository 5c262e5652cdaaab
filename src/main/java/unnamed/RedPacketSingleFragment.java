/*
 * Screen for sending one red packet to a single private-chat target: the user enters an amount and
 * an optional memo and pays, and on success a red packet message carrying the returned packet id
 * is sent to the target. A text watcher validates the amount on every edit and attaches the send
 * click listener only for amounts from 0.01 to 200. sendRedPacket checks the inputs again, builds
 * the payment request and runs the payment on a worker thread, and the outcome comes back through
 * resultHandler. The paying flag is set before the thread starts and cleared by the handler or by
 * onResume, and while set it blocks a second payment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RedPacketMessage;
import com.nordenex.hepaiandroidnew.ui.frg.user.RedPacketWebUriActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.MoneyEditText;
import com.nordenex.hepaiandroidnew.utils.bus.event.EventPayResult;
import com.nordenex.imsdk.entity.HepConversationType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊红包页面
 */
public class RedPacketSingleFragment extends BaseFragment2
{
    /**
     * Amount limits used by the watcher and by sendRedPacket; concatenated into tip text they
     * render as 0.01 and 200.0, since a float converted to a string keeps one decimal for 200.
     */
    private final float maxAmount = 200.00f;
    private final float minAmount = 0.01f;
    private final String faqUrl = "https://api2.example/webview/question/index?type=2";
    private final int minCount = 1;
    private final int maxCount = 1;

    private TextView priceTipsView;
    private LinearLayout contentLayout;
    private TextView labelValueView;
    private MoneyEditText moneyEditText;
    private TextView unitLabelView;
    private EditText memoEditText;
    private TextView totalMoneyView;
    private Button sendButton;

    /**
     * Last parsed amount, written by amountWatcher and read by sendRedPacket and the payment
     * thread; it is stored even when out of range, so sendRedPacket repeats the range checks.
     */
    public float amount = 0;
    /**
     * Default memo used when the memo field is empty; once sendRedPacket reads a non-empty field
     * that text replaces this value, so a later empty field reuses the last typed memo.
     */
    private String memo = "恭喜发财";
    /**
     * Recipient id from the EXTRA_ID argument; it stays null without arguments and is used both in
     * the payment request and as the private conversation target.
     */
    private String targetId;
    /**
     * True while a payment thread is running; guards sendRedPacket against starting a second one.
     */
    private boolean paying = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!ObjectUtils.isNull(getArguments())) {
            targetId = getArguments().getString("EXTRA_ID");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_red_packet_send_signle, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState)
    {
        bindViews(view);
        setupToolbarAndInput();
    }

    /**
     * Back from the pay screen: a payment left there without a result no longer blocks sending.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        paying = false;
    }

    @Override
    public void onPause()
    {
        Activity activity = getActivity();
        if (ObjectUtils.isNotNull(activity))
        {
            // Hides the soft keyboard before the fragment pauses, using the focused view's window
            // token; with no focused view nothing is hidden.
            View focusView = getActivity().getWindow().getDecorView().findFocus();
            if (ObjectUtils.isNotNull(focusView))
            {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }

        super.onPause();
    }

    private void bindViews(View view)
    {
        priceTipsView = (TextView) view.findViewById(R.id.txv_price_tips);
        contentLayout = (LinearLayout) view.findViewById(R.id.lin_content);
        labelValueView = (TextView) view.findViewById(R.id.txv_label_value);
        moneyEditText = (MoneyEditText) view.findViewById(R.id.edt_money);
        unitLabelView = (TextView) view.findViewById(R.id.txv_label_unit);
        memoEditText = (EditText) view.findViewById(R.id.edt_content);
        totalMoneyView = (TextView) view.findViewById(R.id.txv_money);
        sendButton = (Button) view.findViewById(R.id.btn_send_red_packet);

        // Putting the caret at the end on focus lets typing continue after any digits already
        // entered.
        moneyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus) moveCursorToEnd(moneyEditText);
            }
        });
    }

    private void moveCursorToEnd(EditText editText)
    {
        Editable editable = editText.getText();
        // Returns early for empty text. The caret is then set to the end of the text.
        if (TextUtils.isEmpty(editable)) return;
        int position = editable.length();
        editText.setSelection(position);
    }

    private void setupToolbarAndInput()
    {
        getToolbarListener().setTitleText("发红包");
        getToolbarListener().setLeftVisibility(R.mipmap.btn_xiaoxi_wenti2);
        getToolbarListener().setRightIcon(0);
        // The toolbar's right button shares clickListener with the send button, and the listener
        // tells them apart by view id.
        getToolbarListener().setRightClickListener(clickListener);

        moneyEditText.setIsShowDelete(false);
        moneyEditText.addTextChangedListener(amountWatcher);
    }

    private TextWatcher amountWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // An empty field resets the amount to 0, shows the money label with 0.00 and disables
            // sending.
            if (s == null || s.length() == 0)
            {
                amount = 0;
                totalMoneyView.setText(getResources().getString(R.string.money) + "0.00");
                sendButton.setOnClickListener(null);
                sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));
            } else
            {
                try
                {
                    // Parses the whole field again instead of using s. An input that fails to
                    // parse shows a toast, resets amount to 0 and disables the send button.
                    float money = Float.parseFloat(moneyEditText.getText().toString().trim());

                    // Example: 0.005 is below 0.01 and 250 is above 200, so both detach the send
                    // listener and show the tip, while 0.01 itself parses to the same float as
                    // minAmount and is accepted.
                    if (money < minAmount)
                    {
                        sendButton.setOnClickListener(null);
                        sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));

                        priceTipsView.setVisibility(View.VISIBLE);
                        priceTipsView.setText("单个红包金额不可低于" + minAmount + "元");
                    } else if (money >maxAmount)
                    {
                        sendButton.setOnClickListener(null);
                        sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));

                        priceTipsView.setVisibility(View.VISIBLE);
                        priceTipsView.setText("单个红包金额不可超过"+maxAmount+"元");
                    } else
                    {
                        // Only this branch gives the send button a click listener; the disabled
                        // drawable alone would not stop clicks.
                        sendButton.setOnClickListener(clickListener);
                        priceTipsView.setVisibility(View.INVISIBLE);
                        sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_btn_bg_normal));

                    }
                    // Runs for out-of-range values too, and the total echoes the raw field text
                    // rather than a formatted number.
                    amount = money;
                    totalMoneyView.setText(getResources().getString(R.string.money) + moneyEditText.getText().toString());
                } catch (Exception e)
                {
                    amount = 0;
                    sendButton.setOnClickListener(null);
                    sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));
                    ToastUtils2.showMessage("输入格式错误");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Dispatches on view id: the toolbar's right button opens the FAQ page in
            // RedPacketWebUriActivity, and the send button calls sendRedPacket.
            switch (v.getId())
            {
                case com.obrania.R.id.imb_toolbar_right:
                    Intent intent = new Intent(getActivity(), RedPacketWebUriActivity.class);
                    intent.putExtra("extra_url", faqUrl);
                    intent.putExtra("extra_title", "常见问题");
                    startActivity(intent);
                    break;
                case R.id.btn_send_red_packet:
                    sendRedPacket();
                    break;
            }
        }
    };

    /**
     * Created with no Looper argument, so it delivers on the looper of the thread that builds the
     * fragment, carrying the payment result off the worker thread before the toasts, the message
     * send and finish.
     */
    private Handler resultHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Clears the guard first, so any outcome, including a failure toast, allows another
            // attempt.
            paying = false;
            if (!ObjectUtils.isNull(msg))
            {
                EventPayResult result = (EventPayResult) msg.obj;
                if (ObjectUtils.isNotNull(result))
                {
                    // States 2 and 3 are reported as failures and 1 as success; any other state is
                    // ignored without a toast.
                    switch (result.getState())
                    {
                        case 2:
                        case 3:
                            ToastUtils2.showMessage("发布红包失败");
                            break;
                        case 1:
                            try
                            {
                                // On success the payment info is parsed as JSON; a missing
                                // packet_id gives an empty string from optString and is reported
                                // as a failure, as is info that fails to parse.
                                JSONObject jsonObject = new JSONObject(result.getInfo());
                                String packetId = jsonObject.optString("packet_id");
                                if (!TextUtils.isEmpty(packetId))
                                {
                                    RedPacketMessage redPacketMessage = RedPacketMessage.obtain(memo, packetId);
                                    // The red packet message goes to targetId as a private
                                    // conversation before the activity closes.
                                    MessageSender.getInstance().sendMessage(HepConversationType.PRIVATE, targetId, redPacketMessage, null);
                                    if (ObjectUtils.isNotNull(getActivity()))
                                        getActivity().finish();
                                } else
                                {
                                    ToastUtils2.showMessage("发布红包失败");
                                }
                            } catch (Exception e)
                            {
                                ToastUtils2.showMessage("发布红包失败");
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } else
                {
                    // A null payment result is reported as a failure.
                    ToastUtils2.showMessage("发布红包失败");
                }
            }
        }
    };

    /**
     * Requires an attached activity and returns at once while a payment is running; an
     * out-of-range amount or an over-long memo shows a toast and starts no payment.
     */
    private void sendRedPacket()
    {
        if (!ObjectUtils.isNull(getActivity()))
        {
            if (paying) return;

            if (amount < 0.01f)
            {
                ToastUtils2.showMessage("单个红包金额不可低于" + minAmount + "元");
                return;
            }
            if ( amount >maxAmount)
            {
                ToastUtils2.showMessage("单个红包金额不可超过"+maxAmount+"元");
                return;
            }

            if (!TextUtils.isEmpty(memoEditText.getText().toString()))
                memo = memoEditText.getText().toString();

            // Counts the UTF-16 chars of the memo actually used, including the default; the typed
            // text is already stored in memo even when rejected here.
            int length = memo.length();
            if (length > 35)
            {
                ToastUtils2.showMessage("最多只能输入35个字");
                return;
            }

            KeyboardUtils.toggleSoftInput(moneyEditText, getActivity(), true);

            // The runnable reads amount, memo and targetId from the fields when the thread runs,
            // not when send was tapped.
            Runnable paySendMsg = new Runnable()
            {
                @Override
                public void run()
                {


                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("at", FormatUtils.formatMoney(amount));  //金额
                        jsonObject.put("n", 1);              //数量
                        jsonObject.put("t", 1);          //类型
                        jsonObject.put("u", targetId);        //接收的人
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    JSONObject extra = new JSONObject();
                    try
                    {
                        extra.put("memo", memo);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    PayInfoRespEntity payInfoCreate = new PayInfoRespEntity();
                    // Trade type 13, with the JSON request as memo and the memo text as extra; the
                    // price is the float amount as entered.
                    payInfoCreate.setTradeType(13);
                    payInfoCreate.setMemo(jsonObject.toString());
                    payInfoCreate.setExtra(extra.toString());
                    payInfoCreate.setPrice(amount);
                    payInfoCreate.setName("合拍红包");
                    // pay returns its result directly, so it runs on this worker thread, and the
                    // result, possibly null, is handed to resultHandler.
                    EventPayResult result = new BlockingPayLauncher(getActivity()).pay(payInfoCreate);
                    Message msg = new Message();
                    msg.obj = result;
                    resultHandler.sendMessage(msg);
                }
            };
            // Set before the thread starts, so a quick second tap is rejected by the guard above.
            paying = true;
            new Thread(paySendMsg).start();
        }
    }
}
