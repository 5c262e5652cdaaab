// Stand-in for the Android support library's GridLayoutManager: hands on to the framework's own
// GridLayoutManager (com.android.internal.widget).
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /** How many spans each row's item takes; the framework's. */
    public abstract static class SpanSizeLookup
            extends com.android.internal.widget.GridLayoutManager.SpanSizeLookup {
    }
}
