package unnamed;

/**
 * KeyboardUtils under another name.
 */
public class SoftKeyboardHelper extends KeyboardUtils {
}
