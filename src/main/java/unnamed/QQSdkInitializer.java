package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * QQ sign-in handler of the login service, made with the app's QQ id and key. QQ's app never
 * runs here, so no result belongs to it and a result handed over is ignored.
 */
public class QQSdkInitializer extends ActivityResultHandler {

    private final String appId;
    private final String appKey;

    public QQSdkInitializer(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Registers this handler with the login service. */
    public void addToSocialSdk() {
        ShareServiceFactory.getService("com.umeng.login").getConfig().setSsoHandler(this);
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
