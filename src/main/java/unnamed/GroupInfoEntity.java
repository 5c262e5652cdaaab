package unnamed;

import java.io.Serializable;

/**
 * A group conversation's id, title and name, as kept for the chat list.
 */
public class GroupInfoEntity implements Serializable {
    private String id;
    private String title;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
