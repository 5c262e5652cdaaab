/*
 * A confirm dialog fragment that builds its views in code: a title shown only when non-empty, the
 * message, and one or two equal-width buttons. A press records the button, dismisses the dialog,
 * then calls that side's ConfirmListener and ConfirmDialogListener pair. Every dismissal, by
 * button or otherwise, also reaches the dismiss listener. Texts and showCancel are read when the
 * view is built, listeners only at press time. The many setters are aliases writing the same few
 * fields.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and a cancel and a confirm button. Built with a context, it
 * shows itself in that activity with show()/showDialog(). Arguments go through constructors, so
 * they are lost if the framework re-creates the fragment.
 */
@SuppressLint("ValidFragment")
public class ConfirmDialog extends BaseDialogFragment2 {
    /**
     * clickedButton starts at BUTTON_NONE and keeps that value when the dialog closes without a
     * button, for example by back or an outside touch.
     */
    public static final int BUTTON_NONE = 0;
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = 2;

    /**
     * Only show() reads it; it is null with the constructors that take no context, and then show()
     * does nothing.
     */
    private Context context;
    private String title;
    private CharSequence message;
    private boolean showCancel = true;
    private String positiveText = "确定";
    private String negativeText = "取消";
    private int clickedButton = BUTTON_NONE;
    private ConfirmDialogListener dialogListener;
    private ConfirmListener positiveListener;
    private ConfirmListener negativeListener;
    private DialogInterface.OnDismissListener dismissListener;

    public ConfirmDialog() {
    }

    /**
     * The one-argument form titles the dialog 提示.
     */
    public ConfirmDialog(String message) {
        this("提示", message);
    }

    public ConfirmDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public ConfirmDialog(Context context, String title, String message) {
        this(context, title, message, true);
    }

    /**
     * Chains to the title and message constructor, then keeps the context for show().
     */
    public ConfirmDialog(Context context, String title, String message, boolean showCancel) {
        this(title, message);
        this.context = context;
        this.showCancel = showCancel;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16dp converted to pixels for this screen's density; the same gap is used above and below
        // the message.
        int pad = DensityUtils.dp2px(c, 16);
        root.setPadding(pad, pad, pad, pad);
        // A null or empty title leaves the title view out entirely, so the message sits at the
        // top.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(c);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        TextView messageView = new TextView(c);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Without the cancel button the confirm button alone fills the row.
        if (showCancel) {
            Button negative = new Button(c);
            negative.setText(negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButton(BUTTON_NEGATIVE);
                }
            });
            // Width 0 with weight 1 splits the row equally between the buttons.
            buttons.addView(negative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Button positive = new Button(c);
        positive.setText(positiveText);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(BUTTON_POSITIVE);
            }
        });
        buttons.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    /**
     * Dismisses, then tells the listeners of the button.
     */
    private void onButton(int button) {
        // Recorded before dismissal, so the dismiss listener can read it through getClickedButton.
        clickedButton = button;
        // Dismissing with state loss allowed means a press after the activity saved its state does
        // not throw; the listeners run after dismissal has begun.
        dismissAllowingStateLoss();
        if (button == BUTTON_POSITIVE) {
            if (positiveListener != null) {
                positiveListener.onClick(getDialog());
            }
            // Each press makes two calls: onConfirm then onRightClick for the confirm button,
            // onCancel then onLeftClick for cancel, so overriding both methods of a side runs
            // both.
            if (dialogListener != null) {
                dialogListener.onConfirm();
                dialogListener.onRightClick();
            }
        } else {
            if (negativeListener != null) {
                negativeListener.onClick(getDialog());
            }
            if (dialogListener != null) {
                dialogListener.onCancel();
                dialogListener.onLeftClick();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss listener runs after the base handling, for every way the dialog closes.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Shows the dialog in the activity given to the constructor.
     */
    public void show() {
        // Needs a FragmentActivity context that is not finishing; otherwise nothing is shown and
        // no error is raised.
        if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
            show(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    public void showDialog() {
        show();
    }

    /**
     * BUTTON_POSITIVE, BUTTON_NEGATIVE, or BUTTON_NONE before a button was pressed.
     */
    public int getClickedButton() {
        return clickedButton;
    }

    /**
     * setListener and setConfirmDialogListener write the same field; the last call wins.
     */
    public void setListener(ConfirmDialogListener listener) {
        this.dialogListener = listener;
    }

    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        this.dialogListener = listener;
    }

    /**
     * setPositiveListener, setConfirmListener and setOnPositiveClickListener all write
     * positiveListener; only the last one set is called.
     */
    public void setPositiveListener(ConfirmListener listener) {
        this.positiveListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.positiveListener = listener;
    }

    public void setOnPositiveClickListener(ConfirmListener listener) {
        this.positiveListener = listener;
    }

    public void setOnNegativeClickListener(ConfirmListener listener) {
        this.negativeListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * setConfirmText, setPositiveText, setButtonText and setRightText all set the confirm button's
     * text, read only when the view is built.
     */
    public void setConfirmText(String text) {
        this.positiveText = text;
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    public void setButtonText(String text) {
        this.positiveText = text;
    }

    public void setRightText(String text) {
        this.positiveText = text;
    }

    /**
     * The cancel text setters are read only when the view is built, and have no effect when
     * showCancel is false.
     */
    public void setCancelText(String text) {
        this.negativeText = text;
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
    }

    public void setLeftText(String text) {
        this.negativeText = text;
    }

    /**
     * Setting the message after the view exists does not change the text already shown.
     */
    public void setContentText(CharSequence text) {
        this.message = text;
    }

    /**
     * Takes effect only for a view built after the call.
     */
    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }


    /**
     * Told which button was pressed; override the pair that is used.
     */
    public static abstract class ConfirmDialogListener {
        /**
         * The defaults are empty, so a subclass overrides only the methods it needs.
         */
        public void onConfirm() {
        }

        public void onCancel() {
        }

        public void onLeftClick() {
        }

        public void onRightClick() {
        }
    }

    /**
     * Told of one button's press.
     */
    public interface ConfirmListener {
        /**
         * Receives getDialog() at press time, after dismissal has begun.
         */
        void onClick(DialogInterface dialog);
    }

    /**
     * Told of one button's press.
     */
    public interface OnClickListener extends ConfirmListener {
    }
}
