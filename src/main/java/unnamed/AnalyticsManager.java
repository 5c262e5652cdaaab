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
        MobclickAgent.openActivityDurationTrack(false);
        // enabled only for alpha and beta builds
        if (!"release".equals("alpha") && !"release".equals("beta")) {
            MobclickAgent.setDebugMode(false);
        } else {
            MobclickAgent.setDebugMode(true);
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
            // 65537 and 65538 share the 65536 group: 65537 resumes the context and starts its page,
            // 65538 pauses it and ends its page (a page is named by the context's simple class name).
            case 65537:
                MobclickAgent.onResume(context);
                MobclickAgent.onPageStart(context.getClass().getSimpleName());
                break;
            case 65538:
                MobclickAgent.onPause(context);
                MobclickAgent.onPageEnd(context.getClass().getSimpleName());
                break;
            default:
                break;
        }
    }
}
