/*
 * Shows a loading indicator with an optional tip line over a fully transparent backdrop. Touching
 * outside does not close it, the back key can be blocked with setBlockBackKey, and taps on the
 * content box go to a listener. The dismiss callback is forwarded after the base handling. setTips
 * must be called before the views are built because the text is applied once, while the back-key
 * flag and the click listener are read on each event.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class ProgressDialog extends BaseDialogFragment2 {
    private LinearLayout contentLayout;
    private TextView tipsView;
    /**
     * Called after the base onDismiss has run.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private String tips;
    private View.OnClickListener contentClickListener;
    private boolean blockBackKey;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_progressbar_dialog, container, false);
    }

    /**
     * The content id comes from the obrania resources, so the inflated layout must contain that
     * view.
     */
    @Override
    protected void initViews(View contentView) {
        contentLayout = (LinearLayout) contentView.findViewById(com.obrania.R.id.lin_dialog_content);
        tipsView = (TextView) contentView.findViewById(R.id.txv_loading_tips);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on every tap, so it can be set or replaced after the
                // dialog is shown.
                if (contentClickListener != null) {
                    contentClickListener.onClick(contentLayout);
                }
            }
        });
        // Null or empty tips keep the layout's own text.
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog stays open; returning false
                // lets the dialog handle the key as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && blockBackKey) {
                    return true;
                }
                return false;
            }
        });

    }

    public void showProgress(FragmentManager manager) {
        show(manager);
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);
        super.onActivityCreated(savedInstanceState);
        // A dim amount of zero leaves the screen behind fully visible.
        super.setDimAmount(0f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setContentClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setBlockBackKey(boolean blockBackKey) {
        this.blockBackKey = blockBackKey;
    }
}
