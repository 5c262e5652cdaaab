/*
 * Carries one chat summary entry as Gson maps it from JSON: the other user's id, name and
 * portrait, an unread count, message content, a meet timestamp and a push flag. Gson fills the
 * fields by reflection, or callers use the setters, and the getters return them unchanged. Keys
 * absent from the JSON leave strings null and ints at 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Description:
 * Chat 相关实体类
 */
public class ChatMessageEntity {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_portrait")
    private String userPortrait;
    @SerializedName("no_read")
    private int noRead;
    @SerializedName("content")
    private String content;
    /**
     * meet_ts is held as an int, so a JSON number beyond the int range makes parsing fail rather
     * than being truncated.
     */
    @SerializedName("meet_ts")
    private int meetTs;
    @SerializedName("need_push")
    private int needPush;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMeetTs() {
        return meetTs;
    }

    public void setMeetTs(int meetTs) {
        this.meetTs = meetTs;
    }

    public int getNeedPush() {
        return needPush;
    }

    public void setNeedPush(int needPush) {
        this.needPush = needPush;
    }
}
