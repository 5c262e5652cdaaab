package unnamed;

/**
 * ObjectUtils under another name.
 */
public class EmptyUtil extends ObjectUtils {
}
