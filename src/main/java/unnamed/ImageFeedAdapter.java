package unnamed;

import android.content.Context;

import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;

/**
 * Dynamic feed of DynamicListFragment: the rows of DynamicListAdapter4, under the names that page
 * uses for its image loading and video player. While a next page loads the visible rows are not
 * refreshed.
 */
public class ImageFeedAdapter extends DynamicListAdapter4 {

    private boolean pageHidden;

    public ImageFeedAdapter(Context context, IDynamicOperate operate) {
        super(context, operate);
    }

    public void onPageHidden(boolean hidden) {
        pageHidden = hidden;
    }

    /** Loads images for the visible rows when the scroll state is idle (0), pauses them otherwise. */
    public void startPlayback(int scrollState, int first, int last) {
        pageHidden = false;
        startImageLoading(scrollState, first, last);
    }

    public void refreshVisibleState() {
        if (!pageHidden) {
            onAction();
        }
    }

    public void setVideoPlayer(VideoPlayer2 player) {
        setListener(player);
    }
}
