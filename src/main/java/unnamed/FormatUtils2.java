/*
 * String helpers for media display: trimming a trailing slash, prefix matching, duration text in
 * clock or compact form, rate and byte-size text, null-safe equality and taking the last path
 * segment. Both public duration methods route through formatDuration and differ only in the
 * longFormat flag. The duration and rate code fix Locale.US, so digits and the decimal point do
 * not vary with the device locale.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FormatUtils2 {
    public static final String TAG = "VLC/Util/Strings";

    public static String removeTrailingSlash(String str){
        // Removes at most one trailing slash and leaves a lone "/" as it is; null input throws.
        return str.endsWith("/") && (str.length() > 1) ? str.substring(0, str.length() - 1) : str;
    }

    static boolean startsWithAny(String[] array, String s){
        boolean ret = false;
        for(String a : array){
            if(s.startsWith(a)){
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static String TimeToFormattedTime(long timeInMillis) {
        return formatDuration(timeInMillis, false);
    }

    public static String millisToTextLong(long timeInMillis) {
        return formatDuration(timeInMillis, true);
    }

    static String formatDuration(long timeInMillis, boolean longFormat){
        boolean negativeSign = (timeInMillis < 0);
        // Works on the absolute value and adds the sign back, so -65000 ms gives "-1:05"; hours
        // are never wrapped into days.
        long absTimeInSeconds = Math.abs(timeInMillis)/1000;
        int remainderSeconds = (int) (absTimeInSeconds % 60);
        long remainderMinutes = absTimeInSeconds / 60;
        int minutes = (int) (remainderMinutes % 60);
        long remainderHours = remainderMinutes / 60;
        int hours = (int) remainderHours;

        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        df.applyPattern("00");
        // 3725000 ms is 1 h 2 min 5 s: the long form gives "1h02min" and drops the seconds, while
        // the short form gives "1:02:05".
        if (longFormat) {
            if (remainderHours > 0)
                return (negativeSign ? "-": "")+hours+ "h" + df.format(minutes) + "min";
            else if (minutes > 0)
                return (negativeSign ? "-": "")+minutes + "min";
            else
                return (negativeSign ? "-": "")+remainderSeconds + "s";
        } else {
            if (remainderHours > 0)
                return (negativeSign ? "-": "")+hours + ":" + df.format(minutes) + ":" + df.format(remainderSeconds);
            else
                return (negativeSign ? "-": "")+minutes + ":" + df.format(remainderSeconds);
        }
    }

    public static boolean equalsNullSafe(String a, String b) {
        if (a == null)
            return b == null;
        else
            return a.equals(b);
    }

    public static String formatRate(float rate){
        return String.format(Locale.US, "%.2fx", rate);
    }

    public static String formatBytes(long bytes) {
        if (bytes <= 0)
            return "0";
        final String[] units = new String[]{ "B", "kB", "MB", "GB", "TB" };
        // digitGroups is the floor of log base 1024 of bytes, which picks the largest unit not
        // above the value: for 1536 the ratio is about 1.06, so 1 and "1.5 kB".
        final int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String getFileName(String uri){
        if (uri == null)
            uri = "";
        else {
            // Returns the text after the last slash, the whole string when there is no slash, and
            // "" for null or for a string ending in a slash.
            int index = uri.lastIndexOf('/');
            if (index > -1)
                uri = uri.substring(index+1);
        }
        return uri;
    }
}
