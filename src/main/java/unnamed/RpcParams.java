/*
 * Accepts any object as a value and exposes a byte-array form.
 */
package unnamed;

public interface RpcParams {

  void setValue(Object value);

  byte[] getBytes();
}
