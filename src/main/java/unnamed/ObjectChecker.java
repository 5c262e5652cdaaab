package unnamed;

/**
 * ObjectUtils under another name.
 */
public class ObjectChecker extends ObjectUtils {
}
