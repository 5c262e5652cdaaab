/*
 * Server answer mapped by Gson: an exchange int, the tip text, and the button label read from the
 * tip_button key. It has getters only, so its values come solely from deserialization.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The tip shown before exchanging red packet points.
 */
public class ExchangeTipInfo implements Serializable {
    private int exchange;
    private String tip;
    @SerializedName("tip_button")
    private String tipButton;

    public int getExchange() {
        return exchange;
    }

    public String getTip() {
        return tip;
    }

    public String getTipButton() {
        return tipButton;
    }
}
