/*
 * Combines a VideoView, a MediaController overlay, a loading view and a close button into one
 * player view inflated from layout_video_player. Playback enters through playUrl or playEntity and
 * goes through startVideo and startPlaying, which show the loading view, set the source, start the
 * video, seek if needed and start a one-second Timer. Timer ticks and the four-second auto-hide
 * both arrive as Handler messages, which VideoPlayerHandlerCallback routes back to updateProgress,
 * updateBufferProgress or toggleController. The controller reports taps and seeks through
 * mediaControlListener, and close, back and completion reach the host through VideoPlayerCallback,
 * which must be set before those events fire.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.VideoUrlEntity;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer extends RelativeLayout
{
    private VideoView videoView;
    private View progressBar;
    /**
     * Package-private so that VideoPlayerAnimationListener can set it GONE when the exit animation
     * ends.
     */
    MediaController controller;
    private View closeButton;
    private Context context;
    /**
     * Message codes for auto-hide (10) and progress refresh (11); VideoPlayerHandlerCallback
     * checks the same literal values, so both places must change together.
     */
    private final int hideMessageWhat = 10;
    private final int progressMessageWhat = 11;
    /**
     * touchListener reads this, and only EXPAND makes it consume touches on the video.
     */
    private MediaController.PageType pageType = MediaController.PageType.SHRINK;
    private VideoUrlEntity videoUrlEntity;
    private boolean autoHideController = true;
    /**
     * Non-null only while ticks run; the null checks in startPlaying and resumePlayback depend on
     * stopProgressTimer resetting it, which keeps a second timer from stacking.
     */
    private Timer progressTimer;

    /**
     * Created without a Looper argument, so messages run on the thread that builds the view, and
     * Timer ticks from a background thread can update views.
     */
    private Handler handler = new Handler(new VideoPlayerHandlerCallback(this));
    private VideoPlayerCallback videoPlayCallback;

    public static interface VideoPlayerCallback {
        void onCloseClicked();

        void onBackClicked();
        /**
         * 播放完成后的处理
         */
        void onPlaybackCompleted();
    }

    public void setVideoPlayCallback(VideoPlayerCallback videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }

    public void raiseOverlay() {
        videoView.setZOrderMediaOverlay(true);
    }
    public VideoView getSuperVideoView() {
        return videoView;
    }

    /**
     * The type is also stored locally because touchListener reads it.
     */
    public void setPageType(MediaController.PageType pageType) {
        controller.setPageType(pageType);
        this.pageType = pageType;
    }

    public void hideController() {
        controller.hideController();
    }

    /**
     * A bare URL is wrapped with selected false, so startVideo parses it as a URI; the controller
     * is reset, and playback starts from position 0.
     */
    public void playUrl(String url) {
        VideoUrlEntity entity = new VideoUrlEntity();
        entity.setSelected(false);
        entity.setUrl(url);
        videoUrlEntity = entity;
        controller.reset();

        startVideo(entity, 0);
    }

    /**
     * Plays the given entity from the start.
     */
    public void playEntity(VideoUrlEntity videoUrlEntity) {
        playEntity(videoUrlEntity, 0);
    }

    /**
     * Plays the given entity from the given position.
     */
    public void playEntity(VideoUrlEntity videoUrlEntity, int position) {
        // A null entity only shows a toast, and the previous entity and playback stay as they
        // were.
        if(videoUrlEntity == null) {
            Toast.makeText(context, "未设置视频播放地址", Toast.LENGTH_SHORT).show();
            return;
        }

        this.videoUrlEntity = videoUrlEntity;

        startVideo(videoUrlEntity, position);
    }

    /**
     * The progress timer keeps running while paused, so the controller still receives the position
     * each second.
     */
    public void pausePlayback(boolean showController) {
        videoView.pause();
        controller.setPlayState(MediaController.PlayState.PAUSE);
        setControllerVisible(showController);
    }

    public void resumePlayback() {
        videoView.start();
        controller.setPlayState(MediaController.PlayState.PLAY);
        scheduleAutoHide();
        // The timer is null only after stopPlayback or completion, so ticks restart only in those
        // cases.
        if(progressTimer == null) {
            startProgressTimer();
        }
    }

    /**
     * Stops ticks first and leaves the controller visible in the pause state; the VideoView stays
     * hidden until the next startVideo shows it again.
     */
    public void stopPlayback() {
        controller.setPlayState(MediaController.PlayState.PAUSE);
        setControllerVisible(true);
        stopProgressTimer();
        videoView.pause();
        videoView.stopPlayback();
        videoView.setVisibility(GONE);
    }

    public boolean isAutoHideController() {
        return autoHideController;
    }

    public void setAutoHideController(boolean autoHideController) {
        this.autoHideController = autoHideController;
    }

    public VideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Child views are looked up right after inflation, and every other method assumes these four
     * fields are non-null. The close button starts invisible, and the loading view starts with a
     * black background.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_video_player, this);
        videoView = (VideoView) findViewById(R.id.video_view);
        controller = (MediaController) findViewById(R.id.controller);
        progressBar =  findViewById(R.id.progressbar);
        closeButton = findViewById(R.id.video_close_view);

        controller.setMediaControl(mediaControlListener);
        videoView.setOnTouchListener(touchListener);
        setCloseButton(false);
        setLoadingBackground(false);

        closeButton.setOnClickListener(closeClickListener);
        progressBar.setOnClickListener(closeClickListener);
    }

    public void setCloseButton(boolean visible) {
        closeButton.setVisibility(visible?VISIBLE:INVISIBLE);
    }


    /**
     * The close button and the loading view share this listener, but only a click on
     * video_close_view reaches onCloseClicked; a click on the loading view does nothing.
     */
    private OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.video_close_view) {
                videoPlayCallback.onCloseClicked();
            }
        }
    };

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_DOWN toggles, so one tap toggles once; returning true in EXPAND consumes
            // the rest of the gesture.
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                toggleController();
            }
            return pageType == MediaController.PageType.EXPAND;
        }
    };

    /**
     * Reads the position before stopPlayback releases the player, then restarts the current entity
     * from that point through startVideo.
     */
    private void reload() {
        int pos = videoView.getCurrentPosition();
        videoView.stopPlayback();


        startVideo(videoUrlEntity, pos);

    }


    private void startVideo(VideoUrlEntity videoUrlEntity, int position) {
        // The background is black when starting from 0 and transparent when starting from a later
        // position; in both cases the loading view stays until onInfo hides it.
        setLoadingBackground(position > 0);
        setCloseButton(true);
        String videoUrl = videoUrlEntity.getUrl();
        // An empty URL returns here with the loading view already shown and the previous source
        // left in place.
        if (TextUtils.isEmpty(videoUrl)) {
            Log.e("TAG","videoUrl should not be null");
            return;
        }

        videoView.setOnPreparedListener(preparedListener);

        // When selected is true the string is passed as a file path; when false it is parsed as a
        // URI, which is always the case for playUrl.
        if(videoUrlEntity.isSelected()) {
            videoView.setVideoPath(videoUrl);
        } else {
            Uri uri = Uri.parse(videoUrl);
            videoView.setVideoURI(uri);
        }
        videoView.setVisibility(VISIBLE);
        startPlaying(position);
    }

    private void startPlaying(int progress) {
        if(progressTimer == null) {
            startProgressTimer();
        }

        scheduleAutoHide();
        videoView.setOnCompletionListener(completionListener);
        videoView.start();
        // start() comes before seekTo, and VideoView applies the seek once the player is prepared;
        // a position of 0 skips the seek.
        if(progress > 0) {
            videoView.seekTo(progress);
        }
        controller.setPlayState(MediaController.PlayState.PLAY);
    }

    /**
     * 设置播放进度条
     * 这里注意单位为毫秒
     */

    final void updateProgress(){
        int duration = videoView.getDuration();
        int currentPosition = videoView.getCurrentPosition();
        controller.setPlayProgressTime(currentPosition, duration);
    }

    final void updateBufferProgress() {
        int duration = videoView.getDuration();
        int currentPosition = videoView.getCurrentPosition();
        int bufferProgress = videoView.getBufferPercentage();

        // Converts milliseconds to a percent for the bar, e.g. 30000 of 120000 gives 25;
        // getBufferPercentage already returns a value from 0 to 100.
        int position = currentPosition * 100 / duration;
        controller.setProgressBar(position, bufferProgress);
    }

    /**
     * The loading view is always made visible here, and the flag only selects its background.
     */
    private void setLoadingBackground(Boolean isTransparent) {
        progressBar.setVisibility(View.VISIBLE);
        if(!isTransparent) {
            progressBar.setBackgroundResource(android.R.color.black);
        } else {
            progressBar.setBackgroundResource(android.R.color.transparent);
        }
    }


    //<-- controller toggle
    final void toggleController() {
        // Hiding plays the exit animation, and VideoPlayerAnimationListener sets GONE when it
        // ends, so the controller stays visible while it slides out. Showing sets VISIBLE, clears
        // any running animation and restarts the auto-hide. The auto-hide message calls this same
        // method.
        if(controller.getVisibility() == View.VISIBLE) {

            //hide controller
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_exit_from_bottom);
            animation.setAnimationListener(new VideoPlayerAnimationListener(this));
            controller.startAnimation(animation);
        } else {
            controller.setVisibility(View.VISIBLE);
            controller.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_enter_from_bottom);
            controller.startAnimation(animation);
            scheduleAutoHide();
        }
    }

    /**
     * Drops the pending auto-hide, so the controller stays visible until the next toggle or
     * schedule.
     */
    private void showController() {
        handler.removeMessages(hideMessageWhat);
        controller.setVisibility(View.VISIBLE);
    }

    private void scheduleAutoHide() {
        // With auto-hide off nothing is queued; otherwise the pending hide is replaced, e.g. a tap
        // 3 s after start moves the hide to 4 s after the tap.
        if(isAutoHideController()) {
            handler.removeMessages(hideMessageWhat);
            handler.sendEmptyMessageDelayed(hideMessageWhat, 4000);
        }
    }

    /**
     * 取消自动隐藏消息并设置控制器的显示状态
     * @param visible 是否显示
     */
    private void setControllerVisible(boolean visible) {
        // Dropping the pending hide and any running animation makes the given visibility hold
        // until the next toggle.
        handler.removeMessages(hideMessageWhat);
        controller.clearAnimation();
        controller.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    //-->

    private void startProgressTimer() {
        progressTimer = new Timer();
        // The first tick fires at once and later ones every 1000 ms on the Timer thread; each tick
        // only posts a message, so views update on the handler's thread.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(progressMessageWhat);
            }
        }, 0, 1000);
    }

    private void stopProgressTimer() {
        // Does nothing when no timer is running; clearing the field allows startPlaying or
        // resumePlayback to create a new one.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private MediaController.OnStickerScrollListener mediaControlListener = new MediaController.OnStickerScrollListener() {
        @Override
        public void onShowController() {
            showController();
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onBrightnessChanged(int brightness) {

        }

        @Override
        public void onPlayToggle() {
            // Decides from the VideoView's own playing state; a pause from here keeps the
            // controller shown.
            if(videoView.isPlaying()) {
                pausePlayback(true);
            } else {
                resumePlayback();
            }
        }

        @Override
        public void onBack() {
            videoPlayCallback.onBackClicked();
        }

        @Override
        public void onProgressChanged(MediaController.ProgressState state, int progress) {

            // START keeps the controller up during a drag, and STOP restarts the auto-hide. Any
            // other state seeks to progress as a percent of the duration, e.g. 25 of 200000 ms
            // gives 50000 ms, and updates the time display at once.
            if(state.equals(MediaController.ProgressState.START)) {
                handler.removeMessages(hideMessageWhat);
            } else if(state.equals(MediaController.ProgressState.STOP)){
                scheduleAutoHide();
            } else {
                int total = videoView.getDuration();
                int milis = total * progress / 100;
                videoView.seekTo(milis);
                updateProgress();
            }
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {

            // The info listener is attached in onPrepared because that is where this MediaPlayer
            // instance is passed in.
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // MEDIA_INFO_VIDEO_TRACK_LAGGING or code 3 hides the loading view and shows
                    // the close button; the return value marks only those two codes as handled.
                    if(what==MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING ||
                            what == 3) {
                        //开始播放
                        progressBar.setVisibility(View.GONE);
                        setCloseButton(true);
                    }
                    return what==MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING || what == 3;
                }
            });
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Stops ticks, shows the controller and passes the full duration so it displays the
            // end, then notifies the host through its callback.
            stopProgressTimer();
            setControllerVisible(true);
            controller.playFinish(videoView.getDuration());
            videoPlayCallback.onPlaybackCompleted();
            Toast.makeText(context, "视频播放完成", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Non-static inner class with empty methods, so a subclass overrides only what it needs but
     * must have an enclosing VideoPlayer.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
