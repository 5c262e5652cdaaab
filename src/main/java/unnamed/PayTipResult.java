/*
 * Pay tip answer parsed by Gson: a result code, a message, the logo_tip text and two tips. The
 * three tips have no setters, so only parsing fills them, and an absent key leaves its field null
 * or 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pay tip from the server.
 */
public class PayTipResult implements Serializable {
    private int result;
    @SerializedName("logo_tip")
    private String logoTip;
    private String tip1;
    private String tip2;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getLogoTip() {
        return logoTip;
    }

    public String getTip1() {
        return tip1;
    }

    public String getTip2() {
        return tip2;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
