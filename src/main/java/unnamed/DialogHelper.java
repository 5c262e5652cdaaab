package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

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

    /** Large screens show dialogs in a window of their own size rather than the default. */
    public static boolean hasCustomSize(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Width and height of such a dialog: four fifths of the screen's. */
    public static int[] getDialogSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels * 4 / 5, metrics.heightPixels * 4 / 5};
    }
}
