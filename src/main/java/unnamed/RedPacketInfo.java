/*
 * Gson model of one red packet offer: type, title, a receive URL from JSON key receive_url, and an
 * amount, each with a getter and setter. type and money are 0, and the strings null, when their
 * keys are missing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A red packet offer of the discovery page.
 */
public class RedPacketInfo implements Serializable {
    private int type;
    private String title;
    @SerializedName("receive_url")
    private String receiveUrl;
    /**
     * A float, so amounts are stored approximately.
     */
    private float money;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReceiveUrl() {
        return receiveUrl;
    }

    public void setReceiveUrl(String receiveUrl) {
        this.receiveUrl = receiveUrl;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }
}
