/*
 * Sends the security log two ways: writeToFile appends one text line per call to a file in a given
 * folder, creating the folder when needed, while log and logError print to logcat under one tag. A
 * failed file write goes to logError instead of being thrown.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the security log: records appended as lines to a file, messages and errors to logcat.
 */
public class LogWriter {
    private static final String TAG = "SecurityLog";

    public static void writeToFile(String dir, String fileName, String content) {
        File folder = new File(dir);
        // If the folder is missing and can't be created, the record is dropped without any log.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            // The true flag opens the file in append mode, so earlier records stay and each call
            // adds one line.
            writer = new FileWriter(new File(folder, fileName), true);
            writer.write(content);
            writer.write('\n');
        } catch (IOException e) {
            logError(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
