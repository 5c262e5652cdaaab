/*
 * Gson-mapped chat push setting: each field reads the snake_case JSON key named in its
 * SerializedName, and content is mapped under its own name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chat push setting from the home config.
 */
public class ChatPushEntity implements Serializable {
    /**
     * Read from "qw_ts" and has a getter but no setter, so only deserialization fills it.
     */
    @SerializedName("qw_ts")
    private long qwTs;
    @SerializedName("no_read")
    private int noRead;
    private String content;
    /**
     * Kept as the raw int from "need_push"; this class gives its values no meaning.
     */
    @SerializedName("need_push")
    private int needPush;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_portrait")
    private String userPortrait;

    public long getQwTs() {
        return qwTs;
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

    public int getNeedPush() {
        return needPush;
    }

    public void setNeedPush(int needPush) {
        this.needPush = needPush;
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
}
