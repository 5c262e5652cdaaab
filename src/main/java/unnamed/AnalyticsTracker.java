/*
 * Lazily created singleton that forwards an event id to the analytics agent, using the context
 * returned by ToastUtils3.
 */
package unnamed;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {
        if (ObjectUtils.isNull(instance)) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    private AnalyticsTracker() {
    }

    public void trackEvent(String eventId) {
        // Any exception from the agent is printed and swallowed, so tracking never throws to the
        // caller.
        try {
            MobclickAgent.onEvent(ToastUtils3.getContext(), eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
