/*
 * Base callback tied to a fixed code at construction. notifyResult passes each result and info
 * string to onResult along with that code. The no-argument constructor leaves the code at 0.
 */
package unnamed;

public abstract class StatusHandler {
    private int code;

    public StatusHandler(int code) {
        this.code = code;
    }

    public StatusHandler() {
        super();
    }

    public int getCode() {
        return code;
    }

    public void notifyResult(int result, String statusInfo) {
        onResult(code, result, statusInfo);
    }

    protected abstract void onResult(int code, int result, String info);
}
