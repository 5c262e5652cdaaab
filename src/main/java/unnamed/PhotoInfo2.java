/*
 * Plain holder for a photo's path, the name derived from it, a title, a position and labels.
 */
package unnamed;

public class PhotoInfo2 {
    private String name;
    private int position;
    private String[] labels;
    private String title;
    private String path;
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        // name keeps the slash: /sdcard/a.jpg gives /a.jpg. A path without a slash is used whole,
        // because the -1 from lastIndexOf is raised to 0. A null path throws.
        int position = this.path.lastIndexOf("/");
        name = this.path.substring(Math.max(position, 0));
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }
}
