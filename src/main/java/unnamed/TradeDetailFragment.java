/*
 * Loads one trade record, chosen by the id in the arguments, and shows its fields. initView binds
 * the views and initData sets status 10001 before the first requestTradeDetail, and the error
 * view's retry button calls the same request again. A successful response goes through fillDetail,
 * which writes the texts and picks the visible rows and balance colour by trade type, then sets
 * status 10006. A server error sets 10005, and an offline device gets a toast and 10004.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import org.json.JSONObject;

public class TradeDetailFragment extends BaseFragment2 {

    /**
     * Read from EXTRA_TRAD_ID and sent as "id"; if it is null, JSONObject.put drops the key.
     */
    private String tradeId;

    private TextView balanceTitleText;
    private TextView balanceText;
    private TextView typeText;
    private TextView statusText;
    private TextView timeText;
    private TextView orderText;
    private RelativeLayout payTypeLayout;
    private RelativeLayout accountLayout;
    private TextView payTypeNameText;
    private TextView accountText;
    private TextView sourceText;
    private RelativeLayout sourceLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!CheckUtils.isNull(getArguments())) {
            tradeId = getArguments().getString("EXTRA_TRAD_ID");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_trade_detail, null);
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View itemView = super.createErrorView(inflater, container, savedInstanceState);

        // The retry calls requestTradeDetail directly without first setting a loading status, so
        // the status changes only when the result arrives.
        View retryButton = itemView.findViewById(com.obrania.R.id.btn_invalid_network);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTradeDetail();
            }
        });

        return itemView;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("交易明细");

        bindViews(contentView);
        initData();
    }

    private void bindViews(View contentView) {
        balanceTitleText = (TextView) contentView.findViewById(R.id.txv_trade_balance_title);
        balanceText = (TextView) contentView.findViewById(R.id.txv_trade_balance);
        typeText = (TextView) contentView.findViewById(R.id.txv_trade_type);
        statusText = (TextView) contentView.findViewById(R.id.txv_trade_status);
        timeText = (TextView) contentView.findViewById(R.id.txv_trade_time);
        orderText = (TextView) contentView.findViewById(R.id.txv_trade_order);
        payTypeLayout = (RelativeLayout) contentView.findViewById(R.id.rel_pay_type_name);
        accountLayout = (RelativeLayout) contentView.findViewById(R.id.rel_trade_account);
        payTypeNameText = (TextView) contentView.findViewById(R.id.txv_pay_type_name);
        accountText = (TextView) contentView.findViewById(R.id.txv_trade_account);
        sourceLayout = (RelativeLayout) contentView.findViewById(R.id.rel_trade_source);
        sourceText = (TextView) contentView.findViewById(R.id.txv_trade_source);
    }

    private void initData() {
        switchStatus(10001);
        requestTradeDetail();
    }

    private void requestTradeDetail() {

        if (NetworkUtils2.isConnected(getContext())) {

            JSONObject requestBody = new JSONObject();

            try {
                requestBody.put("id", tradeId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendPostRequest(ApiConstants.ApiUrls.TRADE_DETAIL, requestBody.toString(), new ApiCallback<TradeRecord>(TradeRecord.class) {
                @Override
                public boolean onSuccess(TradeRecord record) {
                    // Status 10006 is set even when fillDetail returns false for a null record or
                    // a detached fragment.
                    boolean result = fillDetail(record);
                    switchStatus(10006);
                    return result;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    switchStatus(10005);
                    return false;
                }
            });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    private boolean fillDetail(TradeRecord record) {

        if (CheckUtils.isNull(record) || CheckUtils.isNull(getActivity())) {
            return false;
        }

        balanceTitleText.setText(record.getCode());

        // The trade type picks the balance colour and which of the pay type, account and source
        // rows show. Types 100, 101, 105 and 8 show pay type and source. Types 12, 13, 14 and 104
        // show only source and keep the balance colour. Type 3 shows the account with its card.
        // Type 1 uses the other colour and leaves source untouched. Any other type changes
        // nothing, and rows a branch leaves untouched keep their inflated visibility.
        switch (record.getTradeType()) {
            case 3:
                balanceText.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                payTypeLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                accountText.setText(record.getCreditCard());
                break;
            case 100:
                balanceText.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                payTypeLayout.setVisibility(View.VISIBLE);
                payTypeNameText.setText(record.getPayTypeName());
                accountLayout.setVisibility(View.GONE);
                sourceLayout.setVisibility(View.VISIBLE);
                break;
            case 101:
                balanceText.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                payTypeLayout.setVisibility(View.VISIBLE);
                payTypeNameText.setText(record.getPayTypeName());
                accountLayout.setVisibility(View.GONE);
                sourceLayout.setVisibility(View.VISIBLE);
                break;
            case 13:
                sourceLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
                break;
            case 12:
                sourceLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
                break;
            case 14:
                sourceLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
                break;
            case 104:
                sourceLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
                break;
            case 105:
                balanceText.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                payTypeLayout.setVisibility(View.VISIBLE);
                payTypeNameText.setText(record.getPayTypeName());
                accountLayout.setVisibility(View.GONE);
                sourceLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                balanceText.setTextColor(getResources().getColor(R.color.color_0ec200));
                payTypeLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
                payTypeNameText.setText(record.getPayTypeName());
                break;
            case 8:
                balanceText.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                payTypeLayout.setVisibility(View.VISIBLE);
                payTypeNameText.setText(record.getPayTypeName());
                accountLayout.setVisibility(View.GONE);
                sourceLayout.setVisibility(View.VISIBLE);
                break;
            default:

        }

        // The amount is turned into text with String.valueOf and no formatting. sourceText is
        // filled even when its row is hidden.
        balanceText.setText(String.valueOf(record.getAmount()));
        typeText.setText(record.getTradeTypeName());
        statusText.setText(record.getStatusName());
        orderText.setText(record.getOrderSn());
        timeText.setText(record.getCreateTime());
        sourceText.setText(record.getOrderFrom());

        // true is passed back to onSuccess as the callback's result.
        return true;
    }
}
