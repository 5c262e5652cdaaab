/*
 * Receives an integer result code together with a Bundle of details.
 */
package unnamed;

import android.os.Bundle;

public interface ResultListener {
    void onResult(int result, Bundle bundle);
}
