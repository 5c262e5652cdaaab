package unnamed;

/**
 * DensityUtils under another name.
 */
public class DpUtils extends DensityUtils {
}
