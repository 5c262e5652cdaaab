/*
 * Looks up MediaStore image info through ImageSqlHelper, either by file path or by content Uri.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

public class ImageQueryUtil {
    public static ImageSqlInfo queryImageByPath(Context context,String path) {
        // The selection takes the form (_data='path'), sorted newest first by modification date;
        // for example, /a/it's.jpg becomes (_data='/a/it''s.jpg'), and a null path is matched as
        // the text null.
        StringBuffer buffer = new StringBuffer();
        // 转义单引号，避免路径破坏查询语句
        buffer.append("(")
                .append(MediaStore.Images.Media.DATA)
                .append("=")
                .append("'" + String.valueOf(path).replace("'", "''") + "'")
                .append(")");
        ImageSqlInfo imageSqlInfo = ImageSqlHelper.getImageInfo(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,ImageSqlHelper.PHOTOJECTIONS,
                buffer.toString(),
                null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        return imageSqlInfo;
    }

    public static ImageSqlInfo queryImageByUri(Context context,Uri uri) {
        ImageSqlInfo imageSqlInfo = ImageSqlHelper.getImageInfo(context, uri);
        return imageSqlInfo;
    }
}
