/*
 * Alert dialog that either shows a message or offers an editable text field, with a title, an
 * optional close icon, and cancel and confirm buttons. Setters mostly store settings in fields;
 * initViews binds the views and applies title, text, hint, labels, close-icon visibility and input
 * mode, and initView then applies cancel-button visibility and the optional keyboard. The cancel
 * and confirm buttons each dismiss the dialog, call their listener with the dialog and record
 * which was pressed in result, read through getResult. The many alias setters forward to the same
 * few fields or base-class settings, and the field-storing ones take effect only if called before
 * the views are bound.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class AlertDialogFragment extends BaseDialogFragment2 {
    private String title;
    private String message;
    private String hint;
    private boolean inputMode = false;
    /**
     * -1 means no length limit; any other value becomes a LengthFilter on the input field, and
     * only in input mode.
     */
    private int maxLength = -1;
    private TextView titleView;
    private ImageView closeView;
    private TextView messageView;
    private EditText inputView;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Defaults to false, so the close icon stays hidden unless setCloseable(true) is called before
     * the views are bound.
     */
    private boolean closeable;

    private ButtonClickListener positiveListener;
    private ButtonClickListener negativeListener;
    /**
     * When not empty, it takes precedence over message for both the message view and the input
     * field.
     */
    private Spannable spannableMessage;

    private String confirmText;
    private String cancelText;
    /**
     * 0 until a button is pressed; cancel sets 1 and confirm sets 2. The close icon dismisses
     * without changing it.
     */
    private int result = 0;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * The cancel button is shown only if this is true and forceConfirm is false; both are read in
     * initView.
     */
    private boolean cancelShown = true;
    private boolean forceConfirm;
    private boolean autoShowKeyboard;

    @SuppressLint("ValidFragment")
    public AlertDialogFragment(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @SuppressLint("ValidFragment")
    public AlertDialogFragment(String title, String message, String hint) {
        this.title = title;
        this.message = message;
        this.hint = hint;
    }


    @SuppressLint("ValidFragment")
    public AlertDialogFragment(String message) {
        this("提示", message);
    }

    /**
     * Like the one-argument form this uses the default title; without setMessage or setContent its
     * placeholder message string is what gets displayed.
     */
    @SuppressLint("ValidFragment")
    public AlertDialogFragment() {
        this("提示", "empty");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_alert_dialog, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.tv_title_layout_message_dialog);
        messageView = (TextView) contentView.findViewById(R.id.tv_message_layout_message_dialog);
        cancelButton = (Button) contentView.findViewById(com.obrania.R.id.btnCancel);
        confirmButton = (Button) contentView.findViewById(R.id.btnOk);
        inputView = (EditText) contentView.findViewById(R.id.etContent);
        closeView = (ImageView) contentView.findViewById(R.id.imv_close);
        if (closeable) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
        titleView.setText(title);
        // A spannable message wins over the plain one, and the same text goes into both views so
        // whichever one input mode leaves visible shows it.
        if (ObjectUtils.isNotEmpty(spannableMessage)) {
            messageView.setText(spannableMessage);
            inputView.setText(spannableMessage);
        } else {
            messageView.setText(message);
            inputView.setText(message);
        }
        // Hint and button labels are applied only when not empty; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal is requested first, then the listener gets the dialog, then the code
                // is recorded, so a listener calling getResult during its call still sees the
                // previous value, 0 on a first press.
                AlertDialogFragment.this.dismissAllowingStateLoss();
                if (negativeListener != null) {
                    negativeListener.onClick(AlertDialogFragment.this.getDialog());
                }
                result = 1;
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogFragment.this.dismissAllowingStateLoss();
                if (positiveListener != null) {
                    positiveListener.onClick(AlertDialogFragment.this.getDialog());
                }
                result = 2;
            }
        });
        setInputAdjustEnabled(true);
        // Input mode hides the message view and shows the field; example: setInputMode(true) with
        // setMaxLength(20) limits typing to 20 characters, while setMaxLength(20) alone has no
        // effect.
        if (inputMode) {
            inputView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            if (maxLength != -1) {
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        } else {
            inputView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();

            }
        });
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setPositiveListener(ButtonClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(ButtonClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setConfirmText(String txt) {
        this.confirmText = txt;
    }

    public void setCancelText(String txt) {
        this.cancelText = txt;
    }

    public void setSpannableMessage(Spannable message) {
        this.spannableMessage = message;
    }

    /**
     * Acts only once the views are bound; called earlier it does nothing, unlike the stored
     * cancelShown flag.
     */
    public void setConfirmVisibility(int isVisible) {
        if (confirmButton != null) {
            confirmButton.setVisibility(isVisible);
        }
    }

    public void setCancelVisibility(int isVisible) {
        if (cancelButton != null) {
            cancelButton.setVisibility(isVisible);
        }
    }

    public int getResult() {
        return result;
    }

    public void setInputMode(boolean inputMode) {
        this.inputMode = inputMode;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Reads whichever view input mode makes visible and also overwrites message with that text; it
     * dereferences the bound views, so initViews must have run first.
     */
    public String getInput() {
        if (inputMode) {
            message = inputView.getText().toString();
        } else {
            message = messageView.getText().toString();
        }
        return message;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dismiss listener is told when the fragment is destroyed, not on each dismiss, and
        // receives whatever getDialog returns at that point.
        if (null != dismissListener) {
            dismissListener.onDismiss(getDialog());
        }
    }

    /**
     * Applies the settings made through the setters below, after initViews.
     */
    @Override
    protected void initView(View contentView) {
        cancelButton.setVisibility(cancelShown && !forceConfirm ? View.VISIBLE : View.GONE);
        // The keyboard is toggled only when both automatic keyboard and input mode are on.
        if (autoShowKeyboard && inputMode) {
            KeyboardUtils.toggleSoftInput(inputView, getActivity(), false);
        }
    }

    /**
     * The buttons always dismiss the dialog, which is what true asks for.
     */
    public void setAutoDismiss(boolean autoDismiss) {
    }

    /**
     * setDismissible and setCancelableFlag both forward to the base class's cancelable setting.
     */
    public void setDismissible(boolean dismissible) {
        setDialogCancelable(dismissible);
    }

    public void setCancelableFlag(boolean cancelable) {
        setDialogCancelable(cancelable);
    }

    /**
     * These three setters all forward to the base class's outside-touch setting.
     */
    public void setOutsideCancelable(boolean cancelable) {
        setCancelOutside(cancelable);
    }

    public void setCancelOnTouchOutside(boolean cancelable) {
        setCancelOutside(cancelable);
    }

    public void setCanceledOnOutside(boolean cancelable) {
        setCancelOutside(cancelable);
    }

    /**
     * setShowCancel, setCancelButtonVisible and setNegativeVisible all set the one flag that
     * initView reads.
     */
    public void setShowCancel(boolean show) {
        this.cancelShown = show;
    }

    public void setCancelButtonVisible(boolean show) {
        this.cancelShown = show;
    }

    public void setNegativeVisible(boolean show) {
        this.cancelShown = show;
    }

    /**
     * True leaves only the confirm button and makes the dialog not cancelable.
     */
    public void setForceConfirm(boolean forceConfirm) {
        this.forceConfirm = forceConfirm;
        // Cancelability is set to the opposite of forceConfirm, so a later setDismissible(true)
        // makes the dialog cancelable again while the cancel button stays hidden.
        setDialogCancelable(!forceConfirm);
    }

    /**
     * setNegativeText and setPositiveText feed the same fields as setCancelText and
     * setConfirmText.
     */
    public void setNegativeText(String txt) {
        setCancelText(txt);
    }

    public void setPositiveText(String txt) {
        setConfirmText(txt);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String message) {
        setMessage(message);
    }

    public void setShowInput(boolean showInput) {
        setInputMode(showInput);
    }

    public String getInputText() {
        return getInput();
    }

    public void setAutoShowKeyboard(boolean autoShowKeyboard) {
        this.autoShowKeyboard = autoShowKeyboard;
    }

    /**
     * setButtonClickListener and setOnConfirmClickListener both set the confirm listener; only
     * setOnCancelClickListener reaches the cancel one.
     */
    public void setButtonClickListener(ButtonClickListener listener) {
        setPositiveListener(listener);
    }

    public void setOnConfirmClickListener(ButtonClickListener listener) {
        setPositiveListener(listener);
    }

    public void setOnCancelClickListener(ButtonClickListener listener) {
        setNegativeListener(listener);
    }

    /**
     * Shows through the base class's show; no tag is passed here.
     */
    public void showIn(FragmentManager manager) {
        show(manager);
    }

    /**
     * Told when the confirm button is pressed.
     */
    public interface PositiveListener extends ButtonClickListener {
    }

    /**
     * Receives the dialog when its button is pressed, after the dismiss has already been
     * requested.
     */
    public interface ButtonClickListener {
        void onClick(DialogInterface dialogInterface);
    }
}
