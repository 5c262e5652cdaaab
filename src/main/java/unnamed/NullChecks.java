package unnamed;

/**
 * ObjectUtils under another name.
 */
public class NullChecks extends ObjectUtils {
}
