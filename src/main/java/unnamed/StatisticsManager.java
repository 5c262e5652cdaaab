package unnamed;

import android.content.Context;

/**
 * App-wide statistics: switches the analytics on when the application starts.
 */
public class StatisticsManager {

    private static StatisticsManager instance;

    public static StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    private StatisticsManager() {
    }

    public void init(Context context) {
        AnalyticsManager.getInstance().configureAnalytics();
    }
}
