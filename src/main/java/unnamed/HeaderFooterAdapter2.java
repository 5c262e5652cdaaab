package unnamed;

import android.content.Context;

/**
 * RecyclerView adapter base with an optional header, footer and load-more footer; the same adapter
 * as BaseAdapter2, under the name that most list adapters extend.
 */
public abstract class HeaderFooterAdapter2<T> extends BaseAdapter2<T> {

    public HeaderFooterAdapter2(Context context) {
        super(context);
    }
}
