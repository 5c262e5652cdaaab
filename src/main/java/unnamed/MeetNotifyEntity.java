/*
 * Holds one meet-related notification as Gson maps it: an int type, int si_id and sm_id with an
 * sm_type, the user id, text content, and int status and meet_status codes. The accessors only
 * read and replace fields. Nothing here interprets the codes; their meaning comes from the JSON's
 * producer and from the code that reads them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MeetNotifyEntity {

    @SerializedName("type")
    private int type;
    @SerializedName("si_id")
    private int siId;
    /**
     * sm_id is an int here while MeetingEntity holds sm_id as a String, so matching the two needs
     * a conversion.
     */
    @SerializedName("sm_id")
    private int smId;
    @SerializedName("sm_type")
    private int smType;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("content")
    private String content;
    @SerializedName("status")
    private int status;
    @SerializedName("meet_status")
    private int meetStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

    public int getSmId() {
        return smId;
    }

    public void setSmId(int smId) {
        this.smId = smId;
    }

    public int getSmType() {
        return smType;
    }

    public void setSmType(int smType) {
        this.smType = smType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMeetStatus() {
        return meetStatus;
    }

    public void setMeetStatus(int meetStatus) {
        this.meetStatus = meetStatus;
    }
}
