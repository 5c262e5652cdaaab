package unnamed;

import android.widget.ImageView;

/**
 * Loads a video's cover image into the player's cover view.
 */
public interface VideoCoverCallback {
    void onLoadCover(ImageView coverView);
}
