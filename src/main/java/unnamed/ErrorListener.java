package unnamed;

/**
 * Hears the error code of a failed IM login.
 */
public interface ErrorListener {

  void onError(int code);
}
