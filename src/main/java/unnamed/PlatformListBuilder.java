package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.common.ResContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The login platforms of the account dialog, in list order: Weibo, QQ (shown as Qzone), WeChat.
 * Icons are the app's umeng_socialize_<name>_on drawables.
 */
public class PlatformListBuilder {

    public static List<SocialPlatform> buildPlatforms(Context context, SocializeConfig config) {
        String[][] entries = {{"sina", "\u65b0\u6d6a\u5fae\u535a"}, {"qzone", "QQ"}, {"weixin", "\u5fae\u4fe1"}};
        List<SocialPlatform> platforms = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            int icon = ResContainer.getResourceId(context, ResContainer.ResType.DRAWABLE, "umeng_socialize_" + entries[i][0] + "_on");
            platforms.add(new SocialPlatform(entries[i][0], entries[i][1], icon, i));
        }
        return platforms;
    }
}
