package unnamed;

import java.util.Collection;

/**
 * Emptiness checks of collections.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True for a null or empty collection (callers read it as "nothing to list").
     */
    public static boolean toList(Collection<?> collection) {
        return isEmpty(collection);
    }
}
