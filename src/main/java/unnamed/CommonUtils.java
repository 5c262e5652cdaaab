package unnamed;

/**
 * ObjectUtils under another name.
 */
public class CommonUtils extends ObjectUtils {
}
