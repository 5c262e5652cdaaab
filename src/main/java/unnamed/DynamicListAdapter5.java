package unnamed;

import android.content.Context;

import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;

/**
 * Dynamic list of the dynamic and video pages: the rows of DynamicListAdapter4, under the names
 * these pages use for its image loading and video player, and whether rows show expanded.
 */
public class DynamicListAdapter5 extends DynamicListAdapter4 {

    private boolean expanded;

    public DynamicListAdapter5(Context context, IDynamicOperate operate) {
        super(context, operate);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Loads images for the visible rows when the scroll state is idle (0), pauses them otherwise. */
    public void loadRange(int scrollState, int first, int last) {
        startImageLoading(scrollState, first, last);
    }

    public void flushPendingLoads() {
        onAction();
    }

    public void handleScrollStateChanged() {
        onAction();
    }

    public void setPlayer(VideoPlayer2 player) {
        setListener(player);
    }
}
