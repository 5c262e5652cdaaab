/*
 * Groups the pictures of one folder with its path, a display name and a tag that DirListAdapter
 * uses as the cover image path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PictureFolder {
    public List<PictureItem> images = new ArrayList();
    private String fileName; // folder name
    private String path; // folder path
    private String tag = "";

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
        int index = this.path.lastIndexOf("/");
        // substring starts at the last slash, so the name keeps it: "/a/DCIM" gives "/DCIM".
        this.fileName = this.path.substring(index) ;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFileName() {
        return this.fileName;
    }

}
