package unnamed;

/**
 * StringUtils under another name.
 */
public class StringChecks extends StringUtils {
}
