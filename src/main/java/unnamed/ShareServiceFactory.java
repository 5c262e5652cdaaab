package unnamed;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The Umeng social service of a descriptor ("com.umeng.login", "com.umeng.share").
 */
public class ShareServiceFactory {

    public static UMSocialService getService(String descriptor) {
        return UMServiceFactory.getUMSocialService(descriptor);
    }
}
