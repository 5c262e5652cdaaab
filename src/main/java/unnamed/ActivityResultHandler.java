package unnamed;

import android.content.Intent;

/**
 * A share/login SSO handler registered with the share SDK's config: it takes the activity result
 * of the sign-in screen it started. Callers name the hand-over in several ways; all of them reach
 * authorizeCallBack.
 */
public abstract class ActivityResultHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        authorizeCallBack(requestCode, resultCode, data);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        authorizeCallBack(requestCode, resultCode, data);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        authorizeCallBack(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        authorizeCallBack(requestCode, resultCode, data);
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        authorizeCallBack(requestCode, resultCode, data);
    }
}
