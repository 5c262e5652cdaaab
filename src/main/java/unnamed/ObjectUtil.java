package unnamed;

/**
 * ObjectUtils under another name.
 */
public class ObjectUtil extends ObjectUtils {
}
