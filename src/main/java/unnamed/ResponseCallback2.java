package unnamed;

/**
 * Callback of an HttpClient request, called on the main thread: onStart before sending, then
 * onSuccess with the parsed data or onError with the cause, a code and a message.
 */
public abstract class ResponseCallback2<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    public void onError(Throwable throwable, int errorNo, String strMsg) {
    }
}
