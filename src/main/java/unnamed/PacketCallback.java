/*
 * Callbacks receiving a StateHolder on start, amount change, coded error, ByteRecord result, or
 * cancel.
 */
package unnamed;

public interface PacketCallback
{
    void onStart(StateHolder holder);

    void onAmountChanged(StateHolder holder, double amount);

    void onError(StateHolder holder, int code, String msg);

    void onResult(StateHolder holder, ByteRecord record);

    void onCancel(StateHolder holder);
}
