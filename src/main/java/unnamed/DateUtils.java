/*
 * Every formatter goes through format with Locale.CHINA. The picker helpers open a framework
 * dialog seeded from the given date.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and the framework's date and time pickers.
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * "HH:mm".
     */
    public static String formatTime(Date date) {
        return format(date, "HH:mm");
    }

    public static String formatCurrentDate() {
        return formatDate(new Date());
    }

    public static String formatCurrentTime() {
        return formatTime(new Date());
    }

    /**
     * A duration in seconds as "m:ss", or "h:mm:ss" from an hour on; a non-number is returned as is.
     */
    public static String formatDuration(String seconds) {
        // Example: "3725" gives h = 1, m = 2, s = 5, so "1:02:05"; "125" gives "2:05".
        long total;
        try {
            total = Long.parseLong(seconds);
        } catch (NumberFormatException e) {
            // A null or non-numeric input also lands here and is returned unchanged.
            return seconds;
        }
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%d:%02d", m, s);
    }

    public static void showDatePicker(Context context, Date date, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
        // is needed.
        new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showTimePicker(Context context, Date time, TimePickerDialog.OnTimeSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // The true flag makes the picker use the 24-hour clock.
        new TimePickerDialog(context, listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                true).show();
    }
}
