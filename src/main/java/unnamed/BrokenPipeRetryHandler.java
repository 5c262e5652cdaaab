/*
 * Retry policy for the Apache HTTP client that decides, after each failed attempt, whether to send
 * the request again. It retries only when no response arrived, or on socket or SSL errors that
 * report a broken pipe, and it stops at a fixed attempt limit.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketException;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public class BrokenPipeRetryHandler implements HttpRequestRetryHandler {
    static final String TAG = BrokenPipeRetryHandler.class.getSimpleName();

    @Override
    public boolean retryRequest(IOException exception, int executionCount,
                                HttpContext context) {
        // The count includes attempts already made, so a count of 3 returns false before the
        // exception is even checked.
        if (executionCount >= 3) return false;
        if (exception instanceof NoHttpResponseException) {
            return true;
        }
        // The message is null-checked first, so a SocketException whose message lacks "Broken
        // pipe" is not retried.
        if ((exception instanceof SocketException || exception instanceof SSLException)
                && (exception.getMessage() != null && exception.getMessage().contains("Broken pipe"))) {
            return true;
        }
        return false;
    }
}
