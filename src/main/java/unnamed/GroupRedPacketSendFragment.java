/*
 * Lets a user set up and pay for a group or club red packet, then posts it to the group or opens
 * it. Two text watchers re-check the amount and count fields on every edit and share totalAmount,
 * amountValid and countValid. Each passes a numeric state to applyValidationState, which sets the
 * tip text and enables or disables the send button. The fragment arguments must be read in
 * onCreate before initView builds the UI. sendRedPacket acts on the last state; in the ready state
 * it runs a blocking payment on a worker thread and hands the result to resultHandler, which sends
 * a chat message or opens the packet screen.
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
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RedPacketMessage;
import com.nordenex.hepaiandroidnew.ui.act.ContainerLoadingActivity;
import com.nordenex.hepaiandroidnew.ui.frg.user.RedPacketWebUriActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.MoneyEditText;
import com.nordenex.hepaiandroidnew.utils.bus.event.EventPayResult;
import com.nordenex.imsdk.entity.HepConversationType;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRedPacketSendFragment extends BaseFragment2 {

    /**
     * Packet modes. In TYPE_NORMAL the money field holds the amount per packet; in TYPE_LUCKY it
     * holds the total split over all packets, as the labels set in applyPacketType show. The value
     * is also sent as "t" in the payment payload.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_LUCKY = 2;

    private TextView priceTipsText;
    private EditText countEdit;
    private MoneyEditText moneyEdit;
    private EditText blessEdit;
    private TextView valueLabel;
    private ImageView typeImage;
    private TextView typeLabel;
    private TextView typeSwitchText;
    private TextView valueText;
    private Button sendButton;
    private TextView groupNumberText;

    /**
     * Limits used by the watchers, tips and toasts: 200 per packet at most, 0.01 per packet at
     * least, 20000 per payment and 100 packets at most.
     */
    private final float maxSingleMoney = 200;
    private final int maxCount = 100;
    private final String faqUrl = "https://api2.redpacket-app.example/webview/question/index?type=2";
    private final int maxTotalMoney = 20000;
    private final float minSingleMoney = 0.01f;
    private final int minCount = 1;
    private final int defaultCount = 1;
    /**
     * Amount to be paid. Both watchers write it on each edit; applyPacketType reads it when the
     * mode changes, and the payment payload reads it.
     */
    private float totalAmount = 0;
    /**
     * Set only by countWatcher, so it holds the last parsed count, including -1 when the field is
     * blank. It is sent as "n".
     */
    private int packetCount = 0;
    private String groupId;
    private String memberId;
    private String clubId;
    private int redPacketFrom;
    /**
     * Default blessing. sendRedPacket replaces it with the blessing field's text when that text is
     * not empty.
     */
    private String blessing = "恭喜发财";
    private int packetType;
    private int groupMemberCount;
    /**
     * Flags that hold 0 or 1. moneyWatcher writes amountValid and countWatcher writes countValid,
     * and each watcher reads the other's flag before choosing state 5.
     */
    private int amountValid = 0;
    private int countValid = 0;
    /**
     * Last state passed to applyValidationState, from 0 to 6. sendRedPacket picks its toast, or
     * the payment, from this value.
     */
    private int validationState;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be read here, before initView, because initUi applies packetType and
        // groupMemberCount. A missing packet type falls back to TYPE_LUCKY. A missing member count
        // or source falls back to 0, which hides the member label and picks the group payment
        // path.
        if (!NullUtils.isNull(getArguments())) {
            groupId = getArguments().getString("EXTRA_ID");
            clubId = getArguments().getString("EXTRA_CLUB_ID");
            memberId = getArguments().getString("EXTRA_MEMBER_ID");
            groupMemberCount = getArguments().getInt("EXTRA_GROUP_NUMBER", 0);
            redPacketFrom = getArguments().getInt("EXTRA_REDPACKET_FROM");
            packetType = getArguments().getInt("EXTRA_PACKET_TYPE",TYPE_LUCKY);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_packet_send_group, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
        initUi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (NullUtils.isNotNull(getActivity())) {
            getActivity().finish();
        }
    }

    public void togglePacketType() {
        // packetType is changed before applyPacketType so that the watchers fired by its setText
        // calls validate in the new mode.
        packetType = packetType == TYPE_NORMAL ? TYPE_LUCKY : TYPE_NORMAL;
        applyPacketType(packetType);
    }

    public void applyPacketType(int type) {
        switch (type) {
            case TYPE_LUCKY:
                typeLabel.setText("当前为拼人品红包，");
                typeSwitchText.setText("改为普通红包");
                valueLabel.setText("总金额");
                typeImage.setVisibility(View.VISIBLE);
                // Setting the text fires moneyWatcher, which recomputes the total and the state.
                // With a zero total the field keeps its current text.
                if (totalAmount > 0) {
                    moneyEdit.setText(String.valueOf(totalAmount));
                }
                break;
            case TYPE_NORMAL:
                typeLabel.setText("当前为普通红包，");
                typeSwitchText.setText("改为拼人品红包");
                valueLabel.setText("单个金额");
                typeImage.setVisibility(View.INVISIBLE);
                // A blank count is marked -1 so that Integer.valueOf does not throw on an empty
                // string. Non-numeric text would still throw from Integer.valueOf here.
                String editText = countEdit.getText().toString().trim();
                editText = TextUtils.isEmpty(editText) ? "-1" : editText;
                int count = Integer.valueOf(editText);
                // Converts the total back to a per-packet amount when switching to normal mode.
                // For example, a total of 10 over 4 packets shows 2.5. The division is skipped
                // when the count is blank, marked as -1, or is 0.
                if (count > 0 && totalAmount / count > 0f) {
                    moneyEdit.setText(String.valueOf(totalAmount / count));
                }
                break;
        }
    }


    private void bindViews(View view) {
        priceTipsText = findView(view, R.id.txv_price_tips);
        countEdit = findView(view, R.id.edt_num);
        moneyEdit = findView(view, R.id.edt_value);
        blessEdit = findView(view, R.id.edt_bless);
        valueLabel = findView(view, R.id.txv_label_value);
        typeImage = findView(view, R.id.imv_type);
        typeLabel = findView(view, R.id.txv_label_type);
        typeSwitchText = findView(view, R.id.txv_type_content);
        valueText = findView(view, R.id.txv_value);
        sendButton = findView(view, R.id.btn_send);
        groupNumberText = findView(view, R.id.txv_group_number);

        // Both focus listeners put the cursor after the existing text when a field gains focus.
        countEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moveCursorToEnd(countEdit);
                }
            }
        });

        moneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moveCursorToEnd(moneyEdit);
                }
            }
        });
    }

    /**
     * Moves the cursor to the end of the text, using the text length. Empty text is skipped.
     */
    private void moveCursorToEnd(EditText editText) {
        Editable edit = editText.getText();
        if (!TextUtils.isEmpty(edit)) {
            editText.setSelection(edit.length());
        }
    }

    private void initUi() {
        getToolbarListener().setTitle("发红包");
        getToolbarListener().setRightIcon(R.mipmap.btn_xiaoxi_wenti2);
        getToolbarListener().setRightVisibility(0);
        // The toolbar's right icon shares clickListener, which opens the FAQ page in
        // RedPacketWebUriActivity.
        getToolbarListener().setRightClickListener(clickListener);
        moneyEdit.setIsShowDelete(false);
        // The send button gets clickListener here, before any validation has run. While
        // validationState is still 0, a tap only shows a toast naming the missing field. Later,
        // only state 5 reattaches the listener.
        sendButton.setOnClickListener(clickListener);
        typeSwitchText.setOnClickListener(clickListener);
        // The watchers are added before applyPacketType, so any text it sets is validated.
        moneyEdit.addTextChangedListener(moneyWatcher);
        countEdit.addTextChangedListener(countWatcher);
        applyPacketType(packetType);
        // With no member count, the label is hidden but keeps the smaller bdp_18 height as
        // spacing. Otherwise it shows the count at the bdp_35 height.
        if (groupMemberCount == 0) {
            groupNumberText.setVisibility(View.INVISIBLE);
            groupNumberText.getLayoutParams().height = getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_18);
        } else {
            groupNumberText.setVisibility(View.VISIBLE);
            groupNumberText.setText("本群共" + groupMemberCount + "人");
            groupNumberText.getLayoutParams().height = getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_35);
        }

    }


    /**
     * Validates the money field after each edit. For example, in normal mode 2.5 with a count of 4
     * gives a total of 10. In lucky mode, 10 with a count of 4 gives 2.5 per packet, which passes
     * the 200 and 0.01 limits and sets amountValid; the state becomes 5 if countValid is already
     * 1.
     */
    private TextWatcher moneyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field resets the total and disables the button directly, without calling
            // applyValidationState, so validationState is left unchanged.
            if (s == null || s.length() == 0) {
                totalAmount = 0;
                amountValid = 0;
                valueText.setText(getResources().getString(R.string.money) + "0.00");
                sendButton.setOnClickListener(null);
                sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));
            } else {
                try {
                    String m = moneyEdit.getText().toString().trim();
                    // A non-numeric value such as "." makes parseFloat throw. The catch below
                    // shows a toast and disables sending.
                    float money = Float.parseFloat(TextUtils.isEmpty(m) ? "0" : m);
                    String tn = countEdit.getText().toString().trim();
                    // A blank count becomes -1. In normal mode the total is then the single
                    // amount; in lucky mode the whole amount counts as one packet.
                    tn = TextUtils.isEmpty(tn) ? "-1" : tn;
                    int tcount = Integer.valueOf(tn);
                    amountValid = 0;
                    int vs = 0;
                    if (packetType == TYPE_NORMAL) {
                        if (tcount != -1) {
                            totalAmount = money * tcount;
                        } else {
                            totalAmount = money;
                        }
                        // The checks run in order and the first match wins: a count of 0 gives
                        // state 4, a count over 100 gives 6, and then the per-packet limits give 1
                        // or 2.
                        if (tcount == 0) {
                            vs = 4;
                        } else if (tcount > 100) {
                            vs = 6;
                        } else if (money > maxSingleMoney) {
                            vs = 1;
                        } else if (money < minSingleMoney) {
                            vs = 2;
                        } else {
                            amountValid = 1;
                            if (countValid == 1) {
                                vs = 5;
                            }
                        }
                    } else if (packetType == TYPE_LUCKY) {
                        totalAmount = money;
                        if (tcount == 0) {
                            vs = 4;
                        } else if (tcount > 100) {
                            vs = 6;
                        } else {
                            float singleAmount;
                            if (tcount == -1) {
                                singleAmount = totalAmount;
                            } else {
                                singleAmount = totalAmount / tcount;
                            }
                            // The first check compares the per-packet amount with the 20000 total
                            // limit. After that, an amount over 200 gives state 1 unless the count
                            // is blank, and an amount below 0.01 gives state 2.
                            if (singleAmount > maxTotalMoney) {
                                vs = 3;
                            } else if (tcount == -1 || !(singleAmount > maxSingleMoney)) {
                                if (singleAmount < minSingleMoney) {
                                    vs = 2;
                                } else {
                                    amountValid = 1;
                                    if (countValid == 1) {
                                        vs = 5;
                                    }
                                }
                            } else {
                                vs = 1;
                            }
                        }
                    }
                    applyValidationState(vs);
                    // The label shows the total through FormatUtils.formatMoney, not through the
                    // local formatMoney.
                    valueText.setText(String.format("¥%s", FormatUtils.formatMoney(totalAmount)));
                } catch (Exception e) {
                    amountValid = 0;
                    applyValidationState(0);
                    ToastHelper.show("输入格式错误");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Validates the count field after each edit, reading the money field too. A blank amount
     * becomes -1 and is treated as a total of 0. For example, in lucky mode a total of 500 over 2
     * packets gives 250 per packet, which is over 200, so the state is 1. Over 4 packets it gives
     * 125, and the state is 5 if amountValid is 1.
     */
    private TextWatcher countWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String m = moneyEdit.getText().toString().trim();
                float amount = Float.parseFloat(TextUtils.isEmpty(m) ? "-1" : m);
                String tn = countEdit.getText().toString().trim();
                tn = TextUtils.isEmpty(tn) ? "-1" : tn;
                int tcount = Integer.valueOf(tn);
                countValid = 0;
                int vs = 0;
                if (packetType == TYPE_NORMAL) {
                    if (tcount != -1) {
                        // Here -1 marks a blank amount, so it counts as 0 in the product; for
                        // example, a blank amount and a count of 3 give a total of 0.
                        totalAmount = (amount != -1 ? amount : 0) * tcount;
                    } else {
                        totalAmount = amount != -1 ? amount : 0;
                    }
                    if (tcount == 0) {
                        vs = 4;
                    } else if (tcount > 100) {
                        vs = 6;
                    } else {
                        // countValid is set only for a real count; a blank count leaves it at 0.
                        if (tcount != -1) {
                            countValid = 1;
                        } else {
                            countValid = 0;
                        }
                        // In normal mode the typed amount is per packet, so it is checked against
                        // both the 20000 and the 200 limits before state 5 is allowed.
                        if (amount > maxTotalMoney) {
                            vs = 3;
                        } else if (amount > maxSingleMoney) {
                            vs = 1;
                        } else if (amountValid == 1) {
                            vs = 5;
                        }
                    }
                } else if (packetType == TYPE_LUCKY) {
                    totalAmount = amount == -1 ? 0 : amount;
                    // With a blank count, only the 20000 total limit is checked. Otherwise the
                    // state stays 0, so the button is disabled.
                    if (tcount == -1) {
                        if (totalAmount > maxTotalMoney) {
                            vs = 3;
                        }
                    } else if (tcount == 0) {
                        vs = 4;
                    } else if (tcount > 100) {
                        vs = 6;
                    } else {
                        countValid = 1;
                        if (totalAmount > maxTotalMoney) {
                            vs = 3;
                        } else {
                            if (totalAmount / tcount > maxSingleMoney) {
                                vs = 1;
                            } else {
                                // The minimum check is skipped while the total is 0, so an empty
                                // amount with a valid count shows no tip.
                                if (totalAmount > 0f && totalAmount / tcount < minSingleMoney) {
                                    vs = 2;
                                } else if (amountValid == 1) {
                                    vs = 5;
                                }
                            }
                        }
                    }
                }
                // The count is stored even when it is invalid or blank (-1); the send path runs
                // the payment only in the ready state.
                packetCount = tcount;
                applyValidationState(vs);
                valueText.setText(String.format("¥%s", FormatUtils.formatMoney(totalAmount)));
            } catch (Exception e) {
                ToastHelper.show("输入格式错误");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Shared by the toolbar icon, the mode switch text and the send button. The send button loses
     * this listener in every state except 5.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case com.obrania.R.id.imb_toolbar_right:
                    Intent webIntent = new Intent(getActivity(), RedPacketWebUriActivity.class);
                    webIntent.putExtra("extra_url", faqUrl);
                    webIntent.putExtra("extra_title", "常见问题");
                    startActivity(webIntent);
                    break;
                case R.id.txv_type_content:
                    togglePacketType();
                    break;
                case R.id.btn_send:
                    sendRedPacket();
                    break;
            }
        }
    };
    /**
     * Formats with two fixed decimals for the payload's "at" field; for example, 2.5 becomes
     * "2.50" and 10 becomes "10.00".
     */
    private String formatMoney(float money) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(money);
    }

    private void sendRedPacket() {
        if (NullUtils.isNull(getActivity())) {
            return;
        }
        // State 5, and any value not listed, falls to the default branch and starts the payment.
        switch (validationState) {
            case 0:
                // In state 0 the amount check comes first. If both flags are 1, no toast is shown.
                if (amountValid == 0) {
                    ToastHelper.show("请填金额");
                } else if (countValid == 0) {
                    ToastHelper.show("请填红包个数");
                }
                break;
            case 1:
                // This toast text uses maxSingleMoney, like the tip shown in
                // applyValidationState for the same state 1.
                ToastHelper.show("单个红包金额不可超过" + maxSingleMoney + "元");
                break;
            case 2:
                ToastHelper.show("单个红包金额不可低于0.01元");
                break;
            case 3:
                ToastHelper.show("单次支付总额不可超过20000元");
                break;
            case 4:
                ToastHelper.show("至少需要设置1个红包");
                break;
            case 6:
                ToastHelper.show("一次最多发送100个红包");
                break;
            default:
                // The field's text replaces the blessing only when it is not empty, and the
                // replaced value stays in the field for later taps.
                if (!TextUtils.isEmpty(blessEdit.getText().toString())) {
                    blessing = blessEdit.getText().toString();
                }
                // The limit is checked with String.length, which counts UTF-16 units.
                if (blessing.length() > 35) {
                    ToastHelper.show("最多只能输入35个字");
                } else {
                    // The payment runs on a new thread because pay returns its result only when it
                    // is finished. The result is then posted to resultHandler, so the UI is
                    // updated on that handler's thread.
                    Runnable run = new Runnable() {

                        @Override
                        public void run() {
                            // redPacketFrom 0 builds a group payload with groupId; 1 builds a club
                            // payload with clubId and memberId. Any other value starts the thread
                            // but sends nothing.
                            if (redPacketFrom == 0) {
                                JSONObject redpacketJson = new JSONObject();
                                try {
                                    redpacketJson.put("at", formatMoney(totalAmount));
                                    redpacketJson.put("n", packetCount);
                                    redpacketJson.put("t", packetType);
                                    redpacketJson.put("g", groupId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JSONObject extraJson = new JSONObject();
                                try {
                                    extraJson.put("memo", blessing);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                PayInfoRespEntity payInfo = new PayInfoRespEntity();
                                payInfo.setTradeType(13);
                                payInfo.setTradeListData(redpacketJson.toString());
                                payInfo.setMemo(extraJson.toString());
                                // The price is the raw float total, while the payload holds the
                                // two-decimal string.
                                payInfo.setPrice(totalAmount);
                                payInfo.setName("乐享红包");

                                BlockingPayLauncher payUtils = new BlockingPayLauncher(getActivity());
                                EventPayResult payResult = payUtils.pay(payInfo);
                                // msg.obj is null when pay returns null; handleMessage shows a
                                // failure toast in that case.
                                Message msg = new Message();
                                msg.obj = payResult;
                                resultHandler.sendMessage(msg);

                            } else if (redPacketFrom == 1) {
                                JSONObject redPacketObj = new JSONObject();
                                JSONObject redpacketJson = new JSONObject();
                                JSONObject extraJson = new JSONObject();
                                try {
                                    redPacketObj.put("at", formatMoney(totalAmount));
                                    redPacketObj.put("n", packetCount);
                                    redPacketObj.put("t", packetType);
                                    redpacketJson.put("memo", blessing);
                                    redpacketJson.put("cid", clubId);
                                    redpacketJson.put("mid", memberId);
                                    extraJson.put("club_id", clubId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                PayInfoRespEntity payInfo = new PayInfoRespEntity();
                                payInfo.setTradeType(105);
                                payInfo.setTradeListData(redPacketObj.toString());
                                payInfo.setMemo(redpacketJson.toString());
                                payInfo.setPrice(totalAmount);
                                payInfo.setName("乐享红包");
                                payInfo.setExtra(extraJson.toString());

                                BlockingPayLauncher payUtils = new BlockingPayLauncher(getActivity());
                                EventPayResult payResult = payUtils.pay(payInfo);
                                Message msg = new Message();
                                msg.obj = payResult;
                                resultHandler.sendMessage(msg);
                            }

                        }

                    };
                    new Thread(run).start();
                }
                break;
        }

    }

    // 根据校验状态更新提示文字和发送按钮
    private void applyValidationState(int state) {
        validationState = state;
        switch (state) {
            case 0:
                priceTipsText.setVisibility(View.INVISIBLE);
                sendButton.setOnClickListener(null);
                sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));
                break;
            case 1:
                sendButton.setOnClickListener(null);
                sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));
                priceTipsText.setVisibility(View.VISIBLE);
                priceTipsText.setText("单个红包金额不可超过" + maxSingleMoney + "元");
                break;
            case 2:
                sendButton.setOnClickListener(null);
                sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));
                priceTipsText.setVisibility(View.VISIBLE);
                priceTipsText.setText("单个红包金额不可低于" + minSingleMoney + "元");
                break;
            case 3:
                sendButton.setOnClickListener(null);
                sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));
                priceTipsText.setVisibility(View.VISIBLE);
                priceTipsText.setText("单次支付总额不可超过" + maxTotalMoney + "元");
                break;
            case 4:
                sendButton.setOnClickListener(null);
                sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));
                priceTipsText.setVisibility(View.VISIBLE);
                priceTipsText.setText("至少需要设置" + 1 + "个红包");
                break;
            case 5:
                sendButton.setOnClickListener(clickListener);
                priceTipsText.setVisibility(View.INVISIBLE);
                sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_btn_bg_normal));
                break;
            case 6:
                sendButton.setOnClickListener(null);
                sendButton.setBackground(getResources().getDrawable(R.drawable.theme_red_checkedtextview_disable));
                priceTipsText.setVisibility(View.VISIBLE);
                priceTipsText.setText("一次最多发送" + maxCount + "个红包");
                break;
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (NullUtils.isNull(msg)) {
                return;
            }

            EventPayResult payResult = (EventPayResult) msg.obj;
            if (!NullUtils.isNotNull(payResult)) {
                ToastHelper.show("发布红包失败");
                return;
            }
            // State 1 parses the returned info and continues; states 2 and 3 show a failure toast,
            // and other states are ignored.
            switch (payResult.getState()) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(payResult.getInfo());
                        String packetId = jsonObject.optString("packet_id");

                        // Without a group id, the packet id is passed to RedPacketOpenFragment2
                        // through ContainerLoadingActivity. With a group id, a RedPacketMessage
                        // carrying the blessing is sent to the group and the screen closes.
                        if (TextUtils.isEmpty(groupId)) {
                            if (NullUtils.isNotNull(getActivity())) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("EXTRA_REDPACKET_FROM", redPacketFrom);
                                bundle.putString("EXTRA_CLUB_ID", clubId);
                                bundle.putString("EXTRA_RED_PACKET_ID", packetId);
                                Intent intent = new Intent(getActivity(), ContainerLoadingActivity.class);
                                intent.putExtra("FRG_NAME", RedPacketOpenFragment2.class.getName());
                                intent.putExtra("FRG_BUNDLE", bundle);
                                getActivity().startActivityForResult(intent, 0);
                            }
                        } else {
                            if (!TextUtils.isEmpty(packetId)) {
                                RedPacketMessage message = RedPacketMessage.obtain(blessing, packetId);
                                ChatManager.getInstance().sendMessage(HepConversationType.GROUP, groupId, message, null);
                                if (NullUtils.isNotNull(getActivity())) {
                                    getActivity().finish();
                                }
                            } else {
                                ToastHelper.show("发布红包失败");
                            }
                        }

                    } catch (Exception e) {
                        ToastHelper.show("发布红包失败");
                        e.printStackTrace();
                    }
                    break;
                case 2:
                case 3:
                    ToastHelper.show("发布红包失败");
                    break;
            }
        }

    };

    @Override
    public void onPause() {
        Activity activity = getActivity();
        if (NullUtils.isNotNull(activity)) {
            // The keyboard is hidden using the focused view's window token before super.onPause.
            // With no focused view, nothing is done.
            View v = getActivity().getWindow().getDecorView().findFocus();
            if (NullUtils.isNotNull(v)) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
            }
        }
        super.onPause();
    }
}
