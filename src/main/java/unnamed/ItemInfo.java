/*
 * Plain holder for a title, a summary and a url, each with its own getter and setter; all three
 * stay null until set.
 */
package unnamed;

public class ItemInfo {

    private String title;
    private String summary;
    private String url;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
