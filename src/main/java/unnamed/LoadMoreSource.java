package unnamed;

/**
 * A list that loads more items when its end is reached.
 */
public interface LoadMoreSource {

    interface Callback {
        void onLoadMore();
    }
}
