/*
 * Confirmation dialog whose message states the amount with two decimals, so an amount of 100 reads
 * as 100.00. One View.OnClickListener handles both answers. The positive button passes the content
 * view kept by onViewCreated, and the negative button passes null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Asks to confirm a withdrawal of the given amount. The confirm listener gets the dialog's view
 * on confirm and null on cancel.
 */
@SuppressLint("ValidFragment")
public class PayNowDialog extends ConfirmDialog {

    private View contentView;

    public PayNowDialog(String message) {
        super(message);
    }

    public static PayNowDialog newInstance(float amount) {
        return new PayNowDialog("确认提现 ¥" + new DecimalFormat("0.00").format(amount) + " ?");
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        this.contentView = contentView;
    }

    /**
     * Call this before the buttons can be tapped. The positive wrapper reads contentView at tap
     * time, so if it is tapped before onViewCreated runs it passes null, the same as a cancel.
     */
    public void setConfirmListener(final View.OnClickListener listener) {
        setOnPositiveClickListener(new ConfirmListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                listener.onClick(contentView);
            }
        });
        setOnNegativeClickListener(new ConfirmListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                listener.onClick(null);
            }
        });
    }
}
