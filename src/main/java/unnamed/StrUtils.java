package unnamed;

/**
 * StringUtils under another name.
 */
public class StrUtils extends StringUtils {
}
