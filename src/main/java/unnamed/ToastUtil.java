/*
 * Wraps a single short-duration Toast built when the object is created. The static factories build
 * it, and show() displays that same Toast, so the caller decides when it appears.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * ToastUtils3 plus a short Toast made for the caller to show.
 */
public class ToastUtil extends ToastUtils3 {
    private final Toast toast;

    private ToastUtil(Toast toast) {
        this.toast = toast;
    }

    public static ToastUtil create(Context context, CharSequence text) {
        return new ToastUtil(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public static ToastUtil makeText(Context context, CharSequence text) {
        return create(context, text);
    }

    public void show() {
        toast.show();
    }
}
