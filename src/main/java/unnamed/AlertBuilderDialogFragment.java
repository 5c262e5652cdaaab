/*
 * Builds an AlertDialog-based dialog fragment. onCreateDialog creates an AlertDialog.Builder on
 * the host activity and lets the subclass fill it through buildDialog. It then creates the dialog
 * and applies the gravity and dimAmount fields inherited from BaseDialogFragment3.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AlertBuilderDialogFragment extends BaseDialogFragment3 {

    /**
     * Final, so a subclass cannot supply a fragment view of its own; the dialog content comes only
     * through the builder.
     */
    @Nullable
    @Override
    final public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        buildDialog(builder, savedInstanceState);
        Dialog dialog = builder.create();
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().getAttributes().dimAmount = dimAmount;
        return dialog;
    }

    protected abstract void buildDialog(AlertDialog.Builder builder, Bundle savedInstanceState);
}
