/*
 * Handles scroll visibility callbacks for one list item. It reports how much of a view is on
 * screen, plays the stored URL when the item becomes visible, and resets the player when the item
 * leaves. The visible rectangle is one reused field, filled by each getVisiblePercent call and
 * read by the two private checks, so those checks must run after it is filled.
 */
package unnamed;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroidnew.ui.widgets.video.view.SuperTextureViewPlayer;

public class VideoVisibilityTracker implements ScrollVisibilityCallback {
    private String videoUrl;
    private SuperTextureViewPlayer player;
    private final Rect visibleRect = new Rect();
    private boolean playEnabled = false;
    private PlayerVisibilityListener listener;

    public VideoVisibilityTracker() {
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setPlayer(SuperTextureViewPlayer player) {
        this.player = player;
    }

    public SuperTextureViewPlayer getPlayer() {
        return player;
    }

    @Override
    public int getVisiblePercent(View view) {
        // Starts at 100, so a null view, a zero height or a fully shown view all report 100. Top
        // clipping is checked first: with height 400 and top 100, the result is (300 * 100) / 400
        // = 75; with top 0 and bottom 300, it is 300 * 100 / 400 = 75. Integer division truncates,
        // so height 300 with top 100 gives 66.
        int percentVisible = 100;
        if (!ObjectUtils.isNull(view)) {
            view.getLocalVisibleRect(this.visibleRect);
            int height = view.getHeight();
            if (height != 0) {
                if (isTopClipped()) {
                    percentVisible = ((height - this.visibleRect.top) * 100) / height;
                } else if (isBottomPartlyVisible(height)) {
                    percentVisible = (this.visibleRect.bottom * 100) / height;
                }
            }
        }
        return percentVisible;
    }

    @Override
    public void onItemVisible(View view, int position) {
        // Playback starts only when play is enabled, a player and a non-empty URL are set, and
        // NetworkUtil reports type 1 or Wi-Fi.
        if (playEnabled && (getPlayer() != null && !TextUtils.isEmpty(videoUrl)
                && (1 == (NetworkUtil.getNetworkType(MyApplication.getInstance())) || NetworkUtil.isWifiConnected()))) {
            getPlayer().playUrl(videoUrl);
            if (listener != null) {
                listener.onPlayerShown(getPlayer());
            }
        }
    }

    @Override
    public void onItemInvisible(View view, int position) {
        // Resets the player whether or not playback was enabled, and tells the listener if one is
        // set.
        if (getPlayer() != null) {
            getPlayer().reset();
            if (listener != null) {
                listener.onPlayerHidden(getPlayer());
            }
        }
    }

    private boolean isBottomPartlyVisible(int measuredHeight) {
        return this.visibleRect.bottom > 0 && this.visibleRect.bottom < measuredHeight;
    }

    private boolean isTopClipped() {
        return this.visibleRect.top > 0;
    }

    public void setListener(PlayerVisibilityListener listener) {
        this.listener = listener;
    }

    public void setPlayEnabled(boolean enabled) {
        this.playEnabled = enabled;
    }

    public interface PlayerVisibilityListener {
        void onPlayerShown(SuperTextureViewPlayer player);

        void onPlayerHidden(SuperTextureViewPlayer player);
    }
}
