package unnamed;

/**
 * Callback that receives the new index whenever a selected index changes.
 */
public interface OnIndexChangeListener {
	void onIndexChanged(int index);
}
