/*
 * Pairs a url with content text and an isHttp flag, all read and written by Gson, and provides a
 * toString that prints the three values.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class HttpUrlEntity {
    public HttpUrlEntity(){}

    @SerializedName("url")
    private String url;

    @SerializedName("content")
    private String content;

    /**
     * The JSON key isHttp maps to the field http. If the key is missing, the field reads as false.
     */
    @SerializedName("isHttp")
    private boolean http;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHttp() {
        return http;
    }

    public void setHttp(boolean http) {
        this.http = http;
    }

    /**
     * A null url or content prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "HttpUrlEntity{" +
                "url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", isHttp=" + http +
                '}';
    }
}
