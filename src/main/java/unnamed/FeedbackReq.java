/*
 * Holds the phone, ticket, title and content strings for feedback, serialized by Gson under those
 * same keys from whatever the setters last stored. With Gson's default settings, null fields are
 * left out of the JSON.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class FeedbackReq {

    @SerializedName("phone")
    private String phone;
    @SerializedName("ticket")
    private String ticket;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
