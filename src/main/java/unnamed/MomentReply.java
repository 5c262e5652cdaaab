/*
 * Describes a reply to a moment: the moment it belongs to, the ids of the moment owner and of the
 * replier, the replier's nickname, the text, and two integer codes, origin and type, all bound to
 * JSON keys by Gson. There is no constructor, so values arrive through setters or deserialization.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MomentReply {
    @SerializedName("moment_id")
    private String momentId;

    /**
     * The user ids are ints while momentId is a String, so the JSON carries the moment id quoted
     * and both user ids as numbers.
     */
    @SerializedName("moment_user_id")
    private int momentUserId;

    @SerializedName("reply_user_id")
    private int replyUserId;

    @SerializedName("reply_user_nickname")
    private String replyUserNickname;

    @SerializedName("content")
    private String content;

    /**
     * origin and type are plain int codes with no range check; left unset, each is sent as 0.
     */
    @SerializedName("origin")
    private int origin;

    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public int getMomentUserId() {
        return momentUserId;
    }

    public void setMomentUserId(int momentUserId) {
        this.momentUserId = momentUserId;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserNickname() {
        return replyUserNickname;
    }

    public void setReplyUserNickname(String replyUserNickname) {
        this.replyUserNickname = replyUserNickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
