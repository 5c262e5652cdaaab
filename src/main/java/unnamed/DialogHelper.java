package unnamed;

import android.app.Dialog;

/**
 * Shows and dismisses plain dialogs, ignoring a dialog that is missing or in the wrong state.
 */
public class DialogHelper {

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
