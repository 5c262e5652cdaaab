/*
 * Shares content the caller gives. buildTemplate puts one entry, holding the picture, title, text
 * and link, in every platform slot of a template. That template either goes to ShareDialogFragment
 * with all platforms or, for the app's default text, straight to ShareHelper.dispatchShare. An
 * instance only wraps an activity, to check whether the WeChat package is installed.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.nordenex.hepaiandroidnew.entity.json.resp.ShareInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.zwf.youmengsharelib.ShareConfig;

/**
 * Shares given content (picture, title, text, link) without a server template: shows the platform
 * picker for it, or shares the app's default text. Also tells whether the WeChat client is installed.
 */
public class ShareHelper2 {
    private final Activity activity;

    /**
     * Private; getWeixinHandler makes a new instance on each call.
     */
    private ShareHelper2(Activity activity) {
        this.activity = activity;
    }

    public static ShareHelper2 getWeixinHandler(Activity activity) {
        return new ShareHelper2(activity);
    }

    public boolean isClientInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the return means the package is installed.
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isWeixinInstalled() {
        return isClientInstalled();
    }

    /**
     * Shows the platform picker for the content; the pick is dispatched by ShareHelper.
     */
    public static void showShareDialog(FragmentActivity activity, String pic, String title, String text, String url) {
        // Position 0 and no message argument; the template holds the same entry for every
        // platform.
        ShareDialogFragment dialog = new ShareDialogFragment(ShareHelper.getAllPlatforms(), buildTemplate(pic, title, text, url), 0);
        dialog.show(activity.getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
    }

    public static void shareDefaultContent(Activity activity) {
        shareDefault(activity, ShareConfig.Platform.MORE);
    }

    public static void shareDefaultToQQ(Activity activity) {
        shareDefault(activity, ShareConfig.Platform.QQ);
    }

    /**
     * The item has the app name and no icon (0). Title and text are both the app name, with no
     * link, so MORE shares just the name ("Name" gives "Name"). QQ goes to ShareHelper's SDK path,
     * which has no listener here and shows the failure toast.
     */
    private static void shareDefault(Activity activity, ShareConfig.Platform platform) {
        String name = activity.getString(com.nordenex.hepaiandroid.R.string.app_name);
        ShareHelper.getInstance().dispatchShare(activity, new SharePlatformItem(platform, name, 0),
                buildTemplate(null, name, name, null), 0, null);
    }

    /**
     * A template that gives every platform the same content.
     */
    private static ShareTemplateRespEntity buildTemplate(String pic, String title, String text, String url) {
        ShareInfoRespEntity info = new ShareInfoRespEntity();
        info.setPic(pic);
        info.setTitle(title);
        info.setContent(text);
        info.setUrl(url);
        ShareTemplateRespEntity template = new ShareTemplateRespEntity();
        template.setMoreShare(info);
        template.setUrl(info);
        template.setQq(info);
        template.setQzone(info);
        template.setWeixin(info);
        template.setWeixinTl(info);
        template.setInAppShare(info);
        template.setWeibo(info);
        template.setSms(info);
        return template;
    }
}
