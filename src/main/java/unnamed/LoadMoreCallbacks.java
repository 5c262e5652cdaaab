/*
 * Holds the load-more callback interface, whose onVerify is told whether a load prepends, plus an
 * empty Marker tag interface.
 */
package unnamed;

/**
 *	上拉加载回调。
 */
public interface LoadMoreCallbacks {

	public interface Callback {
        boolean onVerify(boolean isPrepend);
        void onClear();
	}

    /**
     * 特质标记。
     */
    public interface Marker {}
}
