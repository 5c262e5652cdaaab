/*
 * Formats a millisecond timestamp against the device's current time in the default time zone.
 * DateUtils.format is called with a pattern picked by whether the timestamp falls on today.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * DateUtils plus a message time: "HH:mm" today, else "MM-dd" (with " HH:mm" when detailed).
 */
public class TimeFormatter extends DateUtils {

    public static String formatTime(long millis, boolean detailed) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        Date date = time.getTime();
        // Both the year and the day of the year must match. Comparing the day alone would treat
        // the same date a year ago as today. For example, 3 March of last year shows "03-03" and
        // not a time.
        if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return format(date, "HH:mm");
        }
        return format(date, detailed ? "MM-dd HH:mm" : "MM-dd");
    }
}
