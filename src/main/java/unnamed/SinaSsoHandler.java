package unnamed;

import android.content.Intent;

/**
 * Sina Weibo SSO handler registered with the share service. Weibo's login app never runs here, so
 * no result belongs to it and a result handed over is ignored.
 */
public class SinaSsoHandler extends ActivityResultHandler {

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
