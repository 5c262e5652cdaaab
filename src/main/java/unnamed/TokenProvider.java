/*
 * Supplies tokens asynchronously through TokenCallback, either in general or for a string
 * parameter.
 */
package unnamed;

/**
 * token提供者
 */
public interface TokenProvider {

  void requestToken(TokenCallback callback);

  void requestTokenFor(String params, TokenCallback callback);
}
