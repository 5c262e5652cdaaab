/*
 * Hosts a LoadingDialog2 inside a DialogFragment so the fragment manager owns it. Callers show it
 * through a manager, tagged with the class name, and setBlockBackKey switches whether it can be
 * cancelled.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class LoadingDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new LoadingDialog2(getActivity());
    }

    /** True keeps the dialog up when back is pressed. */
    public void setBlockBackKey(boolean block) {
        setCancelable(!block);
    }

    public void show(FragmentManager manager) {
        show(manager, LoadingDialogFragment.class.getSimpleName());
    }

}
