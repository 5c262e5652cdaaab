package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An item of the club notice list.
 */
public class ClubPushItem implements Serializable {
    @SerializedName("view_type")
    private String viewType;

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
