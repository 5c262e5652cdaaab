// Stand-in for the RecyclerViewHeader library: a RelativeLayout shown as the header of a RecyclerView.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Header over a RecyclerView. */
public class RecyclerViewHeader extends RelativeLayout {

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
