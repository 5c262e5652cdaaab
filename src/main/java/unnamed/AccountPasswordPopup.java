/*
 * Full-width popup for typing an account payment password on a number keyboard inside its layout,
 * with a tips line and a balance line. Each key press goes to the pay input, which appends or
 * deletes a character. When that input reports it is finished, the password goes to the registered
 * callback and the popup closes. The three-argument constructor stores the activity and then
 * builds the view, binding views before listeners, so every setter and listener depends on that
 * build having run.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.widgets.NumberKeyboard;
import com.nordenex.hepaiandroidnew.ui.widgets.PayEditText;

import java.text.DecimalFormat;

public class AccountPasswordPopup extends PopupWindow {

    /**
     * Receives the finished password once, and the popup dismisses itself right after the call
     * whether or not a callback is set.
     */
    public interface PasswordCallback {
        void onPasswordEntered(String pwd);
    }

    private FragmentActivity activity;

    private NumberKeyboard keyboard;
    private ImageView closeButton;
    private TextView tipsView;
    private TextView balanceView;
    private PayEditText payInput;

    private int maxLength;
    private String hint;
    private String tips;
    private float amount = 0f;

    private Bundle extras;
    private PasswordCallback callback;

    public AccountPasswordPopup(FragmentActivity context) {
        this(context, null);
    }

    public AccountPasswordPopup(FragmentActivity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here. The activity must be stored before init, because init
     * gives up on a null activity and then leaves every view field null.
     */
    public AccountPasswordPopup(FragmentActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.activity = context;

        init();
    }

    /**
     * A null or empty value is stored but leaves the current text on screen; the view is also
     * skipped when init did not build it.
     */
    public void setTips(String tips) {
        this.tips = tips;
        if (!TextUtils.isEmpty(this.tips) && tipsView != null) {
            tipsView.setText(this.tips);
        }
    }

    /**
     * Shows the amount as a yuan sign plus two decimals, e.g. 12.5 becomes ¥12.50 and 3 becomes
     * ¥3.00.
     */
    public void setAmount(float amount) {
        this.amount = amount;
        if (balanceView != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            balanceView.setText("\u00A5" + df.format(this.amount));
        }
    }

    public void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    private void init() {
        if (CheckUtils.isNull(activity)) {
            return;
        }
        View contentView = View.inflate(activity, R.layout.popup_account_password, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.pop_add_ainm);
        // Translucent dark backdrop, black with alpha 0x55.
        setBackgroundDrawable(new ColorDrawable(0x55000000));

        // Views are looked up first because the listener bindings call methods on those fields.
        bindViews(contentView);
        bindListeners();
    }

    private void bindViews(View contentView) {
        keyboard = (NumberKeyboard) contentView.findViewById(R.id.nkb_key_board);
        closeButton = (ImageView) contentView.findViewById(R.id.imv_close);
        tipsView = (TextView) contentView.findViewById(R.id.txv_account_tips);
        balanceView = (TextView) contentView.findViewById(R.id.txv_account_balance);
        payInput = (PayEditText) contentView.findViewById(R.id.edt_account_pay);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(closeListener);
        keyboard.setOnKeyboardListener(keyboardListener);
        payInput.setOnInputFinishedListener(payListener);
    }

    /**
     * Handles only the close icon's id; any other view this listener is attached to is ignored.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imv_close:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private NumberKeyboard.KeyboardListener keyboardListener = new NumberKeyboard.KeyboardListener() {
        @Override
        public void onKeyInput(String digit) {
            if (CheckUtils.isNull(activity)) {
                return;
            }
            payInput.appendText(digit);
        }

        @Override
        public void onDelete() {
            if (CheckUtils.isNull(activity)) {
                return;
            }
            payInput.deleteText();
        }
    };

    /**
     * Dismisses even with no callback set, so the popup does not stay open after a full entry.
     */
    private PayEditText.InputFinishedListener payListener = new PayEditText.InputFinishedListener() {
        @Override
        public void onInputFinished(String pwd) {
            if (CheckUtils.isNull(activity)) {
                return;
            }
            if (CheckUtils.isNotNull(callback)) {
                callback.onPasswordEntered(pwd);
            }
            dismiss();
        }
    };
}
