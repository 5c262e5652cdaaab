/*
 * Builds a centered confirm dialog with a title, content, cancel and confirm buttons, and a
 * checkbox. Confirming logs the checkbox state and, when the box is ticked, turns off the
 * send-gift reminder in LiveSettingsStore before calling the listener. Cancelling calls the
 * listener, and both buttons then dismiss. Setters change texts, color and cancel behavior after
 * construction, and show displays the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrania.R;

public class WarnDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;
    private TextView contentView;
    private CheckBox remindCheckBox;

    private WarnDialogCallback listener;

    public WarnDialog(Context context, String title, String content) {
        // Defaults to showing the cancel button.
        this(context, title, content, true);
    }

    public WarnDialog(Context context, String title, String content, boolean showCancel) {
        if (null == dialog) {
            dialog = new Dialog(context, R.style.customDialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_live_send_gift, null);
            //设置标题
            titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
            //设置内容信息
            contentView = (TextView) dialogView.findViewById(R.id.tv_dialog_content);
            //取消
            cancelView = (TextView) dialogView.findViewById(R.id.cancel_tv);
            //确定
            confirmView = (TextView) dialogView.findViewById(R.id.confirm_tv);
            //是否提醒
            remindCheckBox = (CheckBox) dialogView.findViewById(R.id.cb_live_check);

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
                    Logger2.logJdaError("是否提醒：" + remindCheckBox.isChecked());
                    // The reminder setting is written only when the box is ticked; an unticked box
                    // leaves the stored value unchanged.
                    if (remindCheckBox.isChecked())
                        LiveSettingsStore.getInstance().setSendGiftRemind(false);
                    if (null != listener) {
                        listener.onConfirm();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // Clicking the content area dismisses without calling either callback, like a touch
            // outside.
            dialogView.findViewById(R.id.content_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // With the cancel button gone, the bottom row gets 60dp of left and right padding,
            // converted to pixels for the device density.
            if (!showCancel) {
                //隐藏按钮
                dialogView.findViewById(R.id.cancel_tv).setVisibility(View.GONE);
                LinearLayout bottomLinearLayout = (LinearLayout) dialogView.findViewById(R.id.ll_bottom);
                //设置上下左右边距
                bottomLinearLayout.setPadding(UiUtil.dpToPx(context, 60.0F), 0, UiUtil.dpToPx(context, 60.0F), 0);
            }

            // Title and content are set before setContentView; empty values leave those views as
            // the layout inflates them.
            setTitle(title);
            setContent(content);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    public void setContent(String content) {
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

    public void setCancelText(String cancle) {
        // Null or empty text keeps the layout's button label; setConfirmText follows the same
        // rule.
        if (!TextUtils.isEmpty(cancle)) {
            cancelView.setText(cancle);
        }
    }

    public void setConfirmText(String confirm) {
        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
        }
    }

    /**
     * Takes a color value, not a resource id.
     */
    public void setConfirmTextColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setListener(WarnDialogCallback listener) {
        this.listener = listener;
    }

    /**
     * This setter and setCancelable override the construction defaults; setCancelable(false) also
     * stops the back key from dismissing.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setCancelable(boolean cancelable) {
        if (null != dialog) {
            dialog.setCancelable(cancelable);
        }
    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

    /**
     * onConfirm runs after any reminder change, and neither method runs when the dialog closes by
     * an outside touch, the back key or a tap on the content.
     */
    public static interface WarnDialogCallback {
        public void onCancel();

        public void onConfirm();
    }
}
