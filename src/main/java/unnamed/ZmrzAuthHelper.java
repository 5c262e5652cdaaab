/*
 * Static helpers that check for the Alipay app by its package name, open its store page, or open
 * an Alipay link that carries a given URL; both links go through startView.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Zhima (Sesame) credit real-name check through the Alipay app: tells whether Alipay is installed,
 * opens its store page, or hands it the check's URL.
 */
public class ZmrzAuthHelper {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Context context) {
        return AppInstallChecker.isInstalled(context, ALIPAY_PACKAGE);
    }

    public static void installAlipay(Context context) {
        startView(context, "market://details?id=" + ALIPAY_PACKAGE);
    }

    public static void startAuth(Context context, String url) {
        try {
            // The URL is percent-encoded as UTF-8 so that its own ? and & stay inside the url
            // parameter; Java always supports UTF-8, so the catch only logs.
            startView(context, "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger2.logError(ZmrzAuthHelper.class, e.getMessage());
        }
    }

    private static void startView(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets the start work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app takes the link, a toast is shown instead of the exception propagating.
            ToastUtils3.show("未找到可以打开的应用");
        }
    }
}
