package unnamed;

/**
 * Page statistics of a screen: keeps the shown tab and counts the page, by name, as a page view.
 */
public class PageStatsLogger {
    private int tab;
    private String pageName;

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
        Analytics.trackPage(pageName);
    }
}
