package unnamed;

/**
 * A list that can be pulled to refresh and loads more at its end.
 */
public interface Refreshable {

    void onLoadMore();

    void stopRefreshing();

    void stopLoadingMore();

    void setRefreshEnabled(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);
}
