package unnamed;

import com.umeng.analytics.MobclickAgent;

/**
 * Page-view statistics: hands the page name to the analytics SDK as a page start.
 */
public class Analytics {

    public static void trackPage(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }
}
