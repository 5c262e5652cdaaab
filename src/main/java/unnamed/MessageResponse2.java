/*
 * Holds only the "msg" string of a response. The explicit no-argument constructor creates an empty
 * instance.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MessageResponse2 {

    @SerializedName("msg")
    private String msg;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MessageResponse2() {

    }

}
