/*
 * Base list adapter whose canSelect lets every position be selected unless overridden.
 */
package unnamed;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter4 extends BaseAdapter {
    public boolean canSelect(int position) {
        return true;
    }
}
