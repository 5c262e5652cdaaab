/*
 * Shows the default card of the signed-in account and lets the user unbind it after a password
 * check. initView binds the views and calls loadAccount, which uses the account cached in
 * AccountHolder or fetches one, and showCarryInfo then fills the avatar and name and arms the
 * confirm button. Tapping confirm opens AccountMainActivity on CheckPasswordFragment with check
 * action 2. An AccountUpdateEvent with check action 2 and result 1 then reaches onEvent through
 * the EventDispatcher registration held from onCreate to onDestroy, and that event starts
 * requestUnbind. After a successful unbind, navigateAfterUnbind either opens the target fragment
 * or just finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.entity.json.resp.AccountCarryShowRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.AccountRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;

import org.json.JSONObject;

public class CarryShowFragment extends BaseFragment2 {

    /**
     * Argument key for the fragment to open after unbinding; navigateAfterUnbind reuses the same
     * key to pass WithdrawFragment on to that fragment.
     */
    private static final String TARGET_FRAGMENT_NAME = "TARGET_FRAGMENT_NAME";

    private RoundImageViewByXfermode avatarView;
    private TextView accountNameText;
    private Button confirmButton;

    private AccountRespEntity account;
    private String targetFragmentName;
    /**
     * Set only by showCarryInfo when a bound default card is shown, and sent as "id" by
     * requestUnbind.
     */
    private String carryId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration must happen before the password screen is opened so onEvent can receive its
        // result; onDestroy removes it.
        EventDispatcher.getInstance().register(this);

        // Without arguments targetFragmentName stays null, and navigateAfterUnbind then only
        // finishes the activity.
        if (!CheckUtils.isNull(getArguments())) {
            targetFragmentName = getArguments().getString(TARGET_FRAGMENT_NAME);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_unbind_carry_show, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("提现账户");

        bindViews(contentView);

        loadAccount();
    }

    @EventSubscriber
    public void onEvent(AccountUpdateEvent event) {

        if (CheckUtils.isNull(getActivity())){
            return;
        }

        if (CheckUtils.isNull(event)) {
            return;
        }

        // Only check action 2, the value openAccountMain sends, together with result 1 starts the
        // unbind; any other event is ignored.
        if (event.getCheckAction() == 2 && event.getResult() == 1) {
            requestUnbind();
        }
    }

    private void bindViews(View contentView) {
        avatarView = (RoundImageViewByXfermode) contentView.findViewById(R.id.imv_account_icon);
        accountNameText = (TextView) contentView.findViewById(R.id.txv_account_name);
        confirmButton = (Button) contentView.findViewById(R.id.btn_sure);
    }

    private void loadAccount() {

        // The cached account is used first, and the network is used only when AccountHolder has
        // none.
        account = AccountHolder.getInstance().getAccount();

        if (account == null) {

            switchStatus(10001);

            if (NetworkUtils2.isConnected(getContext())) {
                AccountHolder.getInstance().fetchAccount(new ApiCallback<AccountRespEntity>(AccountRespEntity.class) {
                    @Override
                    public boolean onSuccess(AccountRespEntity entity) {
                        onAccountLoaded(entity);
                        // This status is set even when onAccountLoaded returned early for a null
                        // entity or a detached fragment.
                        switchStatus(10006);
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        // A failed fetch shows the same error state as a missing network.
                        switchStatus(10004);
                        return false;
                    }
                });
            } else {
                ToastUtils3.show("网络不给力，请检查网络！");
                switchStatus(10004);
            }
        } else {
            showCarryInfo();
        }
    }

    private void onAccountLoaded(AccountRespEntity entity) {

        if (CheckUtils.isNull(getActivity()) || CheckUtils.isNull(entity)) {
            return;
        }

        this.account = entity;

        // Writing the fetched account back to AccountHolder lets requestUnbind find it later and
        // edit it in place.
        AccountHolder.getInstance().setAccount(entity);
        showCarryInfo();
    }

    private void showCarryInfo() {

        if (CheckUtils.isNull(account)) {
            return;
        }

        AccountCarryShowRespEntity entity = account.getDefaultCreditCard();

        // With no default card, or a bindStatus other than 1, the views keep their inflated
        // content and the button gets no listener, so tapping it does nothing.
        if (CheckUtils.isNotNull(entity) && entity.getBindStatus() == 1) {
            ImageLoader2.loadImage(getActivity(), entity.getIconUrl(), avatarView);
            carryId = entity.getAccountId();
            // A credit name "Bank" with cash account "6222" is shown as "Bank(6222)".
            accountNameText.setText(entity.getCreditName() + "(" + entity.getCashAccount() + ")");
            confirmButton.setOnClickListener(confirmClickListener);
        }
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_sure:
                    openAccountMain();
                    break;
                default:
            }
        }
    };

    private void openAccountMain() {

        if (CheckUtils.isNull(getActivity())){
            return;
        }

        Intent intent = new Intent(getActivity(), AccountMainActivity.class);

        Bundle bundle = new Bundle();
        // onEvent only acts on check action 2, so this value and the event flag must match what it
        // tests.
        bundle.putInt("EXTRA_CHECK_ACTION", 2);
        bundle.putBoolean("EXTRA_IS_EVENT", true);
        intent.putExtra("FRG_BUNDLE", bundle);

        intent.putExtra("FRG_NAME", CheckPasswordFragment.class.getName());
        startActivity(intent);
    }

    private void requestUnbind() {

        if (NetworkUtils2.isConnected(getContext())) {

            JSONObject requestBody = new JSONObject();

            try {
                // If carryId is null, JSONObject.put removes the key instead of storing it, and
                // the body is sent as "{}".
                requestBody.put("id", carryId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendPostRequest(ApiConstants.ApiUrls.UNBIND_CARRY_ACCOUNT, requestBody.toString(), new ApiCallback<DeviceRequestInfo>(DeviceRequestInfo.class) {
                @Override
                public boolean onSuccess(DeviceRequestInfo data) {

                    if (CheckUtils.isNull(getActivity())) {
                        return false;
                    }

                    // With no cached account, a fresh one is fetched and stored before navigating,
                    // and nothing happens if that fetch fails. With a cached account, its default
                    // card is cleared locally.
                    if (CheckUtils.isNull(AccountHolder.getInstance().getAccount())) {

                        AccountHolder.getInstance().fetchAccount(new ApiCallback<AccountRespEntity>(AccountRespEntity.class) {
                            @Override
                            public boolean onSuccess(AccountRespEntity account) {

                                if (CheckUtils.isNotNull(account)) {
                                    AccountHolder.getInstance().setAccount(account);
                                }

                                navigateAfterUnbind();
                                return true;
                            }

                            @Override
                            public boolean onErrorCode(int errorCode) {
                                return false;
                            }
                        });
                    } else {

                        AccountRespEntity account = AccountHolder.getInstance().getAccount();
                        // Clearing the default card in the cached object means later reads of
                        // AccountHolder see no bound card without another fetch.
                        account.setDefaultCreditCard((AccountCarryShowRespEntity) null);

                        AccountHolder.getInstance().setAccount(account);
                        navigateAfterUnbind();
                    }

                    return true;
                }

                @Override
                public boolean onErrorCode(int errorCode) {

                    return false;
                }
            });
        } else {
            // When offline only a toast is shown; the button keeps its listener, so the user can
            // start the password check again.
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    private void navigateAfterUnbind() {

        if (CheckUtils.isNull(getActivity())){
            return;
        }

        // With a target, AccountMainActivity is opened on it with WithdrawFragment as its own
        // target, and this activity is finished. Without a target, this activity just closes.
        if (!TextUtils.isEmpty(targetFragmentName)) {

            Intent intent = new Intent(getActivity(), AccountMainActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString(TARGET_FRAGMENT_NAME, WithdrawFragment.class.getName());
            intent.putExtra("FRG_BUNDLE", bundle);

            intent.putExtra("FRG_NAME", targetFragmentName);
            startActivity(intent);
            getActivity().finish();

        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so no events are delivered to
        // a destroyed fragment.
        EventDispatcher.getInstance().unregister(this);
    }
}
