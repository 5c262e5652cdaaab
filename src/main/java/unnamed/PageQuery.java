/*
 * Describes a page request with three int values: a page number, a tag class and a same-city flag.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PageQuery {
    /**
     * Sets only page and tagClass. sameCity stays 0 unless setSameCity is called, and it is still
     * sent as same_city 0.
     */
    public PageQuery(int page, int tagClass) {
        this.page = page;
        this.tagClass = tagClass;
    }

    @SerializedName("same_city")
    private int sameCity;

    @SerializedName("page")
    private int page;

    @SerializedName("tag_class")
    private int tagClass;

    public int getSameCity() {
        return sameCity;
    }

    public void setSameCity(int sameCity) {
        this.sameCity = sameCity;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTagClass() {
        return tagClass;
    }

    public void setTagClass(int tagClass) {
        this.tagClass = tagClass;
    }
}
