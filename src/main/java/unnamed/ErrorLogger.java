package unnamed;

import android.util.Log;

/**
 * Writes errors the app meets at run time (such as a message that cannot be read) to the log.
 */
public class ErrorLogger {

    private static final ErrorLogger instance = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.e("ErrorLogger", String.valueOf(message));
    }
}
