package unnamed;

import java.io.Serializable;

/**
 * Parse link response data, as the server sends it.
 */
public class ParseLinkResponse implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
