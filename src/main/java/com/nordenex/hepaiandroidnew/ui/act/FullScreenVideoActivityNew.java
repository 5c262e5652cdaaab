/*
 * Shows a video full screen on one of two players. One is handed in through the static setPlayer
 * before launch. If none is set, it builds its own player for VIDEO_PLAY_URL. A handed-in player's
 * view is moved out of its old parent into frl_video and attached to this activity, with bars and
 * the full-screen button hidden; any state change then ends the screen. Leaving goes through
 * finishWithBroadcast, which clears the window flags and sends ACTION_UPDATE_VIDEO_STATE.
 * ownPlayer tells onDestroy whether the player is this activity's to release.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nordenex.hepaiandroid.R;

import unnamed.PlayerCallbacks;
import unnamed.PlaybackCompleteListener;
import unnamed.VideoFullScreenListener;
import unnamed.VideoPlayer2;
import unnamed.ObjectUtils;
import unnamed.ImageLoader2;

public class FullScreenVideoActivityNew extends AppCompatActivity {

    /**
     * Static so the caller's player survives the hand-off; it outlives this activity and holds
     * whatever activity it was last attached to. A player built here is released at destroy.
     */
    private static VideoPlayer2 player;

    /**
     * Set only when this activity built the player, so a handed-in player is never released here.
     */
    private VideoPlayer2 ownPlayer;

    private FrameLayout videoContainer;
    private String videoUrl;
    private String thumbUrl;
    /**
     * Turns false at the first onPause and is never set back to true, so every later onResume
     * resumes the player.
     */
    private boolean isActive;
    private int screenOrientation;
    /**
     * Set by finishWithBroadcast so onPause can leave a player without a URL running while the
     * screen closes.
     */
    private boolean finishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.layout_full_screen_video_new, null));
        finishing = false;
        isActive = true;
        initViews();
        loadIntentData();

    }

    /**
     * Must be called before the activity starts, because loadIntentData reads the static once,
     * during onCreate.
     */
    public static void setPlayer(VideoPlayer2 vp) {
        FullScreenVideoActivityNew.player = vp;
    }

    private void initViews() {
        videoContainer = (FrameLayout) findViewById(R.id.frl_video);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void loadIntentData() {
        videoUrl = getIntent().getStringExtra("VIDEO_PLAY_URL");
        // Passed straight to setRequestedOrientation; the default 0 equals
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        screenOrientation = getIntent().getIntExtra("VIDEO_SCREEN_ORIENTATION", 0);
        thumbUrl = getIntent().getStringExtra("VIDEO_THUMB_URL");

        if (ObjectUtils.isEmpty(player)) {
            View playerView = View.inflate(this, R.layout.simple_player_view_player, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerView.setLayoutParams(lp);
            player = new VideoPlayer2(this, playerView);
            // Recorded so onDestroy releases only this instance.
            ownPlayer = player;
            player.setTitle("")
                    .setScaleMode(0)
                    .setScreenOrientation(0)
                    .setTitleVisible(false)
                    .setTopBarVisible(false)
                    .setBottomBarVisible(false)
                    .setControlsEnabled(true)
                    .setLooping(false)
                    .setGestureEnabled(true)
                    .setVolumeGestureEnabled(true)
                    .setBrightnessGestureEnabled(true)
                    .setFullScreenButtonVisible(false)
                    .setBackButtonVisible(false)
                    .setShareButtonVisible(false)
                    .setMenuButtonVisible(false);
            if (!TextUtils.isEmpty(thumbUrl)) {
                ImageLoader2.loadImage(this, thumbUrl, player.getThumbnailView());
            }
            videoContainer.addView(player.getPlayerView());
            player.attachActivity(this);
            player.setVideoStateListener(new PlayerCallbacks.VideoStateListener() {
                @Override
                public void onStateChanged(PlayerCallbacks exoplayer) {
                }
            });

            player.setFullScreenListener(new VideoFullScreenListener() {
                @Override
                public void onFullScreen() {
                    player.toggleFullScreen();
                }
            });

            player.setCompleteListener(new PlaybackCompleteListener() {
                @Override
                public void onComplete() {
                    // The listener clears itself before finishing, so it fires at most once.
                    player.setCompleteListener((PlaybackCompleteListener) null);
                    finishWithBroadcast();
                }
            });
            // A player built here always starts from zero.
            player.seekTo(0);

            player.play(videoUrl);
        } else {
            if (player != null && player.getPlayerView() != null) {
                // removeAllViews empties the old parent, taking any sibling views out along with
                // the player view.
                ViewGroup vp = (ViewGroup) player.getPlayerView().getParent();
                if (vp != null) {
                    vp.removeAllViews();
                }
                player.setTopBarVisible(false);
                player.setBottomBarVisible(false);
                player.setFullScreenButtonVisible(false);
                player.setScreenOrientation(0);
                player.getPlayerView().requestLayout();

                // A visible overlay is hidden before the view is shown here.
                if (player.getOverlayView().getVisibility() == View.VISIBLE) {
                    player.hideOverlay();
                }
                videoContainer.addView(player.getPlayerView());
                player.attachActivity(this);
                player.setVideoStateListener(new PlayerCallbacks.VideoStateListener() {
                    @Override
                    public void onStateChanged(PlayerCallbacks exoplayer) {
                        // Any state change of a handed-in player closes this screen with the
                        // broadcast.
                        finishWithBroadcast();
                    }
                });
                player.setFullScreenListener(new VideoFullScreenListener() {
                    @Override
                    public void onFullScreen() {
                        player.toggleFullScreen();
                    }
                });
                player.setCompleteListener(new PlaybackCompleteListener() {
                    @Override
                    public void onComplete() {
                        player.setCompleteListener((PlaybackCompleteListener) null);
                        finishWithBroadcast();
                    }
                });
            }
        }
        applyOrientation();

    }

    private void applyOrientation() {
        setRequestedOrientation(screenOrientation);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                player.setScreenOrientation(6);
            } else {
                player.setScreenOrientation(0);
            }
        }
    }

    public void finishWithBroadcast() {
        finishing = true;
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears FLAG_FULLSCREEN through the attributes, then FLAG_LAYOUT_NO_LIMITS, so the window
        // leaves full screen before finish.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Intent intent = new Intent("ACTION_UPDATE_VIDEO_STATE");
        // The broadcast carries no extras; it only signals that this screen closed.
        sendBroadcast(intent);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The zero transition suppresses the exit animation.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithBroadcast();
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public void resumePlayer() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        // With a URL the player always pauses here. Without one it pauses unless finishing.
        // Example: back on a handed-in player without a URL sets finishing, so this skips the
        // pause and playback carries on.
        if (!TextUtils.isEmpty(videoUrl)) {
            pausePlayer();
        } else {
            if (!finishing) {
                pausePlayer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate, while isActive is still true.
        if (!isActive) {
            resumePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only if it still points at this activity's player, so a player set
        // for a newer launch survives.
        if (ownPlayer != null) {
            ownPlayer.release();
            if (player == ownPlayer) {
                player = null;
            }
        }
    }
}
