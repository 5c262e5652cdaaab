package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for a view.
 */
public class KeyboardUtils {

    /**
     * hide true hides the keyboard from the view's window, false focuses the view and shows it.
     */
    public static void toggleSoftInput(View view, Context context, boolean hide) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        if (hide) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view, Context context, boolean hide) {
        toggleSoftInput(view, context, hide);
    }

    public static void hideKeyboard(View view, Context context, boolean hide) {
        toggleSoftInput(view, context, hide);
    }
}
