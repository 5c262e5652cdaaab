package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Weibo/WeChat sign-in handler registered with the login share service. The other app never runs
 * here, so no sign-in starts and no result belongs to it.
 */
public class WeiboAuthTask extends ActivityResultHandler {

    public WeiboAuthTask(Activity activity, String appId, String appSecret) {
    }

    public void register() {
        ShareServiceFactory.getService("com.umeng.login").getConfig().setSsoHandler(this);
    }

    /** A result handed over is answered with an error note: no sign-in was made. */
    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        ToastUtils3.show("微博登录不可用");
    }
}
