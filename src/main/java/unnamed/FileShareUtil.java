package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a recorded video or a screenshot file to the system share chooser.
 */
public class FileShareUtil {

    public static void shareVideo(Activity activity, File file) {
        share(activity, file, "video/*");
    }

    public static void shareImage(Activity activity, File file) {
        share(activity, file, "image/*");
    }

    private static void share(Activity activity, File file, String type) {
        // Does nothing when the activity or file is null or the file does not exist, and the
        // caller gets no error.
        if (activity == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // A null chooser title leaves the system's default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
