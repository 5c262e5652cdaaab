package unnamed;

/**
 * ObjectUtils under another name.
 */
public class ObjectChecks extends ObjectUtils {
}
