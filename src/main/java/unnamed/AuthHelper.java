package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Whether the user has authorised the app on a platform: the platform the share service is logged
 * in with counts as authorised.
 */
public class AuthHelper {

    public static boolean isAuthorized(Context context, SHARE_MEDIA media) {
        return media != null && media == LoginStateStore.getLoginPlatform(context);
    }
}
