/*
 * A page of UserInterest entries with a p_ts timestamp held as an int, both bound by Gson; the
 * list stays null when its key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InterestPage {
    public int getPageTimestamp() {
        return pageTimestamp;
    }

    public void setPageTimestamp(int pageTimestamp) {
        this.pageTimestamp = pageTimestamp;
    }

    public ArrayList<UserInterest> getList() {
        return list;
    }

    public void setList(ArrayList<UserInterest> list) {
        this.list = list;
    }

    @SerializedName("p_ts")
    private int pageTimestamp;
    @SerializedName("list")
    private ArrayList<UserInterest> list;


}
