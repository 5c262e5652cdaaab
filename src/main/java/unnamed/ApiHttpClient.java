/*
 * Adds no behavior to HttpClient; each constructor passes its arguments straight to the matching
 * superclass constructor.
 */
package unnamed;

import android.content.Context;

/**
 * HttpClient under another name.
 */
public class ApiHttpClient extends HttpClient {

    public ApiHttpClient(Context context) {
        super(context);
    }

    public ApiHttpClient(Context context, ApiResponse2 response) {
        super(context, response);
    }
}
