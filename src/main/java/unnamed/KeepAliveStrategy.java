/*
 * Tells the Apache HTTP client how long an idle connection may be kept for reuse.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

class KeepAliveStrategy implements ConnectionKeepAliveStrategy {
    final HttpClientWrapper owner;

    KeepAliveStrategy(HttpClientWrapper owner) {
        this.owner = owner;
    }

    public long getKeepAliveDuration(HttpResponse httpResponse, HttpContext httpContext) {
        // The value is in milliseconds, so every response keeps its connection for 180 seconds,
        // whatever its headers say.
        return 180000;
    }
}
