package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * QQ sign-in handler registered with the login share service. QQ's app never runs here, so no
 * sign-in starts and no result belongs to it.
 */
public class QqAuthTask extends ActivityResultHandler {

    public QqAuthTask(Activity activity, String appId, String appKey) {
    }

    public void register() {
        ShareServiceFactory.getService("com.umeng.login").getConfig().setSsoHandler(this);
    }

    /** A result handed over is answered with an error note: no sign-in was made. */
    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        ToastUtils3.show("QQ登录不可用");
    }
}
