/*
 * Gson model of one notification's detail: a show_style value, the handler's name and id, a
 * creation time string and three optional style payloads. ClubNotifyStyle1Holder reads style1 and
 * ClubNotifyStyle2Holder reads style2. Both holders show createTime and handler, hide the handler
 * row when handler is empty, and open a chat with handlerId when that row is tapped.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClubNotifyDetail {
    /**
     * Kept as a String although the ShowStyle codes below are ints, so comparing the two needs a
     * parse first.
     */
    @SerializedName("show_style")
    private String showStyle;
    @SerializedName("handler")
    private String handler;
    @SerializedName("handler_id")
    private String handlerId;
    /**
     * Read from h_create_time and shown verbatim by both holders, so its format is whatever the
     * server sends.
     */
    @SerializedName("h_create_time")
    private String createTime;
    @SerializedName("style1")
    private ClubNotifyStyle1Info style1;
    @SerializedName("style2")
    private ClubNotifyInfo style2;
    @SerializedName("style3")
    private ClubNotifyMessage2 style3;


    public String getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ClubNotifyStyle1Info getStyle1() {
        return style1;
    }

    public void setStyle1(ClubNotifyStyle1Info style1) {
        this.style1 = style1;
    }

    public ClubNotifyInfo getStyle2() {
        return style2;
    }

    public void setStyle2(ClubNotifyInfo style2) {
        this.style2 = style2;
    }

    public ClubNotifyMessage2 getStyle3() {
        return style3;
    }

    public void setStyle3(ClubNotifyMessage2 style3) {
        this.style3 = style3;
    }

    /**
     * Integer codes for the three payloads, numbered to match style1, style2 and style3.
     */
    public interface ShowStyle {
        int STYLE_1 = 1;
        int STYLE_2 = 2;
        int STYLE_3 = 3;
    }
}
