package unnamed;

import android.view.View;

/**
 * Holds the tap listener type of the photo viewer's PhotoView.
 */
public class PhotoViewAttacher {

    /** Told the tapped view and the tap's position in it. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
