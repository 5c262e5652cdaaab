/*
 * Declares one call that starts a request from a StateHolder and returns a pending ByteRecord.
 */
package unnamed;

import java.util.concurrent.Future;

public interface AsyncRequester {
    Future<ByteRecord> requestAsync(StateHolder s);
}
