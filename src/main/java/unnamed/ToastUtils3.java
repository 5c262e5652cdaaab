/*
 * Static helpers reached under several alias class names. Every text and resource toast goes
 * through ToastUtils2. The application instance serves as the context for resources and package
 * info, and activity starts and URI opens are built on Intents. No state is kept: each call reads
 * MyApplication.getInstance() again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.nordenex.hepaiandroid.application.MyApplication;

/**
 * Toasts and small app-wide helpers (the application context, the version name, opening URIs).
 */
public class ToastUtils3 {

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static void show(String message) {
        ToastUtils2.showMessage(message);
    }

    public static void show(int messageRes) {
        ToastUtils2.showMessageRes(messageRes);
    }

    /**
     * The string resource is formatted with args through the application context and then shown as
     * text. An unknown resource id makes getString throw.
     */
    public static void show(int messageRes, Object... args) {
        show(getContext().getString(messageRes, args));
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showMessage(int messageRes) {
        show(messageRes);
    }

    public static void showToast(String message) {
        show(message);
    }

    /**
     * The context argument is ignored; the toast takes the same path as show(String).
     */
    public static void showMessage(Context context, String message) {
        show(message);
    }

    public static void showMessageRes(int messageRes, Object... args) {
        show(messageRes, args);
    }

    /**
     * The calling activity stays open.
     */
    public static void startActivity(Activity activity, Class<?> cls, Intent intent) {
        startActivity(activity, cls, intent, false);
    }

    public static void showRes(int messageRes) {
        show(messageRes);
    }

    /**
     * The app's version name, or "" when the package can't be read.
     */
    public static String getVersionName() {
        try {
            Context context = getContext();
            // Flags 0 asks for no extra package data; only versionName is read.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void startActivity(Activity activity, Class<?> cls, Intent intent, boolean finish) {
        // The intent's component is replaced by cls, so a component already set on it is
        // overwritten, while its extras stay.
        intent.setClass(activity, cls);
        activity.startActivity(intent);
        // finish runs after startActivity, so the new screen has already been requested when this
        // one closes.
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Opens the URI with whatever activity handles it; does nothing for an empty URI.
     */
    public static void openUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // A context that is not an Activity has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The intent is started only when ObjectUtils.isIntentValid accepts it. Otherwise nothing
        // happens and nothing is shown to the user.
        if (ObjectUtils.isIntentValid(context, intent)) {
            context.startActivity(intent);
        }
    }

    public static void openSchema(Context context, String schema) {
        openUri(context, schema);
    }
}
