/*
 * Shows the payment-password options for the current account. After a fresh account fetch, an
 * account whose hasPayPass is 1 sees the modify and recover buttons, and any other value sees only
 * the set button. Each button opens a screen in AccountMainActivity by putting a fragment name in
 * FRG_NAME, and the modify path also passes a chained target in FRG_BUNDLE. The fetched account is
 * also written to AccountHolder, so other screens see the same data.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;
import com.nordenex.hepaiandroidnew.entity.json.resp.AccountRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;

public class PaymentManagementFragment extends BaseFragment2 {
    private IconTextArrowButton setPasswordButton;
    private IconTextArrowButton modifyPasswordButton;
    private IconTextArrowButton backPasswordButton;

    private AccountRespEntity accountInfo;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_management, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        Analytics.trackPage("支付管理");
        initViews(rootView);
        initData();
    }

    /**
     * The error view's refresh button repeats the same fetch as the initial load.
     */
    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View errorView = super.createErrorView(inflater, container, savedInstanceState);
        View refreshButton = errorView.findViewById(com.obrania.R.id.btn_invalid_network);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccountInfo();
            }
        });
        return errorView;
    }

    private void initViews(View rootView) {
        setPasswordButton = (IconTextArrowButton) rootView.findViewById(R.id.btn_set_payment_password);
        modifyPasswordButton = (IconTextArrowButton) rootView.findViewById(R.id.btn_modify_payment_password);
        backPasswordButton = (IconTextArrowButton) rootView.findViewById(R.id.btn_back_payment_password);

        setPasswordButton.setOnClickListener(clickListener);
        modifyPasswordButton.setOnClickListener(clickListener);
        backPasswordButton.setOnClickListener(clickListener);
    }

    private void initData() {
        // The status is switched to 10001 before the fetch starts; a success or error code later
        // switches it to 10006, and no connection switches it to 10004.
        switchStatus(10001);
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        if (NetworkUtil.isConnected(getContext())) {
            AccountHolder.getInstance().fetchAccount(
                    new JsonCallback<AccountRespEntity>(AccountRespEntity.class) {
                        @Override
                        public boolean onSuccess(AccountRespEntity resp) {
                            switchStatus(10006);
                            // On success the buttons are toggled and the account is cached in the
                            // same call.
                            showPasswordButtons(resp);
                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            switchStatus(10006);
                            return false;
                        }
                    });
        } else {
            ToastUtil.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    private void showPasswordButtons(AccountRespEntity resp) {
        FragmentActivity activity = getActivity();
        // Nothing is toggled or cached when the fragment is detached or the response is null.
        if (ObjectUtil.isNull(activity) || ObjectUtil.isNull(resp)) {
            return;
        }

        // Example: hasPayPass 1 shows recover and modify and hides set; 0 or any other value shows
        // only set.
        if (resp.getHasPayPass() == 1) {
            backPasswordButton.setVisibility(View.VISIBLE);
            modifyPasswordButton.setVisibility(View.VISIBLE);
            setPasswordButton.setVisibility(View.GONE);
        } else {
            backPasswordButton.setVisibility(View.GONE);
            modifyPasswordButton.setVisibility(View.GONE);
            setPasswordButton.setVisibility(View.VISIBLE);
        }
        AccountHolder.getInstance().setAccount(resp);
    }

    private void openSetPasswordFragment() {
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }

        Intent intent = new Intent(activity, AccountMainActivity.class);
        intent.putExtra("FRG_NAME", SetPaymentPasswordFragment.class.getName());
        startActivity(intent);
        // The hosting activity is finished after the new screen is started, so going back from
        // setting the password does not return to this list.
        getActivity().finish();
    }

    private void openModifyPasswordFragment() {
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }
        Intent intent = new Intent(activity, AccountMainActivity.class);

        // The modify path first opens CheckPasswordFragment with EXTRA_CHECK_ACTION 1. It names
        // SetPaymentPasswordFragment as the next screen and gives it a bundle with
        // EXTRA_PASSWORD_TYPE 1.
        Bundle extra = new Bundle();
        extra.putString("TARGET_FRAGMENT_NAME",SetPaymentPasswordFragment.class.getName());
        extra.putInt("EXTRA_CHECK_ACTION",1);

        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PASSWORD_TYPE", 1);
        extra.putBundle("TARGET_FRAGMENT_BUNDLE",bundle);

        intent.putExtra("FRG_NAME", CheckPasswordFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", extra);
        startActivity(intent);
    }

    private void openBackPasswordFragment() {
        FragmentActivity activity = getActivity();
        if (ObjectUtil.isNull(activity)) {
            return;
        }

        Intent intent = new Intent(activity, AccountMainActivity.class);
        // The recover path opens PaymentPasswordFragment directly, with no bundle.
        intent.putExtra("FRG_NAME", PaymentPasswordFragment.class.getName());
        startActivity(intent);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Dispatches on the view id; ids not listed here are ignored.
            switch (id) {
                case R.id.btn_set_payment_password:
                    openSetPasswordFragment();
                    break;
                case R.id.btn_modify_payment_password:
                    openModifyPasswordFragment();
                    break;
                case R.id.btn_back_payment_password:
                    openBackPasswordFragment();
                    break;
            }
        }
    };
}
