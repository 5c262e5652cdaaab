package unnamed;

/**
 * ObjectUtils under another name.
 */
public class NullUtils extends ObjectUtils {
}
