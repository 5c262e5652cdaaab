// Stand-in for TuSDK's AlbumHelper: the folder of a named photo album.
package org.lasque.tusdk.core.utils.image;

import android.os.Environment;

import java.io.File;

/** Album folder helpers. */
public class AlbumHelper {

    public static File getAlbumFile(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), albumName);
    }
}
