package unnamed;

/**
 * The JSON requests of ApiRequestBuilder under the name the fragments use.
 */
public class HttpClient2 extends ApiRequestBuilder {
}
