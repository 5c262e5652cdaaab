package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsManager {

    private final String tag = AnalyticsManager.class.getSimpleName();
    private static AnalyticsManager instance;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void configureAnalytics() {
        MobclickAgent.d(false);
        // enabled only for alpha and beta builds
        if (!"release".equals("alpha") && !"release".equals("beta")) {
            MobclickAgent.e(false);
        } else {
            MobclickAgent.e(true);
        }
    }

    public static void dispatchEvent(Context context, int eventId) {
        // Only the high bits pick the event group; the full id is then passed on so the handler
        // can tell events within that group apart.
        int activity = IdMask.maskHighBits(eventId);
        switch (activity) {
            case 65536:
                handleLifecycle(context, eventId);
                break;
            default:
                break;
        }
    }

    private static void handleLifecycle(Context context, int eventId) {
        switch (eventId) {
            // 65537 and 65538 share the 65536 group; each makes one paired call on the context and
            // one on the context's simple class name.
            case 65537:
                MobclickAgent.b(context);
                MobclickAgent.a(context.getClass().getSimpleName());
                break;
            case 65538:
                MobclickAgent.a(context);
                MobclickAgent.b(context.getClass().getSimpleName());
                break;
            default:
                break;
        }
    }
}
