/*
 * Receives a Bundle of data through one callback method.
 */
package unnamed;

import android.os.Bundle;

public interface DataReceiver {
    void onDataReceived(Bundle bundle);
}
