/*
 * Date helpers built on SimpleDateFormat: strict parsing into a Calendar, formatting in the
 * Chinese locale, re-formatting a string between two patterns, and an hour-based night check. Each
 * call creates its own formatter, so none is shared between threads. Several public methods only
 * forward to parseDate, convertDateFormat or isNightTime.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    // 按格式严格解析日期,失败返回null
    public static Calendar parseDate(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // Non-lenient mode rejects out-of-range fields, so a day of 32 throws ParseException
            // and null is returned, instead of rolling over into the next month.
            sdf.setLenient(false);
            Date date = sdf.parse(dateStr);
            // The formatter's own Calendar is returned, holding the parsed fields.
            return sdf.getCalendar();
        } catch (ParseException e) {
            return null;
        }
    }

    // 按格式输出日期
    public static String formatDate(Date date, String strFormat) {

        SimpleDateFormat format = new SimpleDateFormat(strFormat,
                Locale.CHINA);
        return format.format(date);
    }

    // 转换日期字符串的格式
    public static String convertDateFormat(String value, String fromDate, String toDate) {
        String date = "";
        // Null or empty input skips parsing and yields the empty string; a parse failure also
        // leaves it empty.
        if (!TextUtils.isEmpty(value)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(fromDate);
                Date d = sdf.parse(value);
                date = DateUtils2.formatDate(d, toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return date;
    }



    public static Calendar parseCalendar(String dateStr, String format) {
        return parseDate(dateStr, format);
    }

    public static Calendar parse(String dateStr, String format) {
        return parseDate(dateStr, format);
    }

    public static String convertFormat(String value, String fromFormat, String toFormat) {
        return convertDateFormat(value, fromFormat, toFormat);
    }

    public static String convertDate(String value, String fromFormat, String toFormat) {
        return convertDateFormat(value, fromFormat, toFormat);
    }

    public static String convertDateString(String value, String fromFormat, String toFormat) {
        return convertDateFormat(value, fromFormat, toFormat);
    }

    public static boolean isNight() {
        return isNightTime();
    }

    /**
     * 判断是否为夜间
     */
    public static boolean isNightTime() {

        // 获取时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        // The hour is read as a 24-hour number, e.g. 19 counts as night and 7 does not.
        Integer currentTime = Integer.valueOf(sdf
                .format(new java.util.Date()));

        // 判断是否为夜间
        return (currentTime >= 0 && currentTime <= 6) || (currentTime >= 18 && currentTime <= 24);
    }
}
