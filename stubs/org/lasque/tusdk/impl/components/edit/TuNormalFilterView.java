// Stand-in for TuSDK's TuNormalFilterView: the filter bar, a plain layout that shows or hides its group bar.
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;

/** The filter bar. */
public class TuNormalFilterView extends LinearLayout {

    /** Told when a filter entry is picked. */
    public interface TuNormalFilterViewDelegate {
        boolean onTuNormalFilterViewSelected(TuNormalFilterView view, GroupFilterItem filterItem);
    }

    private TuNormalFilterViewDelegate delegate;

    public TuNormalFilterView(Context context) {
        super(context);
    }

    public TuNormalFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(TuNormalFilterViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** The bar of filter groups: this view itself. */
    public LinearLayout getGroupFilterBar() {
        return this;
    }

    public boolean isStateHidden() {
        return getVisibility() != VISIBLE;
    }

    public void toggleBarShowState() {
        setVisibility(isStateHidden() ? VISIBLE : GONE);
    }
}
