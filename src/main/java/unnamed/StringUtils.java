package unnamed;

/**
 * SpanUtils' text helpers plus an emptiness check.
 */
public class StringUtils extends SpanUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
