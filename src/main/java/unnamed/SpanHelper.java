package unnamed;

/**
 * SpanUtils under another name.
 */
public class SpanHelper extends SpanUtils {
}
