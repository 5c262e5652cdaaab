package unnamed;

/**
 * Told when the user pulls a list down to refresh it.
 */
public interface OnRefreshListener {

    void onRefresh();
}
