/*
 * Builds its layout in code: price, current method, a digit-only password box, and pay and cancel
 * buttons, with taps routed to two listeners. setData has to run before the buttons do anything,
 * because it picks the method, formats the price and shows or hides the password box. The method
 * row asks the method listener for a change, and the caller is expected to call setData again with
 * the new choice. The pay button goes to the password listener for methods that need a password,
 * otherwise to the method listener's onPay.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;

import java.text.DecimalFormat;

/**
 * Pay popup of the pay screen: shows the amount and the chosen pay method; a tap on the method asks
 * for another, the button pays. Balance methods (types 3 and 5) ask for the pay password first.
 */
public class PayMethodPopup extends PopupWindow {

    public interface OnPayMethodListener {
        void onChangeMethod(int payType, PayMethodEntity payMethod);

        void onPay(int payType, PayMethodEntity payMethod);

        void onCancel();
    }

    public interface OnPasswordInputListener {
        void onPasswordInput(String password, int payType, PayMethodEntity payMethod);
    }

    private TextView priceView;
    private TextView methodView;
    private EditText passwordInput;
    private PayMethodEntity method;
    private OnPayMethodListener payMethodListener;
    private OnPasswordInputListener passwordInputListener;

    public PayMethodPopup(FragmentActivity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        priceView = new TextView(activity);
        methodView = new TextView(activity);
        passwordInput = new EditText(activity);
        // Number class combined with the password variation gives a digits-only keypad with masked
        // input.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordInput.setHint("\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801");
        Button payButton = new Button(activity);
        payButton.setText("\u786e\u8ba4\u652f\u4ed8");
        Button cancelButton = new Button(activity);
        cancelButton.setText("\u53d6\u6d88");
        content.addView(priceView);
        content.addView(methodView);
        content.addView(passwordInput);
        content.addView(payButton);
        content.addView(cancelButton);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the password box inside the popup receive the soft keyboard.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x55000000));

        methodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setData picks a method there is nothing to change, and without a listener
                // the tap is ignored.
                if (payMethodListener != null && method != null) {
                    payMethodListener.onChangeMethod(method.getPayType(), method);
                }
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (method == null) {
                    return;
                }
                // Password methods never reach onPay from this button. The password listener gets
                // the typed digits together with the method and has to start the payment itself.
                // An empty box makes the tap do nothing.
                if (needsPassword(method)) {
                    String password = passwordInput.getText().toString();
                    if (passwordInputListener != null && password.length() > 0) {
                        passwordInputListener.onPasswordInput(password, method.getPayType(), method);
                    }
                } else if (payMethodListener != null) {
                    payMethodListener.onPay(method.getPayType(), method);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payMethodListener != null) {
                    payMethodListener.onCancel();
                }
                // Cancel notifies the listener first and then always closes the popup, even when
                // no listener is set.
                dismiss();
            }
        });
    }

    public void setOnPayMethodListener(OnPayMethodListener listener) {
        this.payMethodListener = listener;
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.passwordInputListener = listener;
    }

    /**
     * Without a chosen method the first one offered is shown.
     */
    public void setData(PayMethodsEntity payMethods, PayInfoRespEntity payInfo, PayMethodEntity selectedMethod) {
        // A given selection wins, and only a null selection falls back to the first offered
        // method. For example, a list [type 2, type 3] with no selection shows type 2 and hides
        // the password box.
        method = selectedMethod;
        if (method == null && payMethods != null && payMethods.getPayMethods() != null
                && !payMethods.getPayMethods().isEmpty()) {
            method = payMethods.getPayMethods().get(0);
        }
        if (payInfo != null) {
            // The 0.00 pattern always prints two decimals, so a price of 12.5 shows as 12.50 after
            // the currency sign. A null payInfo leaves the previous price text in place.
            priceView.setText("\u00A5" + new DecimalFormat("0.00").format(payInfo.getPrice()));
        }
        methodView.setText(method == null ? "" : PayMethodSelectPopup.methodName(method));
        passwordInput.setVisibility(method != null && needsPassword(method) ? View.VISIBLE : View.GONE);
        // The box is emptied on every setData call, so digits typed for an earlier method are
        // never sent with a new one.
        clearPassword();
    }

    public void clearPassword() {
        passwordInput.setText("");
    }

    private static boolean needsPassword(PayMethodEntity payMethod) {
        return payMethod.getPayType() == 3 || payMethod.getPayType() == 5;
    }
}
