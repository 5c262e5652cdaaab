package unnamed;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Exchange tip info data, as the server sends it.
 */
public class ExchangeTipInfo implements Serializable {
    private int exchange;
    private String tip;
    @SerializedName("tip_button")
    private String tipButton;

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTipButton() {
        return tipButton;
    }

    public void setTipButton(String tipButton) {
        this.tipButton = tipButton;
    }
}
