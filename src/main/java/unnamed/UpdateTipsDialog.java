package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

/**
 * Tip that the topic can be upgraded; the confirm button hands on to the update listener.
 */
public class UpdateTipsDialog extends AlertDialogFragment {

    public interface UpdateClickListener {
        void onClick(DialogInterface dialog);
    }

    @SuppressLint("ValidFragment")
    public UpdateTipsDialog() {
        super("\u8bdd\u9898\u53ef\u4ee5\u5347\u7ea7\u4e86");
        setConfirmText("\u53bb\u5347\u7ea7");
    }

    public void setOnUpdateClickListener(final UpdateClickListener listener) {
        setPositiveListener(new ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                listener.onClick(dialog);
            }
        });
    }
}
