package unnamed;

/**
 * NetworkUtils3 under another name.
 */
public class NetworkStateUtils extends NetworkUtils3 {
}
