/*
 * Callback with two paths: onResult carries an integer result and a Bundle, and onData carries a
 * Bundle alone.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    void onResult(int result, Bundle addInfo);

    void onData(Bundle addInfo);
}
