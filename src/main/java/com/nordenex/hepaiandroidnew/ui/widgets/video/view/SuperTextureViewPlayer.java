/*
 * A FrameLayout that stacks a texture-based video surface with a cover image, loading spinner,
 * play button, logo and a slide-in control bar, and keeps their visibility in step with playback.
 * Callers load media through playUrl or playUrlWithProgress, which set the path and hand off to
 * startPlayback. The surface's start, pause, prepared, buffering and completion listeners then
 * switch the overlays. One Handler, created on the constructing thread's looper, carries two kinds
 * of message: a once-per-second progress tick posted from a Timer thread, and a delayed hide of
 * the control bar.
 */
package com.nordenex.hepaiandroidnew.ui.widgets.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.widgets.video.mediaplayer.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BitmapUtils;
import unnamed.BlurHelper;
import unnamed.BlurParams;

public class SuperTextureViewPlayer extends FrameLayout {

    private Context context;
    private SuperTextureView textureView;
    private MediaController mediaController;
    private View progressBar;
    private View playButton;
    private ImageView coversImageView;
    private ImageView logoImageView;
    private RelativeLayout innerContainer;

    private VideoPlayCallback playCallback;
    private String videoUrl;

    // 控制条自动隐藏
    private final int hideControllerMessage = 10;

    // 进度变化
    private final int progressMessage = 11;
    /**
     * Mirrors the value last passed to setPageType; the controller keeps its own copy.
     */
    private MediaController.PageType pageType = MediaController.PageType.SHRINK;

    // 视频宽高比, width / height
    private float ratio = 0.0f;
    /**
     * Read only in onMeasure, where a value below 1 with a full width fraction makes the cover
     * background transparent instead of light grey.
     */
    private float scale;
    // 宽度相对测量宽度的比例
    private float widthPercent = 1.0f;

    // 控制条是否自动隐藏
    private boolean autoHideController = true;

    public SuperTextureViewPlayer(Context context) {
        this(context, null);
    }

    public SuperTextureViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextureViewPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero ratio, the default until setRatio is called, leaves the parent's measurement
        // untouched. Example: measured width 1080, widthPercent 1.0 and ratio 16/9 give 1080 by
        // 607, because the height is truncated to int.
        if (ratio != 0) {
            int measureWidth = getMeasuredWidth();
            int measureHeight = getMeasuredHeight();
            // 宽度铺满, 高度等比缩放
            int targetWidth = (int) (measureWidth * widthPercent);
            int targetHeight = (int) (targetWidth / ratio);
            setMeasuredDimension(targetWidth, targetHeight);
            // This is an exact float comparison, so the transparent branch needs widthPercent to
            // be exactly 1.
            if (widthPercent == 1 && scale < 1) {
                coversImageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            } else {
                coversImageView.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Copies this view's current size onto the inflated container on every draw, so the inner
        // layout follows the ratio-driven size chosen in onMeasure.
        if (innerContainer != null) {
            ViewGroup.LayoutParams layoutParams = innerContainer.getLayoutParams();
            layoutParams.width = getWidth();
            layoutParams.height = getHeight();
            innerContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置宽高比和缩放比例
     *
     * @param ratio        width / height
     * @param scale        小于1且宽度比例为1时封面背景透明
     */
    public void setRatio(float ratio, float scale) {
        // The new values are read on the next measure pass; this method does not request one
        // itself.
        this.scale = scale;
        this.ratio = ratio;
    }

    public void setWidthpercent(float percent) {
        widthPercent = percent;
    }

    private void init(Context context) {
        this.context = context;
        // Clears any children before inflating the player layout and attaching it full size, so
        // every findViewById below searches that one tree.
        removeAllViews();
        View view = View.inflate(context, R.layout.layout_super_texture_player, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        innerContainer = (RelativeLayout) findViewById(R.id.video_inner_container);
        textureView = (SuperTextureView) findViewById(R.id.videoSuperTextureView);
        mediaController = (MediaController) findViewById(R.id.mediaController);
        progressBar = findViewById(R.id.progressbar);
        playButton = findViewById(R.id.ivPlayBtn);
        coversImageView = (ImageView) findViewById(R.id.ivCovers);
        logoImageView = (ImageView) findViewById(R.id.imv_video_logo);
        // The logo and the control bar start hidden; buffering, completion and taps bring them up
        // later.
        logoImageView.setVisibility(GONE);

        mediaController.setMediaControl(mediaControlListener);
        mediaController.setVisibility(GONE);

        setBackgroundColor(Color.parseColor("#000000"));

        // A tap on the video both toggles the control bar and flips between playing and paused.
        textureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleController();
                if (textureView.isPlaying()) {
                    pauseVideo(true);
                } else {
                    play();
                }
            }
        });

        playButton.setOnClickListener(playClickListener);
        textureView.setOnPauseListener(pauseListener);
        textureView.setOnStartListener(startListener);
        textureView.setOnPreparedListener(preparedListener);
        textureView.setOnCompletionListener(completionListener);
        textureView.setOnBufferingListener(bufferingListener);
    }

    /**
     * Does nothing unless the cover holds a drawable and it converts to a bitmap. The blur uses
     * radius 12, scale 3 and a translucent black tint. The result replaces the cover image, so a
     * later call blurs an already blurred image.
     */
    private void showBlurredCover() {
        if (coversImageView.getDrawable() != null) {

            Drawable drawable = coversImageView.getDrawable();

            BlurParams params = new BlurParams();
            params.radius = 12;
            params.scale = 3;
            params.color = Color.argb(33, 0, 0, 0);
            params.width = drawable.getIntrinsicWidth();
            params.height = drawable.getIntrinsicHeight();

            Bitmap bitmap = BitmapUtils.toBitmap(drawable);
            if (bitmap != null) {
                Bitmap blurBitmap = BlurHelper.blur(context, bitmap, params);
                // The source bitmap is recycled once the blurred copy exists and must not be drawn
                // again.
                bitmap.recycle();

                coversImageView.setImageBitmap(blurBitmap);
                logoImageView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * After toggling playback, the caller is told when no URL is loaded. This happens after reset
     * or completion, which both set videoUrl to an empty string.
     */
    private OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivPlayBtn) {
                if (textureView.isPlaying()) {
                    pauseVideo(true);
                } else {
                    play();
                }

                if (TextUtils.isEmpty(videoUrl) && playCallback != null) {
                    playCallback.onPlayWithoutUrl();
                }
            }
        }
    };

    /**
     * Handles both messages on the looper thread. Progress ticks refresh the time and then the
     * bar; a hide message only acts when the bar is visible.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == progressMessage) {
                updateProgress();

                updateProgressWithDownload();
            } else if (msg.what == hideControllerMessage) {
                if (mediaController.getVisibility() == View.VISIBLE) {
                    toggleController();
                }
            }

            return false;
        }
    });

    private MediaController.MediaControlListener mediaControlListener = new MediaController.MediaControlListener() {
        @Override
        public void onMediaShow() {
            showController();
        }

        @Override
        public void onPlayToggle() {
            if (textureView.isPlaying()) {
                pauseVideo(true);
            } else {
                play();
            }
        }

        @Override
        public void onBackClick() {
            if (playCallback != null) {
                playCallback.onPlayStateToggle();
            }
        }

        @Override
        public void onProgressChanged(MediaController.ProgressState state, int progress) {
            // START cancels any pending auto-hide so the bar stays up while the user drags. STOP
            // schedules the hide again. Any other state seeks to the given percentage of the
            // duration: duration 200000 and progress 25 seek to 50000.
            if (state.equals(MediaController.ProgressState.START)) {
                handler.removeMessages(hideControllerMessage);
            } else if (state.equals(MediaController.ProgressState.STOP)) {
                scheduleHideController();
            } else {
                int total = textureView.getDuration();
                int position = total * progress / 100;
                textureView.seekTo(position);
                updateProgress();
            }
        }
    };

    public void setVideoPlayCallback(VideoPlayCallback callback) {
        playCallback = callback;
    }

    /**
     * Forwards to the controller and also keeps the value locally.
     */
    public void setPageType(MediaController.PageType pageType) {
        mediaController.setPageType(pageType);
        this.pageType = pageType;
    }

    public void hideController() {
        mediaController.hide();
    }

    /**
     * resetController cancels any pending hide and shows or hides the bar to match the flag. The
     * play button follows the same flag, and the spinner is always hidden.
     */
    public void pauseVideo(boolean showPlayBtn) {
        resetController(showPlayBtn);

        textureView.pause();
        mediaController.setPlayState(MediaController.PlayState.PAUSE);

        progressBar.setVisibility(GONE);
        playButton.setVisibility(showPlayBtn ? VISIBLE : GONE);
    }

    /**
     * Only starts the surface and flips the controller icon; overlays change when the surface's
     * start listener fires.
     */
    public void play() {
        textureView.start();
        mediaController.setPlayState(MediaController.PlayState.PLAY);
    }

    /**
     * Stops the timer first so no late tick refreshes progress after playback stops.
     * pauseVideo(false) hides the bar and the play button, then the button is shown again here
     * with the cover. Clearing videoUrl makes the next play-button tap reach onPlayWithoutUrl.
     */
    public void reset() {
        stopProgressTimer();
        setLoading(false);
        pauseVideo(false);
        textureView.stopPlayback();
        textureView.setVisibility(GONE);
        videoUrl = "";
        playButton.setVisibility(VISIBLE);
        coversImageView.setVisibility(VISIBLE);

        mediaController.setProgress(0, 0);
        mediaController.setTime(0, 0);

        textureView.seekTo(0);
    }

    /**
     * Gets auto hide controller.
     *
     * @return (auto hide controller)是否自动隐藏控制条
     */
    public boolean isAutoHideController() {
        return autoHideController;
    }

    /**
     * Sets auto hide controller.
     *
     * @param autoHideController (auto hide controller)是否自动隐藏控制条
     */
    public void setAutoHideController(boolean autoHideController) {
        this.autoHideController = autoHideController;
    }

    /**
     * Play url.
     *
     * @param url (url)视频连接
     */
    public void playUrl(String url) {
        playUrl(url, 0);
    }

    /**
     * Play url.
     *
     * @param url      (url) 视频连接
     * @param position 开播位置
     */
    public void playUrl(String url, int position) {
        playUrl(url, position, true);
    }

    /**
     * Play url.
     *
     * @param url      (url)  视频连接
     * @param position 开播位置
     * @param autoPlay 是否自动播放
     */
    public void playUrl(String url, int position, boolean autoPlay) {
        // The spinner follows autoPlay even when the URL is empty. In that case nothing else
        // changes and a true autoPlay leaves the spinner showing.
        setLoading(autoPlay);
        if (!TextUtils.isEmpty(url)) {
            videoUrl = url;

            textureView.setVideoPath(videoUrl);

            textureView.setVisibility(VISIBLE);

            startPlayback(position, autoPlay);
        }
    }

    /**
     * Play url with position.
     *
     * @param url      (url)视频连接
     * @param position (position)开播位置
     * @param duration (duration)时长
     * @param autoPlay (autoPlay) 是否自动播放
     * @param isVod    是否显示加载进度
     */
    public void playUrlWithProgress(String url, int position, int duration, boolean autoPlay, boolean isVod) {
        // isVod, not autoPlay, decides whether the spinner shows.
        setLoading(isVod);
        if (!TextUtils.isEmpty(url)) {
            mediaController.setTime(position, duration);

            // Gives the starting bar position as a percentage. For example, position 30000 of
            // duration 120000 gives 25; a zero duration gives 0 instead of dividing by zero.
            int playPercent = duration == 0 ? 0 : position * 100 / duration;
            mediaController.setProgress(playPercent, textureView.getDownPercentage());
            videoUrl = url;

            textureView.setVideoPath(videoUrl);

            textureView.setVisibility(VISIBLE);
            startPlayback(position, autoPlay);
        }
    }

    /**
     * Playback is started before the seek, and a position of 0 or less skips the seek entirely.
     */
    private void startPlayback(int position, boolean autoPlay) {
        if (autoPlay) {
            textureView.start();
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
        }

        if (position > 0) {
            textureView.seekTo(position);
        }

        // The controller is set to PLAY only when autoPlay is true, otherwise to PAUSE.
        mediaController.setPlayState(autoPlay ? MediaController.PlayState.PLAY : MediaController.PlayState.PAUSE);
    }

    private void updateProgress() {
        int total = textureView.getDuration();
        int current = textureView.getCurrentPosition();
        mediaController.setTime(current, total);
    }

    private void updateProgressWithDownload() {
        int total = textureView.getDuration();
        int current = textureView.getCurrentPosition();
        int downPercentage = textureView.getDownPercentage();
        // Integer percentage of the elapsed time, for example 45000 of 180000 gives 25; a zero
        // total yields 0.
        int percent = total == 0 ? 0 : current * 100 / total;
        mediaController.setProgress(percent, downPercentage);
    }

    /**
     * These getters fall back to 0 or false when the surface reference is null.
     */
    public int getCurrentPosition() {
        return textureView != null ? textureView.getCurrentPosition() : 0;
    }

    public int getTotalPosition() {
        return textureView != null ? textureView.getDuration() : 0;
    }

    public boolean isPlaying() {
        return textureView != null ? textureView.isPlaying() : false;
    }

    private void setLoading(Boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    public ImageView getCoversImageView() {
        return coversImageView;
    }

    /**
     * Once the media is ready, the spinner, cover and logo are cleared so the video frame shows.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            setLoading(false);
            coversImageView.setVisibility(GONE);
            logoImageView.setVisibility(GONE);
        }
    };
    /**
     * Shows the bar through resetController(true), then hides it again below, leaving only the
     * play button and the blurred cover with the logo. videoUrl is cleared, so the next
     * play-button tap reports onPlayWithoutUrl.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            stopProgressTimer();
            resetController(true);
            setLoading(false);
            videoUrl = "";
            mediaController.setCompleted(textureView.getDuration());
            if (playCallback != null) playCallback.onCompletion();

            mediaController.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);
            coversImageView.setVisibility(View.VISIBLE);
            showBlurredCover();
        }
    };
    /**
     * The null check keeps resuming after a pause from starting a second timer. The timer is
     * stopped only by completion or reset. Every start also schedules the bar to auto-hide.
     */
    private MediaPlayer.OnStartListener startListener = new MediaPlayer.OnStartListener() {
        @Override
        public void onStart() {
            playButton.setVisibility(GONE);
            coversImageView.setVisibility(GONE);
            if (progressTimer == null) {
                startProgressTimer();
            }
            scheduleHideController();
        }
    };
    /**
     * Hides the cover and logo so the paused frame stays visible behind the play button.
     */
    private MediaPlayer.OnPauseListener pauseListener = new MediaPlayer.OnPauseListener() {
        @Override
        public void onPause() {
            playButton.setVisibility(VISIBLE);
            coversImageView.setVisibility(GONE);
            logoImageView.setVisibility(GONE);
        }
    };
    /**
     * Each buffering update brings back the cover and logo and hides the bar. The spinner stays up
     * until the update reports 100.
     */
    private MediaPlayer.OnBufferingListener bufferingListener = new MediaPlayer.OnBufferingListener() {
        @Override
        public void onBuffering(int bufferPercent) {
            coversImageView.setVisibility(VISIBLE);
            logoImageView.setVisibility(VISIBLE);
            mediaController.setVisibility(GONE);
            if (bufferPercent == 100) {
                setLoading(false);
            } else {
                setLoading(true);
            }
        }
    };

    /**
     * Hiding plays the exit animation and sets GONE only when it ends, so the bar stays VISIBLE
     * while it animates. Showing clears any running animation before the enter animation and
     * schedules the auto-hide.
     */
    private void toggleController() {
        if (mediaController.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_exit_from_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mediaController.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mediaController.startAnimation(animation);
        } else {
            mediaController.setVisibility(View.VISIBLE);
            mediaController.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_enter_from_bottom);
            mediaController.startAnimation(animation);
            scheduleHideController();
        }
    }

    /**
     * Cancels the pending hide without scheduling another, so the bar stays until a later action
     * hides it.
     */
    private void showController() {
        handler.removeMessages(hideControllerMessage);
        mediaController.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the earlier message first keeps at most one hide pending. The bar hides 3000 after
     * the last call, and nothing is scheduled when auto-hide is off.
     */
    private void scheduleHideController() {
        if (isAutoHideController()) {
            handler.removeMessages(hideControllerMessage);
            handler.sendEmptyMessageDelayed(hideControllerMessage, 3000);
        }
    }

    private void resetController(boolean show) {
        handler.removeMessages(hideControllerMessage);
        mediaController.clearAnimation();
        mediaController.setVisibility(show ? VISIBLE : GONE);
    }

    private Timer progressTimer;

    /**
     * The task runs on the Timer's own thread, first immediately and then every 1000. It only
     * posts a message, so all view updates happen in the handler.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(progressMessage);
            }
        }, 0, 1000);
    }

    /**
     * Nulling the field lets the next onStart create a fresh timer, because a cancelled Timer
     * cannot schedule again.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Writes straight into the existing layout params, which must already be set, for example by
     * adding the view to a parent. No new layout is requested here.
     */
    public void setSize(int width, int height) {
        getLayoutParams().height = height;
        getLayoutParams().width = width;
    }

    /**
     * Lets the host react to the back control, to playback completion and to play-button taps made
     * while no URL is loaded.
     */
    public interface VideoPlayCallback {
        /**
         * 切换播放方式
         */
        void onPlayStateToggle();

        /**
         * 播放完成
         */
        void onCompletion();

        /**
         * url为空时点击了播放按钮
         */
        void onPlayWithoutUrl();
    }
}
