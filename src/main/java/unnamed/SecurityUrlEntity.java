/*
 * Holds one url string read from JSON.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class SecurityUrlEntity {
    @SerializedName("url")
    private String url;

    public SecurityUrlEntity() {
    }

    public SecurityUrlEntity(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Labels the output LiveSecurityEntity and quotes the url, so an unset url prints as
     * url='null'.
     */
    @Override
    public String toString() {
        return "LiveSecurityEntity{" +
                "url='" + url + '\'' +
                '}';
    }
}
