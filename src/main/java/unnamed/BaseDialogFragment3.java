/*
 * Holds shared window settings for dialog fragments in fields, so they can be set before the
 * dialog exists. The gravity, dim and cancel-on-outside-touch setters also push their value to the
 * live dialog when getDialog() returns one. Width and height are only stored here, for subclasses
 * to read when they lay out the window. The two show helpers tag the fragment with its simple
 * class name.
 */
package unnamed;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialogFragment3 extends DialogFragment {

    protected int gravity;
    protected float dimAmount = 0.5F;
    protected int width = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean canceledOnTouchOutside;

    /**
     * 设置背景层透明度
     */
    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            window.setAttributes(lp);
        }
        // Besides the dim, this call also turns cancel-on-outside-touch on. A later
        // setCanceledOnTouchOutside(false) is needed to keep it off.
        canceledOnTouchOutside = true;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    /**
     * 设置Dialog对齐方式
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (getDialog() != null) {
            getDialog().getWindow().setGravity(gravity);
        }
    }

    /**
     * 设置对话框的宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 设置对话框的高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 以类名作为tag显示Dialog
     */
    public int showByTransaction(FragmentTransaction transaction) {
        return super.show(transaction, this.getClass().getSimpleName());
    }

    /**
     * 以类名作为tag显示Dialog
     */
    public void showByManager(FragmentManager manager) {
        super.show(manager, this.getClass().getSimpleName());
    }

    /**
     * 设置窗口边缘周围触摸后是否自动消失
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }
}
