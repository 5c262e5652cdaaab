/*
 * Drives one Android VideoView inside a view supplied by the caller, under a cover image and two
 * bars. The field state, together with prepared and startPosition, ties play, pause, resume, stop
 * and seek to the MediaPlayer callbacks. play sets PREPARING, and onPrepared then starts playback
 * and hides the cover. Completion, error and stop all go through changeState, which shows the
 * cover and notifies the state listener. stop saves the position, so a later play of the same URL
 * resumes there.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicDocumentRespEntity;

/**
 * The shared video player of the dynamic lists, detail and full-screen screens: it puts a
 * VideoView, a cover image and two small bars (title and share on top, full screen at the bottom)
 * into the view it is given, and tells its listeners when playback stops, completes or a bar
 * button is tapped. Tapping the video pauses or resumes it. Its callers name one thing in several
 * ways; the other names call the first.
 */
public class VideoPlayer2 implements PlayerCallbacks {

    /**
     * Codes held in state. The state is set only in play, pause, resume, onPrepared and
     * changeState, and changeState is reached from stop, completion and error.
     */
    public static final int STATE_ERROR = 330;
    public static final int STATE_IDLE = 331;
    public static final int STATE_PREPARING = 332;
    public static final int STATE_PLAYING = 333;
    public static final int STATE_COMPLETED = 334;
    public static final int STATE_PAUSED = 335;
    public static final int STATE_BUFFERING = 336;

    /**
     * activity is not final because attachActivity can swap it. toggleFullScreen and
     * setWidthPercent check it for null before use.
     */
    private Activity activity;
    private final View playerView;
    private final VideoView videoView;
    private final ImageView coverView;
    private final LinearLayout topBar;
    private final TextView titleView;
    private final TextView shareButton;
    private final LinearLayout bottomBar;
    private final TextView fullScreenButton;

    /**
     * url is the source last given to play and is not cleared by stop. keptUrl is the URL recorded
     * by stop and cleared by play and seekTo, so a later play can tell whether startPosition
     * belongs to it.
     */
    private String url;
    private String title;
    private int state = STATE_IDLE;
    /**
     * The position in milliseconds that the next prepare seeks to. It is also what
     * getCurrentPosition reports while the player is not prepared.
     */
    private int startPosition;
    private String keptUrl;
    /**
     * prepared is true only between onPrepared and the next play or changeState. seekTo, resume
     * and getCurrentPosition check it before asking the MediaPlayer for anything.
     */
    private boolean prepared;
    /**
     * looping and muted are applied only in onPrepared, so changing them during playback takes
     * effect at the next prepare.
     */
    private boolean looping;
    private boolean muted;
    /**
     * fullScreen follows the orientation requested by toggleFullScreen, and onConfigurationChanged
     * resets it from the actual orientation.
     */
    private boolean fullScreen;
    private int fullScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    private VideoStateListener stateListener;
    private VideoFullScreenListener fullScreenListener;
    private PlayerPlayListener shareListener;
    private PlaybackCompleteListener completeListener;

    public VideoPlayer2(Activity activity, View playerView) {
        this.activity = activity;
        this.playerView = playerView;
        videoView = new VideoView(activity);
        coverView = new ImageView(activity);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        titleView = new TextView(activity);
        shareButton = barButton("分享");
        fullScreenButton = barButton("全屏");
        topBar = new LinearLayout(activity);
        // A zero width with weight 1 lets the title take all the width the share button leaves,
        // which pushes the button to the end of the bar.
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(shareButton);
        bottomBar = new LinearLayout(activity);
        bottomBar.setGravity(Gravity.END);
        bottomBar.addView(fullScreenButton);

        // FrameLayout draws later children on top. The video sits at the bottom, the cover over
        // it, then the bars, so the cover hides the video until it is set to GONE.
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        frame.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        frame.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The frame is inserted at index 0, beneath any children playerView already has.
        // playerView must be a ViewGroup for any of the player's views to appear.
        if (playerView instanceof ViewGroup) {
            ((ViewGroup) playerView).addView(frame, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Taps toggle only between PLAYING and PAUSED. In PREPARING, IDLE, COMPLETED or ERROR a
        // tap does nothing, so a finished video needs another play.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PLAYING) {
                    pause();
                } else if (state == STATE_PAUSED) {
                    resume();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShare();
                }
            }
        });
        // When a full-screen listener is set, it replaces the built-in orientation switch
        // entirely.
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenListener != null) {
                    fullScreenListener.onFullScreen();
                } else {
                    toggleFullScreen();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The order matters: looping and volume are set on the fresh MediaPlayer, the
                // saved position is sought, and only then does playback start. For example,
                // stopping at 12000 ms and then playing the same URL seeks to 12000 before
                // starting.
                prepared = true;
                mp.setLooping(looping);
                if (muted) {
                    mp.setVolume(0f, 0f);
                }
                if (startPosition > 0) {
                    videoView.seekTo(startPosition);
                }
                // If pause came before preparation finished, state is PAUSED here. The video then
                // stays paused behind the cover until resume is called.
                if (state == STATE_PREPARING) {
                    videoView.start();
                    state = STATE_PLAYING;
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A completed video restarts from 0 on its next play rather than from an earlier
                // saved position.
                startPosition = 0;
                changeState(STATE_COMPLETED);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                changeState(STATE_ERROR);
                // Returning true marks the error as handled, so the MediaPlayer does not also call
                // the completion listener.
                return true;
            }
        });
    }

    private TextView barButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        // setPadding takes pixels, so the buttons look smaller on denser screens.
        button.setPadding(16, 8, 16, 8);
        return button;
    }

    /** Playback ended (stopped, completed, failed): the cover shows and the state listener hears. */
    private void changeState(int newState) {
        // wasActive is read from the old state before it is replaced. The listener hears only when
        // playback leaves PREPARING, PLAYING, PAUSED or BUFFERING. For example, calling stop twice
        // notifies only on the first call.
        boolean wasActive = state != STATE_IDLE && state != STATE_COMPLETED && state != STATE_ERROR;
        state = newState;
        prepared = false;
        coverView.setVisibility(View.VISIBLE);
        if (wasActive && stateListener != null) {
            stateListener.onStateChanged(this);
        }
    }

    public void play(String url) {
        // The saved position belongs to keptUrl. A different URL starts at 0, while the same URL,
        // or any URL when keptUrl is null after seekTo, keeps startPosition. For example, stopping
        // on A at 5000 ms, then play(B) starts at 0, while play(A) would resume at 5000.
        if (keptUrl != null && !keptUrl.equals(url)) {
            startPosition = 0;
        }
        keptUrl = null;
        this.url = url;
        prepared = false;
        // state becomes PREPARING before start, so onPrepared, whenever it arrives, starts
        // playback and hides the cover.
        state = STATE_PREPARING;
        videoView.setVideoPath(url);
        videoView.start();
    }

    /**
     * setVideoUrl and its aliases setUrl, setPlayUrl, setPlaySource, setVideoPath and setSource
     * all start playback at once. None of them only stores the URL.
     */
    public VideoPlayer2 setVideoUrl(String url) {
        play(url);
        return this;
    }

    public VideoPlayer2 setUrl(String url) {
        return setVideoUrl(url);
    }

    public VideoPlayer2 setPlayUrl(String url) {
        return setVideoUrl(url);
    }

    public VideoPlayer2 setPlaySource(String url) {
        return setVideoUrl(url);
    }

    public VideoPlayer2 setVideoPath(String url) {
        return setVideoUrl(url);
    }

    /**
     * The URL getters return the URL last given to play, even after stop or completion.
     */
    public String getVideoUrl() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public String getPlayUrl() {
        return url;
    }

    public String getPlayingUrl() {
        return url;
    }

    public String getVideoPath() {
        return url;
    }

    public String getPlaySource() {
        return url;
    }

    public void pause() {
        // Pausing is also allowed while preparing, which stops onPrepared from starting playback.
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            videoView.pause();
            state = STATE_PAUSED;
        }
    }

    public void pausePlay() {
        pause();
    }

    public void onPause() {
        pause();
    }

    public void halt() {
        pause();
    }

    public void resume() {
        // If preparation has not finished, resume goes back to PREPARING and leaves the cover up,
        // and onPrepared later starts playback and hides it.
        if (state == STATE_PAUSED) {
            videoView.start();
            state = prepared ? STATE_PLAYING : STATE_PREPARING;
            if (prepared) {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    public void resumePlay() {
        resume();
    }

    public void onResume() {
        resume();
    }

    /** Stops playback; the position is kept for a later start (see setStartPosition). */
    public void stop() {
        // The live position is read only while prepared. Otherwise startPosition keeps its
        // previous value, such as one set by seekTo before preparation.
        if (prepared) {
            startPosition = videoView.getCurrentPosition();
        }
        // keptUrl is recorded so that play can decide whether startPosition still applies to the
        // next URL.
        keptUrl = url;
        videoView.stopPlayback();
        // stopPlay, suspend, reset, release and onDestroy all perform this same stop and keep the
        // position.
        changeState(STATE_IDLE);
    }

    public void stopPlay() {
        stop();
    }

    public void suspend() {
        stop();
    }

    public void reset() {
        stop();
    }

    public void release() {
        stop();
    }

    public void onDestroy() {
        stop();
    }

    public void seekTo(int position) {
        // Storing the position and clearing keptUrl makes it apply to whatever URL is played next.
        // If the player is already prepared, the live seek also happens at once.
        startPosition = position;
        keptUrl = null;
        if (prepared) {
            videoView.seekTo(position);
        }
    }

    public VideoPlayer2 setStartPosition(int position) {
        seekTo(position);
        return this;
    }

    /** The position a list item kept, in milliseconds. */
    public VideoPlayer2 setStartPosition(long position) {
        // The long is narrowed to int milliseconds. Values up to Integer.MAX_VALUE, about 24.8
        // days, pass through unchanged.
        return setStartPosition((int) position);
    }

    public VideoPlayer2 setCurrentPosition(int position) {
        return setStartPosition(position);
    }

    public VideoPlayer2 setProgress(int position) {
        return setStartPosition(position);
    }

    public int getCurrentPosition() {
        // After stop, prepared is false, so this returns the saved position instead of asking the
        // stopped VideoView.
        return prepared ? videoView.getCurrentPosition() : startPosition;
    }

    public int getProgress() {
        return getCurrentPosition();
    }

    public int getPlayProgress() {
        return getCurrentPosition();
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public int getPlayState() {
        return state;
    }

    public int getPlayerState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isInPlayback() {
        // Preparing, playing and paused count as in playback, while idle, completed and error do
        // not.
        return state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_PREPARING;
    }

    /** True when it left full screen, so the screen should not go back itself. */
    public boolean onBackPressed() {
        // Leaving full screen goes through toggleFullScreen, which requests portrait.
        if (fullScreen) {
            toggleFullScreen();
            return true;
        }
        return false;
    }

    public void toggleFullScreen() {
        // Without an activity, neither the flag nor the orientation changes.
        if (activity == null) {
            return;
        }
        fullScreen = !fullScreen;
        // The flag flips first. Entering full screen requests fullScreenOrientation, which is
        // landscape unless changed, and leaving requests portrait.
        activity.setRequestedOrientation(fullScreen ? fullScreenOrientation : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // fullScreen becomes true exactly when the new configuration is landscape, so a rotation
        // made by the user counts too. The host activity must forward this call.
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public View getPlayerView() {
        return playerView;
    }

    public View getView() {
        return playerView;
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public ImageView getThumbnailView() {
        return coverView;
    }

    public View getOverlayView() {
        return coverView;
    }

    public void hideOverlay() {
        coverView.setVisibility(View.GONE);
    }

    public VideoPlayer2 setCoverUrl(String coverUrl) {
        ImageLoader2.load(activity, coverUrl, coverView);
        return this;
    }

    /**
     * This and its aliases, including setStatusViewVisibility, change the cover image only.
     */
    public VideoPlayer2 setCoverVisibility(int visibility) {
        coverView.setVisibility(visibility);
        return this;
    }

    public VideoPlayer2 setShowCover(boolean show) {
        return setCoverVisibility(show ? View.VISIBLE : View.GONE);
    }

    public VideoPlayer2 setShowThumbnail(boolean show) {
        return setShowCover(show);
    }

    public VideoPlayer2 setThumbnailVisible(boolean show) {
        return setShowCover(show);
    }

    public VideoPlayer2 setPlayerViewVisibility(int visibility) {
        // This hides or shows the caller's whole view, not just the video.
        playerView.setVisibility(visibility);
        return this;
    }

    public VideoPlayer2 setStatusViewVisibility(int visibility) {
        return setCoverVisibility(visibility);
    }

    public VideoPlayer2 setTitle(String title) {
        this.title = title;
        titleView.setText(title);
        return this;
    }

    public String getTitle() {
        return title;
    }

    public VideoPlayer2 setShowTitle(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public VideoPlayer2 setTitleVisible(boolean show) {
        return setShowTitle(show);
    }

    public VideoPlayer2 hideTitle(boolean hide) {
        return setShowTitle(!hide);
    }

    public VideoPlayer2 setShowTopBar(boolean show) {
        topBar.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public VideoPlayer2 setTopBarVisible(boolean show) {
        return setShowTopBar(show);
    }

    public VideoPlayer2 setShowBottomBar(boolean show) {
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public VideoPlayer2 setBottomBarVisible(boolean show) {
        return setShowBottomBar(show);
    }

    /**
     * This changes both bars, while setTitleBarVisibility changes only the top one.
     */
    public VideoPlayer2 setControllerVisibility(int visibility) {
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
        return this;
    }

    public VideoPlayer2 setShowFullScreenButton(boolean show) {
        fullScreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public VideoPlayer2 setShowFullScreen(boolean show) {
        return setShowFullScreenButton(show);
    }

    public VideoPlayer2 setFullScreenButtonVisible(boolean show) {
        return setShowFullScreenButton(show);
    }

    public VideoPlayer2 setHideFullScreen(boolean hide) {
        return setShowFullScreenButton(!hide);
    }

    public VideoPlayer2 setShowShareButton(boolean show) {
        shareButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public VideoPlayer2 setShowShare(boolean show) {
        return setShowShareButton(show);
    }

    public VideoPlayer2 setShareButtonVisible(boolean show) {
        return setShowShareButton(show);
    }

    public VideoPlayer2 setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public VideoPlayer2 setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public VideoPlayer2 setKeepScreenOn(boolean keepScreenOn) {
        playerView.setKeepScreenOn(keepScreenOn);
        return this;
    }

    /** Orientation (an ActivityInfo value) taken on going full screen. */
    public VideoPlayer2 setFullScreenOrientation(int orientation) {
        // This takes effect at the next entry into full screen and does not change an orientation
        // already requested.
        fullScreenOrientation = orientation;
        return this;
    }

    public VideoPlayer2 setScreenOrientation(int orientation) {
        return setFullScreenOrientation(orientation);
    }

    public VideoPlayer2 setWidthPercent(float percent) {
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        if (params != null && activity != null) {
            // The width is the screen width times percent, for example 1080 px × 0.5 = 540 px.
            // Height is left unchanged, and nothing happens before playerView has layout params.
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * percent);
            playerView.setLayoutParams(params);
        }
        return this;
    }

    public VideoPlayer2 attachActivity(Activity activity) {
        // Swapping the activity affects later orientation requests, width sizing and cover loads.
        // Views built in the constructor keep their original context.
        this.activity = activity;
        return this;
    }

    public VideoPlayer2 setActivity(Activity activity) {
        return attachActivity(activity);
    }

    public VideoPlayer2 bindActivity(Activity activity) {
        return attachActivity(activity);
    }

    public VideoPlayer2 attach(Activity activity) {
        return attachActivity(activity);
    }

    public VideoPlayer2 attachContext(Activity activity) {
        return attachActivity(activity);
    }

    public VideoPlayer2 setStateListener(VideoStateListener listener) {
        // Each listener slot holds one listener, and the add… aliases replace it rather than add
        // to it.
        stateListener = listener;
        return this;
    }

    public VideoPlayer2 setOnStateListener(VideoStateListener listener) {
        return setStateListener(listener);
    }

    public VideoPlayer2 setVideoStateListener(VideoStateListener listener) {
        return setStateListener(listener);
    }

    public VideoPlayer2 setOnStateChangeListener(VideoStateListener listener) {
        return setStateListener(listener);
    }

    public VideoPlayer2 setFullScreenListener(VideoFullScreenListener listener) {
        fullScreenListener = listener;
        return this;
    }

    public VideoPlayer2 setOnFullScreenListener(VideoFullScreenListener listener) {
        return setFullScreenListener(listener);
    }

    public VideoPlayer2 setShareListener(PlayerPlayListener listener) {
        // This and setPlayListener, setOnPlayListener and addPlayListener all fill the one slot
        // whose onShare the share button calls.
        shareListener = listener;
        return this;
    }

    public VideoPlayer2 setOnShareListener(PlayerPlayListener listener) {
        return setShareListener(listener);
    }

    public VideoPlayer2 setPlayListener(PlayerPlayListener listener) {
        return setShareListener(listener);
    }

    public VideoPlayer2 setOnPlayListener(PlayerPlayListener listener) {
        return setShareListener(listener);
    }

    public VideoPlayer2 setCompleteListener(PlaybackCompleteListener listener) {
        completeListener = listener;
        return this;
    }

    public VideoPlayer2 setStartProgress(int position) {
        return setStartPosition(position);
    }

    /** A small window shows the video without its bars. */
    public VideoPlayer2 setSmallWindow(boolean small) {
        // Hiding the bottom bar also hides the full-screen button inside it.
        setShowTopBar(!small);
        return setShowBottomBar(!small);
    }

    public VideoPlayer2 showTitleBar(boolean show) {
        return setShowTopBar(show);
    }

    public VideoPlayer2 setTitleBarVisibility(int visibility) {
        topBar.setVisibility(visibility);
        return this;
    }

    public VideoPlayer2 setControlsEnabled(boolean enabled) {
        return setControllerVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public VideoPlayer2 setShowControls(boolean show) {
        return setControlsEnabled(show);
    }

    public VideoPlayer2 setFullScreenEnabled(boolean enabled) {
        return setShowFullScreenButton(enabled);
    }

    public VideoPlayer2 setSource(String url) {
        return setVideoUrl(url);
    }

    public VideoPlayer2 showBottomBar(boolean show) {
        return setShowBottomBar(show);
    }

    public VideoPlayer2 setFullscreenHidden(boolean hidden) {
        return setShowFullScreenButton(!hidden);
    }

    public VideoPlayer2 setTopBarHidden(boolean hidden) {
        return setShowTopBar(!hidden);
    }

    public VideoPlayer2 showThumbnail(boolean show) {
        return setShowCover(show);
    }

    public VideoPlayer2 addStateListener(VideoStateListener listener) {
        return setStateListener(listener);
    }

    public VideoPlayer2 addFullScreenListener(VideoFullScreenListener listener) {
        return setFullScreenListener(listener);
    }

    public VideoPlayer2 addPlayListener(PlayerPlayListener listener) {
        return setShareListener(listener);
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public VideoPlayer2 showShareButton(boolean show) {
        return setShowShareButton(show);
    }

    public VideoPlayer2 setControllerVisible(boolean visible) {
        return setControlsEnabled(visible);
    }

    /** The callback loads the cover image into the player's cover view. */
    public VideoPlayer2 setCoverCallback(VideoCoverCallback callback) {
        // The callback runs at once, before this method returns, and must not be null.
        callback.onLoadCover(coverView);
        return this;
    }

    // Settings of controls and modes this player does not have (scaling, gestures, back and menu
    // buttons, stream selector, center control, retries, buffering, player kinds, the dynamic's
    // document): accepted, no effect. The video always fits its view.

    public VideoPlayer2 setScaleType(int type) {
        return this;
    }

    public VideoPlayer2 setScaleMode(int mode) {
        return this;
    }

    public VideoPlayer2 setScreenMode(int mode) {
        return this;
    }

    /**
     * Unlike setFullScreenOrientation, this leaves the orientation used for full screen unchanged.
     */
    public VideoPlayer2 setOrientation(int orientation) {
        return this;
    }

    public VideoPlayer2 setAspectRatio(float ratio) {
        return this;
    }

    /**
     * play always starts playback at once, whatever is passed here.
     */
    public VideoPlayer2 setAutoPlay(boolean autoPlay) {
        return this;
    }

    public VideoPlayer2 setPlayType(int type) {
        return this;
    }

    public VideoPlayer2 setPlayMode(int mode) {
        return this;
    }

    public VideoPlayer2 setPlayerType(int type) {
        return this;
    }

    public VideoPlayer2 setVideoType(int type) {
        return this;
    }

    public VideoPlayer2 setViewType(int type) {
        return this;
    }

    public VideoPlayer2 setLoadingType(int type) {
        return this;
    }

    public VideoPlayer2 setMaxRetry(int count) {
        return this;
    }

    public VideoPlayer2 setBufferSize(int size) {
        return this;
    }

    public VideoPlayer2 setShowBackButton(boolean show) {
        return this;
    }

    public VideoPlayer2 setShowBack(boolean show) {
        return this;
    }

    public VideoPlayer2 setHideBack(boolean hide) {
        return this;
    }

    public VideoPlayer2 setCloseEnabled(boolean enabled) {
        return this;
    }

    public VideoPlayer2 setShowCenterControl(boolean show) {
        return this;
    }

    public VideoPlayer2 setMenuHidden(boolean hidden) {
        return this;
    }

    public VideoPlayer2 hideMenu(boolean hide) {
        return this;
    }

    public VideoPlayer2 setStreamSelectorHidden(boolean hidden) {
        return this;
    }

    public VideoPlayer2 hideSteam(boolean hide) {
        return this;
    }

    public VideoPlayer2 setForbidTouch(boolean forbid) {
        return this;
    }

    public VideoPlayer2 setShowProgress(boolean show) {
        return this;
    }

    public VideoPlayer2 setShowNavIcon(boolean show) {
        return this;
    }

    public VideoPlayer2 setPlayCount(int count) {
        return this;
    }

    public VideoPlayer2 setHideMenu(boolean hide) {
        return this;
    }

    public VideoPlayer2 setFullScreenOnly(boolean only) {
        return this;
    }

    public VideoPlayer2 setBackVisible(boolean visible) {
        return this;
    }

    /**
     * The document is not read, so the title and cover must be set separately.
     */
    public VideoPlayer2 setVideoInfo(DynamicDocumentRespEntity info) {
        return this;
    }

    public VideoPlayer2 setGestureEnabled(boolean enabled) {
        return this;
    }

    public VideoPlayer2 setShowMuteButton(boolean show) {
        return this;
    }

    public VideoPlayer2 setShowDuration(boolean show) {
        return this;
    }

    public VideoPlayer2 setShowCenterPlayButton(boolean show) {
        return this;
    }

    public VideoPlayer2 setShowCenterPlay(boolean show) {
        return this;
    }

    public VideoPlayer2 setShowCenterButton(boolean show) {
        return this;
    }

    public VideoPlayer2 setRotationHidden(boolean hidden) {
        return this;
    }

    public VideoPlayer2 setHideCenterPlayer(boolean hide) {
        return this;
    }

    public VideoPlayer2 setFitScreen(boolean fit) {
        return this;
    }

    public VideoPlayer2 setCacheEnabled(boolean enabled) {
        return this;
    }

    public VideoPlayer2 hideRotation(boolean hide) {
        return this;
    }

    public VideoPlayer2 setVolumeGestureEnabled(boolean enabled) {
        return this;
    }

    /**
     * seekTo still works whatever is passed here.
     */
    public VideoPlayer2 setSeekable(boolean seekable) {
        return this;
    }

    public VideoPlayer2 setProgressEnabled(boolean enabled) {
        return this;
    }

    public VideoPlayer2 setOnlyFullScreen(boolean only) {
        return this;
    }

    public VideoPlayer2 setMode(int mode) {
        return this;
    }

    public VideoPlayer2 setHideRotation(boolean hide) {
        return this;
    }

    public VideoPlayer2 setAutoRotate(boolean autoRotate) {
        return this;
    }

    public VideoPlayer2 setAutoHide(boolean autoHide) {
        return this;
    }

    public VideoPlayer2 setBrightnessGestureEnabled(boolean enabled) {
        return this;
    }

    public VideoPlayer2 setRetainFrame(boolean retain) {
        return this;
    }

    /**
     * Only setMuted silences playback, and it applies at the next prepare.
     */
    public VideoPlayer2 setMuteEnabled(boolean enabled) {
        return this;
    }

    public VideoPlayer2 setHideSteam(boolean hide) {
        return this;
    }

    public VideoPlayer2 setCenterPlayHidden(boolean hidden) {
        return this;
    }

    public VideoPlayer2 setAverageLayout(boolean average) {
        return this;
    }

    public VideoPlayer2 hideCenterPlayer(boolean hide) {
        return this;
    }

    public VideoPlayer2 showAdBeforePlay(boolean show) {
        return this;
    }

    public VideoPlayer2 setBackButtonVisible(boolean visible) {
        return this;
    }

    public VideoPlayer2 hideBack(boolean hide) {
        return this;
    }

    public VideoPlayer2 showPlayerBackground(boolean show) {
        return this;
    }

    public VideoPlayer2 setTouchForbidden(boolean forbidden) {
        return this;
    }

    public VideoPlayer2 setMenuButtonVisible(boolean visible) {
        return this;
    }

    public VideoPlayer2 setBufferLevel(int level) {
        return this;
    }

    public VideoPlayer2 setAutoHideControls(boolean autoHide) {
        return this;
    }

    public VideoPlayer2 showDownloadButton(boolean show) {
        return this;
    }

    public VideoPlayer2 showExitButton(boolean show) {
        return this;
    }

    public VideoPlayer2 setLandscape(boolean landscape) {
        return this;
    }

    public VideoPlayer2 setLoadingEnabled(boolean enabled) {
        return this;
    }

    public VideoPlayer2 setMirrored(boolean mirrored) {
        return this;
    }

    /**
     * Taps on the video still pause and resume, whatever is passed here.
     */
    public VideoPlayer2 setTouchEnabled(boolean enabled) {
        return this;
    }
}
