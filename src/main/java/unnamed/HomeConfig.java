/*
 * Gson model that groups an int read from "act" with two nested message entities: a ChatPushEntity
 * under qw_express and a ChatMessageEntity under meet_express. Each nested object is null when its
 * key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class HomeConfig {

    @SerializedName("act")
    private int act;

    @SerializedName("qw_express")
    private ChatPushEntity qwExpress;

    @SerializedName("meet_express")
    private ChatMessageEntity meetExpress;

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public ChatPushEntity getQwExpress() {
        return qwExpress;
    }

    public void setQwExpress(ChatPushEntity qwExpress) {
        this.qwExpress = qwExpress;
    }

    public ChatMessageEntity getMeetExpress() {
        return meetExpress;
    }

    public void setMeetExpress(ChatMessageEntity meetExpress) {
        this.meetExpress = meetExpress;
    }
}
