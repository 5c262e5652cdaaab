package unnamed;

import java.io.Serializable;

/**
 * An entry of the center menu, from the server config.
 */
public class CenterMenuEntity implements Serializable {
    private String title;
    private String icon;
    private String uri;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
