/*
 * Shows one club trade record, fetched by its id. initView sets the title and binds every field
 * view in attachView. onHide then reads EXTRA_TRAD_ID from the arguments and posts it to the trade
 * detail endpoint. handleDealDetail fills the views from the TradeOrder, turns its trade type code
 * into a label, and hides the rows that have nothing to show.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import org.json.JSONException;
import org.json.JSONObject;

//交易明细
public class ClubDealDetailFragment extends BaseFragment2 implements FooterController {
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
    private RelativeLayout sourceLayout;
    private TextView sourceText;
    /**
     * Read from the arguments in onHide, after the views are bound, and sent under the key id.
     */
    private String tradeId;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_deal_detail, container, false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // attachView must run before onHide, because the response handler writes into the views
        // that attachView looks up.
        onShow();
        attachView(rootView);
        onHide();
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("交易明细");
    }

    @Override
    public void attachView(View rootView) {
        balanceTitleText = (TextView) rootView.findViewById(R.id.txv_deal_balance_title);
        balanceText = (TextView) rootView.findViewById(R.id.txv_deal_balance);
        typeText = (TextView) rootView.findViewById(R.id.txv_deal_type);
        statusText = (TextView) rootView.findViewById(R.id.txv_deal_status);
        timeText = (TextView) rootView.findViewById(R.id.txv_deal_time);
        orderText = (TextView) rootView.findViewById(R.id.txv_deal_order);
        payTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_pay_type_name);
        accountLayout = (RelativeLayout) rootView.findViewById(R.id.rel_deal_account);
        payTypeNameText = (TextView) rootView.findViewById(R.id.txv_pay_type_name);
        accountText = (TextView) rootView.findViewById(R.id.txv_deal_account);
        sourceLayout = (RelativeLayout) rootView.findViewById(R.id.rel_deal_source);
        sourceText = (TextView) rootView.findViewById(R.id.txv_deal_source);
    }

    @Override
    public void onHide() {
        tradeId = getArguments().getString("EXTRA_TRAD_ID");

        switchStatus(10001);
        requestDealDetail();
    }

    private void requestDealDetail() {
        JSONObject content = new JSONObject();
        try {
            content.put("id", tradeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiCallback<TradeOrder> callback = new ApiCallback<TradeOrder>(TradeOrder.class) {
            @Override
            public boolean onSuccess(TradeOrder response) {
                return handleDealDetail(response);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                if (getActivity() != null) {
                    // An error switches to the same status value as a success but fills no fields;
                    // the switch is skipped when the fragment is detached.
                    switchStatus(10006);
                }
                return false;
            }
        };

        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.TRADE_DETAIL, content, callback);
    }

    private boolean handleDealDetail(TradeOrder response) {
        if (getActivity() == null || response == null) {
            return false;
        }

        // The pay type and account rows are hidden for every response; their text views are bound
        // but never filled here.
        payTypeLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        balanceTitleText.setText(response.getTradeTypeName());
        // The amount is shown exactly as returned, with no formatting.
        balanceText.setText(response.getAmount());

        String tradeTypeName = "";
        // Maps trade type codes to labels for 100, 101, 102, 104 and 105; any other code, such as
        // 103, leaves the type text empty.
        switch (response.getTradeType()) {
            case "100":
                tradeTypeName = "俱乐部捐献";
                break;

            case "101":
                tradeTypeName = "交会费";
                break;

            case "102":
                tradeTypeName = "账户奖励";
                break;

            case "104":
                tradeTypeName = "俱乐部转账";
                break;

            case "105":
                tradeTypeName = "俱乐部红包";
                break;
        }

        typeText.setText(tradeTypeName);
        statusText.setText(response.getStatusName());
        orderText.setText(response.getOrderSn());
        timeText.setText(response.getCreateTime());

        sourceText.setText(response.getOrderFrom());
        // The source row shows only when order-from is non-empty, so both null and "" hide it.
        sourceLayout.setVisibility(TextUtils.isEmpty(response.getOrderFrom()) ? View.GONE : View.VISIBLE);

        switchStatus(10006);
        return true;
    }
}
