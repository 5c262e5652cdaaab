/*
 * Carries one chat message parsed by Gson: an int type, text content, a heartNum string and two
 * UserEntity records. All are public fields with no accessors.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    @SerializedName("type")
    public int messageType;

    @SerializedName("content")
    public String content;

    @SerializedName("heartNum")
    public String heartNum;

    @SerializedName("user")
    public UserEntity user;

    @SerializedName("sendUser")
    public UserEntity sendUser;

    /**
     * Prints the user field under the label handleUser; the nested users print through the default
     * Object toString, because UserEntity defines none.
     */
    @Override
    public String toString() {
        return "Message{" +
                "type=" + messageType +
                ", content='" + content + '\'' +
                ", heartNum='" + heartNum + '\'' +
                ", handleUser=" + user +
                ", sendUser=" + sendUser +
                '}';
    }
}
