package unnamed;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The Umeng social service of a descriptor ("com.umeng.login", "com.umeng.share"), under the names
 * the screens use.
 */
public class ShareServiceFactory {

    public static UMSocialService getService(String descriptor) {
        return UMServiceFactory.getUMSocialService(descriptor);
    }

    public static UMSocialService getSocialService(String descriptor) {
        return getService(descriptor);
    }

    public static UMSocialService create(String descriptor) {
        return getService(descriptor);
    }

    public static UMSocialService getShareService(String descriptor) {
        return getService(descriptor);
    }

    public static UMSocialService createService(String descriptor) {
        return getService(descriptor);
    }
}
