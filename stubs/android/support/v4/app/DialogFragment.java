// Stand-in for the Android support library's DialogFragment: its Host is a framework
// android.app.DialogFragment, which makes, shows and dismisses the dialog.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    public static final int STYLE_NORMAL = android.app.DialogFragment.STYLE_NORMAL;
    public static final int STYLE_NO_TITLE = android.app.DialogFragment.STYLE_NO_TITLE;
    public static final int STYLE_NO_FRAME = android.app.DialogFragment.STYLE_NO_FRAME;

    public void setStyle(int style, int theme) {
        host().setStyle(style, theme);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), host().getTheme());
    }

    public Dialog getDialog() {
        return host().getDialog();
    }

    public void show(FragmentManager manager, String tag) {
        host().show(manager.mManager, hostTag(tag));
    }

    public int show(FragmentTransaction transaction, String tag) {
        return host().show(transaction.mTransaction, hostTag(tag));
    }

    public void dismiss() {
        host().dismiss();
    }

    public void dismissAllowingStateLoss() {
        host().dismissAllowingStateLoss();
    }

    public void setCancelable(boolean cancelable) {
        host().setCancelable(cancelable);
    }

    public void onCancel(DialogInterface dialog) {
    }

    /** As the support library's: closes the dialog (a second close, e.g. after the dialog's own, does nothing). */
    public void onDismiss(DialogInterface dialog) {
        if (host().isAdded()) {
            host().dismissAllowingStateLoss();
        }
    }
}
