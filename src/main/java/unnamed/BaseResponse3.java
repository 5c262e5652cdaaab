/*
 * Holds a result code and a message that Gson reads from the JSON keys "result" and "msg", with a
 * plain getter and setter for each.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BaseResponse3 {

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
