package unnamed;

/**
 * NetworkUtils under the name the meet and profile screens use.
 */
public class NetworkUtils2 extends NetworkUtils {
}
