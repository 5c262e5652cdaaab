package unnamed;

/**
 * Hears a data request: onStart when it has to load first, then onResult with the data.
 */
public interface DataCallback<T> {
    void onStart();

    void onResult(T data);
}
