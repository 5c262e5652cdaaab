package unnamed;

import java.io.Serializable;

/**
 * A link as the server parsed it.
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
