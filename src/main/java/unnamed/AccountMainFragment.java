/*
 * Shows the wallet screen: the balance, feature tiles and buttons whose visibility comes from the
 * account entity, plus a toolbar popup with trade-list and payment-management entries. On view
 * setup it shows the account cached in AccountHolder at once, then fetches a fresh one; an
 * AccountChangedEvent or the error view's refresh button fetches again. Recharge and withdraw taps
 * do not act directly. They set a pending flag, and the matching handler runs only once a fetch
 * has succeeded, so the decision reads current account data. Payment, recharge and withdraw paths
 * send merchant accounts to a customer-service dialog, and accounts without a pay password to the
 * set-password flow first.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.AccountRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.RedPacketActivity;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.frg.user.RedPacketWebUriActivity;
import com.obrania.R;

import java.text.DecimalFormat;

public class AccountMainFragment extends BaseFragment2 {
    private TextView balanceText;
    private TextView commonProblemText;
    private RelativeLayout vipLayout;
    private RelativeLayout scratchRedPacketLayout;
    private RelativeLayout nordenexRedPacketLayout;
    private IconTextArrowButton rechargeButton;
    private IconTextArrowButton carryShowButton;
    private IconTextArrowButton bankCardButton;
    private IconTextArrowButton marketButton;
    private IconTextArrowButton paymentManagementButton;
    private RelativeLayout noSettingPassLayout;

    /**
     * Built on the first toolbar-button tap and reset to null when dismissed, so the next tap
     * builds a new popup.
     */
    private AnchorPopupWindow transactionPopup;
    /**
     * Copied from the latest account shown; while it is null or empty, a tap on the common-problem
     * text does nothing.
     */
    private String commonProblemUrl;

    /**
     * True only between a successful fetch and the next loadAccountInfo call; both tap handlers
     * refuse to act while it is false.
     */
    private boolean accountLoaded = false;
    /**
     * Set by a withdraw tap and cleared once handleCarryShow has acted for a non-merchant account,
     * so a tap made during a fetch runs when that fetch succeeds.
     */
    private boolean carryShowPending = false;
    /**
     * Same role as carryShowPending, for recharge taps and handleRecharge.
     */
    private boolean rechargePending = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so AccountChangedEvent is delivered for
        // the whole fragment lifetime; keep the two calls paired.
        AppEventBus.getInstance().register(this);
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View errorView = super.createErrorView(inflater, container, savedInstanceState);
        // The error view's retry button runs the same fetch as the initial load.
        View refreshButton = errorView.findViewById(R.id.btn_invalid_network);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccountInfo();
            }
        });
        return errorView;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_account_main, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // initViews must run first because initLayoutSize reads the view fields it assigns.
        initViews(rootView);
        initToolbar();
        initLayoutSize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().unregister(this);
    }

    @EventSubscriber
    public void onEvent(AccountChangedEvent event) {
        FragmentActivity activity = getActivity();
        // An event can arrive after the fragment is detached; the reload is skipped then.
        if (ObjectUtil.isNull(activity)) {
            return;
        }
        loadAccountInfo();
    }

    private void initToolbar() {
        Analytics.trackPage("我的钱包");
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity) || !(activity instanceof BaseActivity)) {
            return;
        }
        ToolbarHolder holder = ((BaseActivity) activity).getToolbarHolder();
        if (ObjectUtil.isNull(holder)) {
            return;
        }
        holder.setRightMode(0);

        // The right button's taps reach the shared clickListener under imb_toolbar_right, which
        // opens the transaction popup anchored to it.
        ImageView rightImageButton = holder.getRightButton();
        rightImageButton.setVisibility(View.VISIBLE);
        rightImageButton.setImageResource(com.nordenex.hepaiandroid.R.drawable.selector_btn_other);
        rightImageButton.setOnClickListener(clickListener);
    }

    private void initViews(View rootView) {
        rechargeButton = (IconTextArrowButton) rootView.findViewById(com.nordenex.hepaiandroid.R.id.btn_recharge);
        carryShowButton = (IconTextArrowButton) rootView.findViewById(com.nordenex.hepaiandroid.R.id.btn_carry_show);
        bankCardButton = (IconTextArrowButton) rootView.findViewById(com.nordenex.hepaiandroid.R.id.btn_bank_card);
        marketButton = (IconTextArrowButton) rootView.findViewById(com.nordenex.hepaiandroid.R.id.btn_market);
        paymentManagementButton = (IconTextArrowButton) rootView.findViewById(com.nordenex.hepaiandroid.R.id.btn_payment_management);
        balanceText = (TextView) rootView.findViewById(com.nordenex.hepaiandroid.R.id.txv_account_balance);
        scratchRedPacketLayout = (RelativeLayout) rootView.findViewById(com.nordenex.hepaiandroid.R.id.rel_scratch_red_packet);
        nordenexRedPacketLayout = (RelativeLayout) rootView.findViewById(com.nordenex.hepaiandroid.R.id.rel_nordenex_red_packet);
        vipLayout = (RelativeLayout) rootView.findViewById(com.nordenex.hepaiandroid.R.id.rel_vip);
        noSettingPassLayout = (RelativeLayout) rootView.findViewById(com.nordenex.hepaiandroid.R.id.rel_no_setting_pass);
        commonProblemText = (TextView)rootView.findViewById(com.nordenex.hepaiandroid.R.id.txv_common_problem);

        // Every clickable view shares one listener that dispatches on the view id.
        rechargeButton.setOnClickListener(clickListener);
        carryShowButton.setOnClickListener(clickListener);
        bankCardButton.setOnClickListener(clickListener);
        marketButton.setOnClickListener(clickListener);
        paymentManagementButton.setOnClickListener(clickListener);
        noSettingPassLayout.setOnClickListener(clickListener);
        scratchRedPacketLayout.setOnClickListener(clickListener);
        vipLayout.setOnClickListener(clickListener);
        commonProblemText.setOnClickListener(clickListener);
        scratchRedPacketLayout.setOnClickListener(clickListener);
        nordenexRedPacketLayout.setOnClickListener(clickListener);
    }

    private void initLayoutSize() {
        // Cached data is shown first so the screen is filled before the network fetch below
        // returns; showAccountInfo ignores a null account.
        showAccountInfo(AccountHolder.getInstance().getAccount());

        loadAccountInfo();
        if (ObjectUtil.isNotNull(getResources())) {
            // Each of the three tiles is made square at a third of the screen width, using integer
            // division: 1080 px gives 360, and 1081 px also gives 360.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            scratchRedPacketLayout.getLayoutParams().width = screenWidth / 3;
            scratchRedPacketLayout.getLayoutParams().height = screenWidth / 3;
            nordenexRedPacketLayout.getLayoutParams().width = screenWidth / 3;
            nordenexRedPacketLayout.getLayoutParams().height = screenWidth / 3;
            vipLayout.getLayoutParams().width = screenWidth / 3;
            vipLayout.getLayoutParams().height = screenWidth / 3;
        }
    }

    private void loadAccountInfo() {
        // Resetting here makes taps during this fetch wait for its success instead of acting on
        // older data.
        accountLoaded = false;

        if (NetworkUtil.isConnected(getContext())) {
            AccountHolder.getInstance().fetchAccount(
                    new JsonCallback<AccountRespEntity>(AccountRespEntity.class) {
                        @Override
                        public boolean onSuccess(AccountRespEntity resp) {
                            // The account is shown and cached before accountLoaded is set and the
                            // handlers run, because the handlers read it back from AccountHolder.
                            switchStatus(10006);
                            showAccountInfo(resp);
                            accountLoaded = true;
                            // Runs any withdraw or recharge tap made before or during the fetch; a
                            // handler returns at once if its flag is not pending.
                            handleCarryShow();
                            handleRecharge();
                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            // On an error code accountLoaded stays false, so pending taps wait for
                            // a later successful fetch.
                            switchStatus(10006);
                            return false;
                        }
                    });
        } else {
            // Without a connection no fetch is made; a toast is shown and the status is switched
            // to 10004 instead.
            ToastUtil.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    /**
     * Does nothing when detached or given null; otherwise it caches the account, shows the balance
     * and toggles each feature view from its flag.
     */
    private void showAccountInfo(AccountRespEntity account) {
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity) || ObjectUtil.isNull(account)) {
            return;
        }

        AccountHolder.getInstance().setAccount(account);
        showBalance(account.getBalance());
        commonProblemUrl = account.getQuestionUrl();

        // This layout is hidden on every account update.
        noSettingPassLayout.setVisibility(View.GONE);
        // Each flag shows its view only when it equals 1; any other value, such as 0, hides it.
        if (account.getHasRedEnvelope() == 1) {
            scratchRedPacketLayout.setVisibility(View.VISIBLE);
        } else {
            scratchRedPacketLayout.setVisibility(View.GONE);
        }

        if (account.getHasRecharge() == 1) {
            rechargeButton.setVisibility(View.VISIBLE);
        } else {
            rechargeButton.setVisibility(View.GONE);
        }

        if (account.getHasWithdraw() == 1) {
            carryShowButton.setVisibility(View.VISIBLE);
        } else {
            carryShowButton.setVisibility(View.GONE);
        }

        if (account.getHasShowVip() == 1) {
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }

        if (account.getHasHpRedEnvelope() == 1) {
            nordenexRedPacketLayout.setVisibility(View.VISIBLE);
        } else {
            nordenexRedPacketLayout.setVisibility(View.GONE);
        }
    }

    private void showBalance(float balance) {
        // The pattern keeps exactly two decimals, so 12.5 shows as "12.50" and 0 as "0.00", after
        // the money string resource.
        DecimalFormat formatter = new DecimalFormat("0.00");
        Resources resources = getResources();
        balanceText.setText(resources.getString(com.nordenex.hepaiandroid.R.string.money) + formatter.format(balance));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case com.nordenex.hepaiandroid.R.id.btn_recharge:
                    // The pending flag is set before the handler call, so if the account is not
                    // loaded yet the tap is kept and replayed when the fetch succeeds.
                    rechargePending = true;
                    handleRecharge();
                    break;
                case com.nordenex.hepaiandroid.R.id.btn_carry_show:
                    carryShowPending = true;
                    handleCarryShow();
                    break;
                case com.nordenex.hepaiandroid.R.id.btn_payment_management:
                    openPaymentManagement();
                    break;
                case com.nordenex.hepaiandroid.R.id.rel_nordenex_red_packet:
                    Bundle bundle = new Bundle();
                    // The red-packet list is opened with EXTRA_REDPACKET_FROM set to 0.
                    bundle.putInt("EXTRA_REDPACKET_FROM", 0);
                    RedPacketActivity.startWithBundle(getContext(), RedPacketListFragment.class, bundle);
                    break;
                case com.nordenex.hepaiandroid.R.id.rel_scratch_red_packet:
                    if (!ObjectUtil.isNull(getActivity())) {
                        Bundle sBundle = new Bundle();
                        // The scratch screen is opened in ContainerActivity with EXTRA_FROM set to
                        // 2.
                        sBundle.putInt("EXTRA_FROM", 2);
                        ContainerActivity.start(getContext(), ScratchFragment.class, sBundle);
                    }
                    break;
                case com.nordenex.hepaiandroid.R.id.rel_vip:
                    Intent intent = new Intent(getActivity(), PersonalVipCenterActivity.class);
                    intent.putExtra("EXTRA_MODE", 1);
                    startActivity(intent);
                    break;
                case com.nordenex.hepaiandroid.R.id.txv_common_problem:
                    if (!TextUtils.isEmpty(commonProblemUrl)) {
                        Intent ruleIntent = new Intent(getActivity(), RedPacketWebUriActivity.class);
                        ruleIntent.putExtra("extra_url", commonProblemUrl);
                        ruleIntent.putExtra("extra_title", "常见问题");
                        startActivity(ruleIntent);
                    }
                    break;
                case com.nordenex.hepaiandroid.R.id.rel_no_setting_pass:
                    // Empty names mean no screen is chained after setting the password.
                    openTargetFragment("", "");
                    break;
                case com.nordenex.hepaiandroid.R.id.txv_transaction_detail:
                    // The two popup entries dismiss the popup before navigating; dismissing also
                    // drops the popup instance.
                    dismissTransactionPopup();
                    openSettingMain();
                    break;
                case com.nordenex.hepaiandroid.R.id.txv_payment_management:
                    dismissTransactionPopup();
                    openPaymentManagement();
                    break;
                case R.id.imb_toolbar_right:
                    showTransactionPopup(v);
                    break;
                case R.id.txv_toolbar_right:
                    openSettingMain();
                    break;
            }
        }
    };

    private void showTransactionPopup(View anchorView) {
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }

        if (ObjectUtil.isNull(transactionPopup)) {
            View popupView = LayoutInflater.from(activity).inflate(com.nordenex.hepaiandroid.R.layout.popup_account_main, null);
            TextView transactionDetailText = (TextView) popupView.findViewById(com.nordenex.hepaiandroid.R.id.txv_transaction_detail);
            TextView paymentManagementText = (TextView) popupView.findViewById(com.nordenex.hepaiandroid.R.id.txv_payment_management);
            transactionDetailText.setOnClickListener(clickListener);
            paymentManagementText.setOnClickListener(clickListener);
            transactionPopup = new AnchorPopupWindow(popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The popup drops below its anchor, offset downward by the bdp_6 dimension converted to
        // pixels.
        int yOffset = (int) getResources().getDimension(R.dimen.bdp_6);
        transactionPopup.showAsDropDown(anchorView, 0, yOffset);
    }

    private void dismissTransactionPopup() {
        // Dismissing only when showing keeps this a no-op after the popup is already closed or
        // never built.
        if (!ObjectUtil.isNull(transactionPopup) && transactionPopup.isShowing()) {
            transactionPopup.dismiss();
            transactionPopup = null;
        }
    }

    private void openPaymentManagement() {
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }

        // Merchant accounts get the customer-service dialog instead of the payment-management
        // screen.
        if (AccountHolder.getInstance().isMerchantAccount()) {
            showCustomerServiceDialog();
        } else {
            Intent intent = new Intent(activity, AccountMainActivity.class);
            intent.putExtra("FRG_NAME", PaymentManagementFragment.class.getName());
            startActivity(intent);
        }
    }

    /* Opens SettingMainActivity with the trade list */
    private void openSettingMain() {
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }
        Intent intent = new Intent(activity, SettingMainActivity.class);
        intent.putExtra("FRG_NAME", TradeListFragment.class.getName());
        startActivity(intent);
    }

    private void handleRecharge() {
        // Both a successful fetch and a recorded tap are required; either missing means this call
        // does nothing.
        if (!accountLoaded || !rechargePending) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }

        if (AccountHolder.getInstance().isMerchantAccount()) {
            showCustomerServiceDialog();
        } else {
            AccountRespEntity account = AccountHolder.getInstance().getAccount();
            if (ObjectUtil.isNotNull(account)) {
                // When hasPayPass is 0, a dialog is shown first. Its positive button opens the
                // set-password screen with RechargeFragment named as the next screen.
                if (account.getHasPayPass() == 0) {
                    AlertDialogFragment dialog = new AlertDialogFragment(
                            "为保证您的资金安全，请先设置安全密码，\n用于支付和提现");
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            openTargetFragment(RechargeFragment.class.getName(), "");
                        }
                    });
                    dialog.show(getChildFragmentManager());
                } else {
                    // The activity is read again before launching, and the launch is skipped if it
                    // is gone.
                    activity = getActivity();
                    if (ObjectUtil.isNull(activity)) {
                        return;
                    }
                    Intent intent = new Intent(activity, AccountMainActivity.class);
                    intent.putExtra("FRG_NAME", RechargeFragment.class.getName());
                    startActivity(intent);
                }
            }
            // The flag is cleared here whether or not an account was cached, so one tap leads to
            // at most one recharge attempt.
            rechargePending = false;
        }
    }

    private void handleCarryShow() {
        if (!accountLoaded || !carryShowPending) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }

        if (AccountHolder.getInstance().isMerchantAccount()) {
            showCustomerServiceDialog();
        } else {
            AccountRespEntity account = AccountHolder.getInstance().getAccount();
            if (ObjectUtil.isNotNull(account)) {
                // When hasPayPass is 0, the positive button opens the set-password screen.
                // BindAlipayFragment is named as the next screen and WithdrawFragment as the one
                // after it.
                if (account.getHasPayPass() == 0) {
                    AlertDialogFragment dialog = new AlertDialogFragment(
                            "为保证您的资金安全，请先设置安全密码，\n用于支付和提现");
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            openTargetFragment(BindAlipayFragment.class.getName(),
                                    WithdrawFragment.class.getName());
                        }
                    });
                    dialog.show(getChildFragmentManager());
                } else {
                    openCarryShowFragment();
                }
            }
            // The flag is cleared whether or not an account was cached, so one tap leads to at
            // most one withdraw attempt.
            carryShowPending = false;
        }
    }

    private void openCarryShowFragment() {
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }
        Intent intent = new Intent(activity, AccountMainActivity.class);
        intent.putExtra("FRG_NAME", WithdrawFragment.class.getName());
        startActivity(intent);
    }

    /**
     * Always opens SetPaymentPasswordFragment in AccountMainActivity. fragmentName goes into
     * FRG_BUNDLE as the screen to open next, and targetFragment goes into a nested bundle as the
     * screen after that.
     */
    private void openTargetFragment(String fragmentName, String targetFragment) {
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }
        Intent intent = new Intent(activity, AccountMainActivity.class);

        Bundle bundle = new Bundle();
        Bundle targetFragmentBundle = new Bundle();
        targetFragmentBundle.putString("TARGET_FRAGMENT_NAME", targetFragment);

        bundle.putBundle("TARGET_FRAGMENT_BUNDLE", targetFragmentBundle);
        bundle.putString("TARGET_FRAGMENT_NAME", fragmentName);

        intent.putExtra("FRG_BUNDLE", bundle);
        intent.putExtra("FRG_NAME", SetPaymentPasswordFragment.class.getName());
        startActivity(intent);
    }

    private void showCustomerServiceDialog() {
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }

        String message = "支付密码输入错误过多已被冻结，\n请联系客服找回";
        // The fixed default text is used only when no account is cached; otherwise the account's
        // server message replaces it.
        if (ObjectUtil.isNotNull(AccountHolder.getInstance().getAccount())) {
            message = AccountHolder.getInstance().getAccount().getServerMsg();
        }

        AlertDialogFragment dialog = new AlertDialogFragment(message);
        dialog.setConfirmText("联系客服");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                if (ObjectUtil.isNotNull(AccountHolder.getInstance().getAccount())) {
                    // The confirm button dials the account's server phone with ACTION_CALL and a
                    // "tel:" URI; with no cached account the tap does nothing.
                    Uri uri = Uri.parse("tel:" + AccountHolder.getInstance().getAccount().getServerPhone());
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(uri);
                    getActivity().startActivity(intent);
                }
            }
        });
        dialog.show(getChildFragmentManager());
    }
}
