/*
 * Wraps the file path of one picture; the grid adapter reads the field directly.
 */
package unnamed;

public class PictureItem {
    String path;

    public PictureItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
