package unnamed;

import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Volley's HttpHeaderParser (charset and cache headers of a response) under the name the request
 * classes use.
 */
public class HeaderParser extends HttpHeaderParser {
}
