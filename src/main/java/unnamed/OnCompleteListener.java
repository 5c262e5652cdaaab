/*
 * Single-method callback invoked when some operation completes.
 */
package unnamed;

public interface OnCompleteListener {
	void onComplete();
}
