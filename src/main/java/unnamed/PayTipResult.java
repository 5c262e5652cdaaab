package unnamed;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Pay tip result data, as the server sends it.
 */
public class PayTipResult implements Serializable {
    private String result;
    @SerializedName("logo_tip")
    private String logoTip;
    private String tip1;
    private String tip2;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLogoTip() {
        return logoTip;
    }

    public void setLogoTip(String logoTip) {
        this.logoTip = logoTip;
    }

    public String getTip1() {
        return tip1;
    }

    public void setTip1(String tip1) {
        this.tip1 = tip1;
    }

    public String getTip2() {
        return tip2;
    }

    public void setTip2(String tip2) {
        this.tip2 = tip2;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
