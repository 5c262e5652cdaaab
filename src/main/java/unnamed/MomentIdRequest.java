/*
 * Request body holding one moment_id, sent as a string and null unless set.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MomentIdRequest {
    @SerializedName("moment_id")
    private String momentId;

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }
}
