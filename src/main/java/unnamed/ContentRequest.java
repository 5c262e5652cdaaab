/*
 * Wraps a single string that Gson writes under the key content; it stays null until setContent is
 * called.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ContentRequest {
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
