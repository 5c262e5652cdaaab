package unnamed;

/**
 * SpanUtils under another name.
 */
public class SpannableHelper extends SpanUtils {
}
