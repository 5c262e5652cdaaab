// Stand-in for TuSDK's ImageSqlInfo: one image row of the media store.
package org.lasque.tusdk.core.utils.sqllite;

/** An image's id and file path. */
public class ImageSqlInfo {
    public long id;
    public String path;

    @Override
    public String toString() {
        return "ImageSqlInfo{id=" + id + ", path=" + path + "}";
    }
}
