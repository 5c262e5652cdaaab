/*
 * Pairs a numeric target user id with an integer type code, and each is sent as 0 if unset.
 * TopicTargetPayload sends target_user_id as a String instead.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UserTypeRequest {
    @SerializedName("target_user_id")
    private int targetUserId;

    @SerializedName("type")
    private int type;

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
