/*
 * Generic loading callback with start, success and end hooks; success carries the data and a
 * has-data flag.
 */
package unnamed;

public interface DataLoadCallback<T> {
    void onLoadStart();
    void onLoadSuccess(T data, boolean hasData);
    void onLoadEnd();
}
