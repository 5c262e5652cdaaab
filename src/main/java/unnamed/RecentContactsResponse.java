/*
 * Wraps the JSON array under list as RecentContactItem objects; the list is null when the key is
 * absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecentContactsResponse {
    @SerializedName("list")
    private ArrayList<RecentContactItem> list;

    public ArrayList<RecentContactItem> getList() {
        return list;
    }

    public void setList(ArrayList<RecentContactItem> list) {
        this.list = list;
    }
}
