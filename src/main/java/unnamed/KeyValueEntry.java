/*
 * Abstract RpcParams base that holds one key and an untyped value for subclasses.
 */
package unnamed;

public abstract class KeyValueEntry implements RpcParams {

    protected String key;
    protected Object value;

    public KeyValueEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }

}
