/*
 * Pairs a moment id with two integer codes, soon and origin, which Gson reads or writes under
 * those keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MomentStatus {

    @SerializedName("moment_id")
    private String momentId;

    /**
     * An unset soon is written as 0, exactly like an explicit 0.
     */
    @SerializedName("soon")
    private int soon;

    @SerializedName("origin")
    private int origin;

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public int getSoon() {
        return soon;
    }

    public void setSoon(int soon) {
        this.soon = soon;
    }
}
