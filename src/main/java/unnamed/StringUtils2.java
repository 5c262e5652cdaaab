package unnamed;

/**
 * StringUtils under another name.
 */
public class StringUtils2 extends StringUtils {
}
