/*
 * Describes a reply with its text, the id of the user replied to, a target id and two integer
 * codes, r_type and r_from. There is no constructor, so every value goes in through a setter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ReplyRequest {
    @SerializedName("content")
    private String content;

    /**
     * rUserId is a String here, whereas ReplyUserRequest sends the same r_user_id key as an int,
     * so the JSON value is quoted in one class and numeric in the other.
     */
    @SerializedName("r_user_id")
    private String rUserId;

    @SerializedName("target_id")
    private String targetId;

    @SerializedName("r_type")
    private int rType;

    @SerializedName("r_from")
    private int rFrom;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRUserId() {
        return rUserId;
    }

    public void setRUserId(String rUserId) {
        this.rUserId = rUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getRType() {
        return rType;
    }

    public void setRType(int rType) {
        this.rType = rType;
    }

    public int getRFrom() {
        return rFrom;
    }

    public void setRFrom(int rFrom) {
        this.rFrom = rFrom;
    }
}
