package unnamed;

/**
 * token callback
 */
public interface TokenCallback {

  /**
   * May be called synchronously when UploadTokenManager already holds a cached token.
   */
  void onToken(String token);
}
