/*
 * Callback that receives an integer code together with a Bundle of extra data.
 */
package unnamed;

import android.os.Bundle;

public interface ActionListener {

    void onAction(int code, Bundle bundle);
}
