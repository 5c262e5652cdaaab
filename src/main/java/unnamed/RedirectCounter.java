/*
 * Decides, for the Apache HTTP client, whether a response is to be followed as a redirect. It
 * keeps a count of how many times this handler has been asked.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

class RedirectCounter extends DefaultRedirectHandler {
    /**
     * Counts calls to isRedirectRequested over this object's lifetime, including the first.
     */
    int redirects;
    final HttpClientWrapper owner;

    RedirectCounter(HttpClientWrapper owner) {
        super();
        this.owner = owner;
    }

    // Also follows 301/302 responses the default handler rejects, while fewer than five attempts were made.
    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        boolean redirectRequested;
        // Incremented before the check, so calls one to four can force a 301 or 302 to be
        // followed, while the fifth call already sees 5 and returns the default handler's answer.
        this.redirects++;
        boolean isRedirectRequested = super.isRedirectRequested(response, context);
        if (isRedirectRequested || this.redirects >= 5) {
            redirectRequested = isRedirectRequested;
        } else {
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 301 || statusCode == 302) {
                redirectRequested = true;
            } else {
                redirectRequested = isRedirectRequested;
            }
        }
        return redirectRequested;
    }
}
