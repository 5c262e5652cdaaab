/*
 * Builds the club donation screen from options sent by the server and hands the chosen amount to
 * the payment flow. onHide sets default limits of 0.1 to 200 and then requests the club's reward
 * info. handleContributionInfo fills the banner and adds one selection view per preset item, plus
 * an optional custom-amount view whose min and max replace the defaults. On submit,
 * readSelectedAmount scans the options into selectedAmount, and submitContribution checks that
 * amount against the limits before building a PayInfoRespEntity with trade type 100 and starting
 * PayLauncher. The toolbar's right text opens ContributionRankFragment with list type 1 for this
 * club.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.ClubContributionSelectionView;
import com.nordenex.hepaiandroidnew.ui.widgets.DividerLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubContributionFragment extends BaseFragment2 implements FooterController {
    private ImageView topBannerImage;
    private DividerLinearLayout optionContainer;
    private Button submitButton;

    private String clubId;
    /**
     * Inclusive bounds for the donation. onHide sets the defaults, and they are overwritten only
     * when the response has a custom option.
     */
    private float minAmount;
    private float maxAmount;
    private String memberId;
    /**
     * -1 means no option is checked, and 0 means custom input that failed to parse; any other
     * value is the amount that was read.
     */
    private float selectedAmount;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_club_contribution, container, false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // Arguments are read first so clubId is set before the request in onHide. attachView binds
        // the views before that request's response can fill them.
        initArguments();
        onShow();
        attachView(rootView);
        onHide();
    }

    private void initArguments() {
        Bundle extras = getArguments();
        clubId = extras.getString("CLUB_ID");
        memberId = extras.getString("CLUB_MEMBER_ID");
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("捐献");

        getToolbarListener().setRightText("捐献排行榜");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putInt("CLUB_LIST_TYPE", 1);
                extras.putString("CLUB_ID", clubId);

                // clubId is read when the toolbar text is tapped, not when the listener is
                // created.
                getFragmentListener().navigate(ContributionRankFragment.class.getName(), extras);
            }
        });
    }

    @Override
    public void attachView(View rootView) {
        topBannerImage = (ImageView) rootView.findViewById(R.id.imv_club_contribution_top_banner);
        optionContainer = (DividerLinearLayout) rootView.findViewById(R.id.dll_club_contribution_container);
        submitButton = (Button) rootView.findViewById(R.id.btn_club_contribution_submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read again on each tap, so any change of selection or input made
                // since the last tap is picked up.
                readSelectedAmount();
                submitContribution();
            }
        });
    }

    @Override
    public void onHide() {
        switchStatus(10001);
        // These defaults stay in force when the response has no custom option; for example, 250 is
        // then rejected against the 200 ceiling.
        minAmount = 0.1f;
        maxAmount = 200f;

        requestContributionInfo();
    }

    private void requestContributionInfo() {
        JSONObject content = new JSONObject();
        try {
            content.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiCallback<RewardInfo> callback = new ApiCallback<RewardInfo>(RewardInfo.class) {
            @Override
            public boolean onSuccess(RewardInfo response) {
                return handleContributionInfo(response);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // -10000 and all other error codes switch to different status values; no retry is
                // made.
                if (errorCode == -10000) {
                    switchStatus(10004);
                } else {
                    switchStatus(10005);
                }
                return false;
            }
        };

        ApiRequestBuilder.getRequest(ApiConfig2.ApiUrls.CLUB_CONTRIBUTION_INFO, content, callback);
    }

    private boolean handleContributionInfo(RewardInfo response) {
        // A null response or a detached fragment returns false without touching the views.
        if (getActivity() == null || response == null) {
            return false;
        }

        ImageLoader2.loadImage(getContext(), response.getHeadPic(), topBannerImage);

        // Cleared first so the container holds only this response's options.
        optionContainer.removeAllViews();
        if (response.getRewardItems() != null) {
            for (RewardInfo.RewardItem item : response.getRewardItems()) {
                addPresetOption(item);
            }
        }

        // The custom option is added after the presets, so when present it is the container's last
        // child.
        if (response.getCustom() != null) {
            addCustomOption(response.getCustom());
        }

        // Submit is made visible only after the options are built.
        submitButton.setVisibility(View.VISIBLE);

        switchStatus(10006);

        return true;
    }

    private void addPresetOption(RewardInfo.RewardItem rewardItem) {
        ClubContributionSelectionView selectionView = new ClubContributionSelectionView(getContext());
        selectionView.setContent(rewardItem.getContent());
        selectionView.setAmount(rewardItem.getAmount());

        optionContainer.addView(selectionView);
    }

    private void addCustomOption(RewardInfo.CustomReward customReward) {
        ClubContributionSelectionView selectionView = new ClubContributionSelectionView(getContext());
        selectionView.setContent(customReward.getContent());
        selectionView.setCustom(true);
        selectionView.setInputHint(customReward.getMessage());

        // These limits also apply to preset amounts, because submitContribution checks
        // selectedAmount against them whichever option was picked.
        minAmount = customReward.getAmountMin();
        maxAmount = customReward.getAmountMax();

        optionContainer.addView(selectionView);
    }

    private void readSelectedAmount() {
        // Sentinel for "nothing checked". The loop stops at the first checked view, so if several
        // are checked only the first one counts.
        selectedAmount = -1f;
        for (int i = 0, count = optionContainer.getChildCount(); i < count; i++) {
            View child = optionContainer.getChildAt(i);
            if (child instanceof ClubContributionSelectionView) {
                ClubContributionSelectionView optionView = (ClubContributionSelectionView) child;

                if (optionView.isChecked()) {
                    if (optionView.isCustom()) {
                        try {
                            // Example: input "12.5" gives 12.5, while "" or "abc" throws and
                            // becomes 0, which then fails the minimum check whenever the minimum
                            // is above 0.
                            selectedAmount = Float.parseFloat(optionView.getInput().getText().toString());
                        } catch (NumberFormatException e) {
                            // 解析失败
                            e.printStackTrace();
                            selectedAmount = 0f;
                        }
                    } else {
                        // Preset amounts are held on the view as strings and are parsed back to a
                        // float here.
                        selectedAmount = Float.parseFloat(optionView.getAmount());
                    }
                    break;
                }
            }
        }
    }

    private void submitContribution() {
        // An exact comparison with -1f works because the sentinel is assigned directly, not
        // computed.
        if (selectedAmount == -1f) {
            ToastUtils3.show("请选择一个");
            return;
        }

        // Example with the defaults: 0.05 fails here and shows the range as 0.10~200.00, while 200
        // passes both checks because the bounds are inclusive.
        if (selectedAmount < minAmount) {
            ToastUtils3.show(String.format("请输入%.2f~%.2f范围内金额", minAmount, maxAmount));
            return;
        }

        if (selectedAmount > maxAmount) {
            ToastUtils3.show(String.format("请输入%.2f~%.2f范围内金额", minAmount, maxAmount));
            return;
        }

        JSONObject memo = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            // memo carries the amount under "at", and extra carries the club and member ids under
            // "cid" and "mid"; each is turned into a JSON string for the pay info.
            memo.put("at", selectedAmount);

            extra.put("cid", clubId);
            extra.put("mid", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PayInfoRespEntity payInfo = new PayInfoRespEntity();
        // Trade type 100 is the code that ClubDealDetailFragment labels 俱乐部捐献.
        payInfo.setTradeType(100);
        payInfo.setMemo(memo.toString());
        payInfo.setExtra(extra.toString());
        payInfo.setPrice(selectedAmount);
        payInfo.setName("俱乐部捐献");

        PayLauncher.getInstance().startPay(getActivity(), payInfo, new PayLauncher.PayCallback() {
            @Override
            public void onSuccess(int payway, String result) {
                ToastUtils3.show("支付成功！");
                isCacheEnabled();
            }

            @Override
            public void onError(int payway, String result) {
                ToastUtils3.show("支付失败！" + result);
            }
        });
    }
}
