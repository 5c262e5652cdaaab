package unnamed;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Club push item data, as the server sends it.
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
