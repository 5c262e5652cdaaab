/*
 * Shows a full-size dialog announcing money received, with the current account's avatar; touching
 * outside does not close it. newInstance packs title, amount and URI into the arguments. initViews
 * formats the amount and wires two buttons that both close the dialog, one of them also opening
 * the red packet record screen.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import java.text.DecimalFormat;

public class RedPacketInvitedFragment extends LayoutDialogFragment {

    public static final String EXTRA_KEY_TITLE = "EXTRA_KEY_TITLE";

    public static final String EXTRA_KEY_MONEY = "EXTRA_KEY_MONEY";

    public static final String EXTRA_KEY_URI = "EXTRA_KEY_URI";

    private TextView moneyTopText;

    private TextView moneyBottomText;

    private TextView contentText;

    private ImageView checkButton;

    private ImageView cancelButton;

    private RoundImageViewByXfermode userIcon;

    /**
     * Built through Fragment.instantiate, so the arguments bundle is attached the same way the
     * framework uses when it recreates the fragment.
     */
    public static RedPacketInvitedFragment newInstance(Context context, String title, float money, String uri) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_TITLE, title);
        bundle.putFloat(EXTRA_KEY_MONEY, money);
        bundle.putString(EXTRA_KEY_URI, uri);
        return (RedPacketInvitedFragment) Fragment.instantiate(
                context, RedPacketInvitedFragment.class.getName(), bundle);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_packet_invited, null);
    }

    @Override
    protected void initViews(View view) {
        setFitWidth(true);
        setFitHeight(true);
        setCanceledOnTouchOutside(false);
        moneyTopText = (TextView) view.findViewById(R.id.txv_money_top);
        moneyBottomText = (TextView) view.findViewById(R.id.txv_money_bottom);
        contentText = (TextView) view.findViewById(R.id.txv_money_content);
        checkButton = (ImageView) view.findViewById(R.id.imv_check);
        cancelButton = (ImageView) view.findViewById(R.id.imv_cancel);
        userIcon = (RoundImageViewByXfermode) view.findViewById(R.id.riv_user_icon);
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            // The avatar loads only when an account is signed in; the "!s1" suffix is appended to
            // the stored picture URL as-is.
            ImageLoader4.with(getContext()).load(account.getUser_pic() + "!s1")
                    .into(userIcon);
        }

        // A missing amount falls back to 0, which is shown as "0.00".
        float money = getArguments().getFloat(EXTRA_KEY_MONEY, 0);
        // The "0.00" pattern always prints two decimals: 12.3 becomes "12.30" and 5 becomes
        // "5.00". The same string fills both the large amount and the sentence in contentText.
        DecimalFormat df = new DecimalFormat("0.00");
        String moneyText = df.format(money);

        moneyTopText.setText(moneyText);
        contentText.setText(String.format("已获得%s元", moneyText));

        final String uri = getArguments().getString(EXTRA_KEY_URI);
        final String title = getArguments().getString(EXTRA_KEY_TITLE);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through onDismiss with the current dialog before starting the record
                // screen inside ContainerActivity.
                onDismiss(getDialog());
                ContainerActivity.start(getContext(), RedPacketRecordFragment.class);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; nothing is opened.
                onDismiss(getDialog());
            }
        });
    }
}
