/*
 * Loading UI that shows a typed message, toggles the loading state and handles reload.
 */
package unnamed;

public interface LoadingView {
    void showMessage(String msg, int type);

    void setLoadingState(boolean isLoading);

    void onReload();
}
