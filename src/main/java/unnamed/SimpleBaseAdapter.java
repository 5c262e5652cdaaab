package unnamed;

import android.widget.BaseAdapter;

/**
 * Base of the plain list adapters.
 */
public abstract class SimpleBaseAdapter extends BaseAdapter {
}
