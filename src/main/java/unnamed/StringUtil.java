package unnamed;

import java.util.Locale;

/**
 * Text helpers of the live screens.
 */
public class StringUtil extends StringUtils {

    /**
     * The number with one decimal ("1.5"), without a trailing ".0".
     */
    public static String formatDecimal(double value) {
        String text = String.format(Locale.CHINA, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /**
     * The length counting a CJK (non-ASCII) character as 2.
     */
    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * The text cut to maxLength characters.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }
}
