package unnamed;

/**
 * StorageUtils under another name.
 */
public class StorageDirs extends StorageUtils {
}
