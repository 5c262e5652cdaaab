/*
 * Base dialog fragment that keeps window settings in fields and applies them to the live dialog
 * when one exists. Dim amount and gravity take effect at once on a dialog that is already created;
 * the outside-touch flag is stored and applied in onActivityCreated; width and height are only
 * stored here.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 基础的对话框
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Ranges from 0 to 1, with 1 fully dimming; example: setDimAmount(0.5f) on a created dialog
     * half-dims what lies behind it.
     */
    protected float dimAmount = 1f;

    protected int width = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int gravity;

    private boolean cancelable = true;

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = dimAmount;
            window.setAttributes(layoutParams);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (getDialog() != null) {
            getDialog().getWindow().setGravity(gravity);
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Uses the class's simple name as the fragment tag, the same tag showInManager uses.
     */
    public int showTransaction(FragmentTransaction transaction) {
        return super.show(transaction, this.getClass().getSimpleName());
    }

    /**
     * Skips a destroyed manager, commits allowing state loss and swallows any exception, so on
     * failure the dialog just does not appear.
     */
    public void showInManager(FragmentManager manager) {
        try {
            if (!manager.isDestroyed()) {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(this, this.getClass().getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // failures while adding the dialog are ignored
        }
    }

    /**
     * Read only in onActivityCreated, so it must be set before then to affect the dialog.
     */
    public void setCancelableOnTouchOutside(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(cancelable);
    }
}
