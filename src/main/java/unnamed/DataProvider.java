package unnamed;

/**
 * Supplies one untyped object on demand through provide().
 */
public interface DataProvider {
    Object provide();
}
