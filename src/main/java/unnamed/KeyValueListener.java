/*
 * Callback that receives one string key with its string value.
 */
package unnamed;

public interface KeyValueListener {

  void onValue(String key, String value);
}
