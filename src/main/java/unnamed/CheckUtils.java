package unnamed;

/**
 * ObjectUtils under another name.
 */
public class CheckUtils extends ObjectUtils {
}
