package unnamed;

import java.io.Serializable;

/**
 * Danmu response data, as the server sends it.
 */
public class DanmuResponse implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
