/*
 * Base for dialog fragments that lets a subclass supply its content view through any of four
 * creation hooks, tried in turn until one returns a view, then runs three init hooks in a fixed
 * order. Window settings for gravity, dim, size, cancel rules and keyboard resize are kept in
 * fields with defaults. onActivityCreated applies all of them to the dialog window, and the
 * gravity, dim and cancel setters also apply at once if the dialog already exists. The dialog has
 * no title bar and a transparent window background.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment base: the subclass creates the content view (under one of the create names) and
 * finds its views in initViews/initView; the window gets the gravity, dim, cancel and keyboard
 * settings made through the setters.
 */
public abstract class BaseDialogFragment2 extends DialogFragment {

    /**
     * Defaults: centred, half dimmed, cancelable by back and by an outside touch, no resize for
     * the keyboard, full width and content height.
     */
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.5f;
    private boolean cancelable = true;
    private boolean cancelOutside = true;
    private boolean inputAdjustEnabled = false;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first hook to return a view wins; if all four return null, the dialog has no content
        // view.
        View view = createContentView(inflater, container, savedInstanceState);
        if (view == null) {
            view = onCreateContentView(inflater, container, savedInstanceState);
        }
        if (view == null) {
            view = onCreateDialogView(inflater, container, savedInstanceState);
        }
        if (view == null) {
            view = createDialogView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three hooks run on the same view in this order, so a subclass that overrides more
        // than one gets each of them called.
        initViews(view);
        initView(view);
        // This is the one-argument overload declared below, not a recursive call to the
        // two-argument framework method.
        onViewCreated(view);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View createDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Finds and sets up the content's views; subclasses use one of the three names. */
    protected void initViews(View contentView) {
    }

    protected void initView(View contentView) {
    }

    protected void onViewCreated(View contentView) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then no window
        // settings are applied.
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        // An outside touch cancels only when the dialog is cancelable at all; for example,
        // cancelable false with cancelOutside true keeps the dialog open on an outside tap.
        dialog.setCanceledOnTouchOutside(cancelable && cancelOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background leaves the look of the dialog's edges to the content
            // view.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Size is applied only here, after the window exists, so setWidth and setHeight called
            // later only change the fields and take effect at the next onActivityCreated.
            window.setLayout(width, height);
            window.setGravity(gravity);
            window.setDimAmount(dimAmount);
            window.setSoftInputMode(inputAdjustEnabled
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set, which is why this is done
        // while the dialog is being created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void show(FragmentManager manager) {
        // Uses the class's simple name as the tag, so two dialogs of the same class share one tag.
        show(manager, getClass().getSimpleName());
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    public void showInManager(FragmentManager manager) {
        show(manager);
    }

    /** True makes the dialog 85% of the screen's width. */
    public void setUseRatioWidth(boolean useRatio) {
        if (useRatio) {
            // Multiplies before dividing to keep integer precision: a 1080-pixel wide screen gives
            // 918. Passing false leaves the current width unchanged and does not reset it.
            setWidth(ToastUtils3.getContext().getResources().getDisplayMetrics().widthPixels * 85 / 100);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(gravity);
        }
    }

    /** Window width in pixels (or a LayoutParams constant); full width by default. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Window height in pixels (or a LayoutParams constant); wraps the content by default. */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(dimAmount);
        }
    }

    public void setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (getDialog() != null) {
            getDialog().setCancelable(cancelable);
        }
    }

    public void setDismissible(boolean dismissible) {
        setDialogCancelable(dismissible);
    }

    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        if (getDialog() != null) {
            // Recomputed from both flags so the outside-touch rule stays tied to cancelable, as in
            // onActivityCreated.
            getDialog().setCanceledOnTouchOutside(cancelable && cancelOutside);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        setCancelOutside(cancel);
    }

    /** True resizes the dialog when the keyboard shows. */
    public void setInputAdjustEnabled(boolean enabled) {
        // Only stored here; it reaches the window in onActivityCreated, so it has to be set before
        // the dialog is shown.
        this.inputAdjustEnabled = enabled;
    }
}
