/*
 * Holds the numeric result and the msg text that Gson maps from the JSON keys result and msg. If
 * result is absent from the JSON, it reads as 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {
    @SerializedName("result")
    private int result;

    @SerializedName("msg")
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
