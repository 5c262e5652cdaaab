package unnamed;

/**
 * Helper an adapter may hold for its rows; the adapters that name it use no members of it.
 */
public class AdapterHelper {
}
