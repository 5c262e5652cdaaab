/*
 * Shows a title, a message and a single confirm button. Pressing the button marks the dialog as
 * confirmed, dismisses it even after state saving, then calls the confirm listener. onDestroy
 * calls the dismiss listener only when confirm was not pressed, so at most one of the two
 * listeners runs for a dialog. Several public setters are aliases that write the same few fields.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

@SuppressLint("ValidFragment")
public class PromptDialog extends BaseDialogFragment2 {
    private String title;
    private CharSequence message;
    private Button confirmButton;
    private TextView titleView;
    private TextView messageView;
    private ConfirmListener confirmListener;
    private DialogInterface.OnDismissListener dismissListener;
    private String confirmText;
    /**
     * Set only by the confirm button; it stops the dismiss listener from running in onDestroy.
     */
    private boolean confirmed = false;

    public PromptDialog() {
    }

    public PromptDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * Uses a fixed Chinese default title.
     */
    public PromptDialog(String message) {
        this("提示", message);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_prompt_dialog, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.tv_title_layout_message_dialog);
        messageView = (TextView) contentView.findViewById(R.id.tv_message_layout_message_dialog);
        confirmButton = (Button) contentView.findViewById(com.obrania.R.id.btnCancel);

        titleView.setText(title);
        messageView.setText(message);
        // A null or empty confirmText keeps the layout's button label, so setConfirmText must be
        // called before the views are built.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                // dismissAllowingStateLoss lets a tap close the dialog even if the host has
                // already saved its state.
                dismissAllowingStateLoss();
                if (confirmListener != null) {
                    confirmListener.onClick(getDialog());
                }
            }
        });
        // Runs on every view build, so the dialog starts out cancelable each time its views are
        // created.
        setDialogCancelable(true);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setButtonText(String confirmText) {
        setConfirmText(confirmText);
    }

    public void setCancelEnabled(boolean cancelable) {
        setDialogCancelable(cancelable);
    }

    public void setDismissible(boolean cancelable) {
        setDialogCancelable(cancelable);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        setDismissListener(dismissListener);
    }

    public void showInManager(FragmentManager manager) {
        show(manager);
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * Reads the displayed text and stores it as a plain String, so any styling in a CharSequence
     * message is lost. messageView must already have been assigned by initViews.
     */
    public CharSequence getMessage() {
        message = messageView.getText().toString();
        return message;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs for every close that did not come from the confirm button.
        if (dismissListener != null && !confirmed) {
            dismissListener.onDismiss(getDialog());
        }
    }

    public interface ConfirmListener {
        public void onClick(DialogInterface dialog);
    }
}
