package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * WeChat sign-in handler of the login service, made with the app's WeChat id and secret. WeChat's
 * app never runs here, so no result belongs to it and a result handed over is ignored.
 */
public class ShareSdkHelper extends ActivityResultHandler {

    private final String appId;
    private final String appSecret;

    public ShareSdkHelper(Activity activity, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /** Registers this handler with the login service. */
    public void addToSocialSdk() {
        ShareServiceFactory.getService("com.umeng.login").getConfig().setSsoHandler(this);
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
