package unnamed;

/**
 * DateUtils under another name.
 */
public class DateFormatUtil extends DateUtils {
}
