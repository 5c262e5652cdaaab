/*
 * Shows an update prompt built from an UpdateInfo. initViews fills in the version and content text
 * and shows the Wi-Fi indicator when the network type is not 1. It also wires OK and cancel to
 * optional listeners, each run before the dialog is dismissed. onActivityCreated turns
 * outside-touch cancelling off. It dismisses at once when no info is held, as with the no-argument
 * constructor, which the framework also uses when it recreates the fragment.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrania.R;

public class UpdateDialog extends LayoutDialogFragment {
    private ButtonClickListener okListener;
    private ButtonClickListener cancelListener;
    private Button okButton;
    private Button cancelButton;
    private TextView contentView;
    private TextView versionView;
    private View wifiIndicator;

    private UpdateInfo updateInfo;

    @SuppressLint("ValidFragment")
    public UpdateDialog(UpdateInfo info) {
        updateInfo = info;
    }

    public UpdateDialog() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.umeng_update_dialog, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        wifiIndicator = contentView.findViewById(R.id.umeng_update_wifi_indicator);
        this.contentView = contentView.findViewById(R.id.umeng_update_content);
        cancelButton = contentView.findViewById(R.id.umeng_update_id_cancel);
        okButton = contentView.findViewById(R.id.umeng_update_id_ok);
        versionView = contentView.findViewById(com.nordenex.hepaiandroid.R.id.tv_version);

        // The text and indicator are set only while attached, since the network check needs
        // getContext().
        if (isAdded()) {
            if (updateInfo != null) {
                this.contentView.setText(updateInfo.getContent());
                StringBuffer sb = new StringBuffer();
                // For example, version 2.1 gives "最新版本：2.1" followed by three newlines, then the
                // content heading.
                sb.append("最新版本：").append(updateInfo.getVersion() + "\n");
                sb.append("\n\n更新内容：");
                versionView.setText(sb.toString());
            }

            final int networkType = NetworkUtils.getNetworkType(getContext());

            if (networkType != 1) {
                wifiIndicator.setVisibility(View.VISIBLE);
            }
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != okListener) {
                    okListener.onClick(getDialog());
                }
                // The listener runs first, with the dialog still open; the dialog is then
                // dismissed whatever the listener does.
                dismissAllowingStateLoss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cancelListener) {
                    cancelListener.onClick(getDialog());
                }
                dismissAllowingStateLoss();
            }
        });
        // Set during onCreateView, so it is in place when the parent's onActivityCreated computes
        // the window width.
        setFitWidth(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the parent's onCreateView has called setDimAmount, which turned outside-touch
        // cancelling on, so this false is the setting that stays.
        setCanceledOnTouchOutside(false);
        if (updateInfo == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setOkListener(ButtonClickListener listener) {
        okListener = listener;
    }

    public void setCancelListener(ButtonClickListener listener) {
        cancelListener = listener;
    }

    public interface ButtonClickListener {
        void onClick(DialogInterface dialog);
    }
}
