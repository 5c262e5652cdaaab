/*
 * Gson-mapped club notice item whose only field, view_type, is a raw int read from JSON;
 * ClubNotifyItem extends it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An item of the club notice list.
 */
public class ClubPushItem implements Serializable {
    @SerializedName("view_type")
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
