package unnamed;

import java.util.Locale;

/**
 * A play position in milliseconds as "mm:ss".
 */
public class TimeUtil {

    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
