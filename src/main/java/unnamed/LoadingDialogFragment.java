package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Fragment wrapper whose dialog is always a new LoadingDialog2 bound to the host activity.
 */
public class LoadingDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new LoadingDialog2(getActivity());
    }

}
