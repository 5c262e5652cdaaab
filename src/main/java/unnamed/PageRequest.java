/*
 * The constructor sets the page number and setPage can change it afterwards.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PageRequest {

    @SerializedName("page")
    private int page;

    public PageRequest(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
