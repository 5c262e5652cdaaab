/*
 * Shows two dialogs through an AppCompatActivity's support FragmentManager: an alert fragment with
 * a title, a message, a positive-button listener and a cancelable flag, and a plain progress
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

public class DialogDemo {

    public void showDialog(AppCompatActivity ctx) {
        final AlertDialogFragment alertDialog = new AlertDialogFragment("title", "message");
        alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
            }
        });
        alertDialog.setCancelableFlag(true);
        alertDialog.show(ctx.getSupportFragmentManager());
    }


    /**
     * Static, unlike showDialog; it needs only the activity, for its FragmentManager.
     */
    public static void showSecondDialog(AppCompatActivity ctx) {
        ProgressDialog dialog = new ProgressDialog();
        dialog.show(ctx.getSupportFragmentManager());
    }
}
