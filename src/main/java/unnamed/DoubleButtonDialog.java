/*
 * Builds a centered two-button dialog from an inflated layout. The constructor wires the cancel
 * and confirm clicks to an optional listener and then dismisses, and it fills in the title and
 * content. The caller shows the dialog with show. A listener set later through setListener is
 * still used, because the click handlers read the field at click time.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrania.R;

public class DoubleButtonDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;

    private DoubleDialogListener listener;

    public DoubleButtonDialog(Context context, String title, String content) {
        if (null == dialog) {
            dialog = new Dialog(context, R.style.customDialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_double_btn, null);
            titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
            contentView = (TextView) dialogView.findViewById(R.id.tv_dialog_content);

            // The listener is called before dismiss; with no listener the button only closes the
            // dialog.
            dialogView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onCancel();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialogView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onConfirm();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            setTitle(title);
            setContent(content);
            dialog.setContentView(dialogView);
            // Touching outside closes the dialog without calling either listener method.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    public void setContent(String content) {
        // Null or empty text leaves the view's visibility and text as the layout defines them;
        // setTitle follows the same rule.
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setListener(DoubleDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

    /**
     * onCancel fires only from the cancel button, and onConfirm only from the confirm button.
     */
    public static interface DoubleDialogListener {
        public void onCancel();

        public void onConfirm();
    }
}
