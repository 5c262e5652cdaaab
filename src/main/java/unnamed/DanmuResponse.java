package unnamed;

import java.io.Serializable;

/**
 * The answer to sending a live comment (danmu).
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
