/*
 * Plain Gson-mapped holder for a response's integer result code and message text; missing keys
 * leave result at 0 and msg null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BaseResp2 {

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
