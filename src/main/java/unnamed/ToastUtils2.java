/*
 * Shows short messages through one shared Toast that is created once from the application context
 * and then reused. Each new message therefore replaces the text of the current toast instead of
 * queueing another.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.nordenex.hepaiandroid.application.MyApplication;

/**
 * Toast工具类
 */
public class ToastUtils2 {
    /**
     * Shared by both show paths; it stays null until the first message is shown.
     */
    private static Toast toast = null;

    public static void showMessage(String message) {
        showMessageWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void show(String message) {
        showMessage(message);
    }

    public static void showMessageRes(int messageRes) {
        showMessageResWithDuration(messageRes, Toast.LENGTH_SHORT);
    }

    public static void showMessageWithDuration(String message, int duration) {
        // Null or empty messages are dropped without touching the shared toast.
        if (TextUtils.isEmpty(message))
            return;

        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance(), message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }

        toast.show();
    }

    public static void showMessageResWithDuration(int messageRes, int duration) {
        // No emptiness check here; the resource id goes straight to the toast.
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance(), messageRes, duration);
        } else {
            toast.setText(messageRes);
            toast.setDuration(duration);
        }

        toast.show();
    }
}
