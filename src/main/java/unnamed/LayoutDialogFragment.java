/*
 * Builds a dialog fragment from a layout. onCreate applies a frameless transparent style, and
 * onCreateView has the subclass inflate and set up its content. onActivityCreated then sizes the
 * window and reapplies gravity once the dialog window exists. onCreateDialog is final, so the
 * dialog always comes from DialogFragment's default implementation.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obrania.R;

public abstract class LayoutDialogFragment extends BaseDialogFragment3 {
    private boolean fitWidth;
    private boolean fitHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.Transparent_Dialog);
        super.onCreate(savedInstanceState);

    }

    @Override
    @NonNull
    final public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container, savedInstanceState);
        // Reapplies the stored dim to the dialog, which also turns cancel-on-outside-touch on. A
        // subclass that wants it off must turn it off afterwards, for example in
        // onActivityCreated.
        setDimAmount(dimAmount);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = getDialog().getWindow();
            if (fitWidth) {
                WindowManager wm = window.getWindowManager();
                // With fitWidth, the width becomes 84% of the display; for example, 1080 px gives
                // (int)(1080*4.2/5) = 907. Otherwise the stored width, MATCH_PARENT by default, is
                // used.
                width = (int) (wm.getDefaultDisplay().getWidth() * 4.2 / 5);
            }
            if (fitHeight) {
                WindowManager wm = window.getWindowManager();
                height = (int) (wm.getDefaultDisplay().getHeight() * 4.2 / 5);
            }
            window.setLayout(width, height);
        }
        setGravity(gravity);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    protected abstract void initViews(View contentView);

    public void setFitWidth(boolean fitWidth) {
        this.fitWidth = fitWidth;
    }

    public void setFitHeight(boolean fitHeight) {
        this.fitHeight = fitHeight;
    }
}
