/*
 * Plain holder for a tag group: a title, a list of tag strings, an icon URL and a description, all
 * null until set.
 */
package unnamed;

import java.util.ArrayList;

public class TagGroup {

    private String title;

    private ArrayList<String> tags;

    private String iconUrl;

    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Stores the passed list itself, so later changes by the caller show through getTags.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
