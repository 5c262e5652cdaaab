/*
 * Plays back a recorded live room through a KSYMediaPlayer drawn onto a SurfaceView, with a
 * blurred cover image behind it and a fragment overlay showing progress. initListeners takes the
 * room from the intent, or loads it by id, and bindRoom then sets the video URL, shows
 * LiveReplayFragment and starts the player. Playback runs asynchronously: prepareAsync leads to
 * preparedListener, which starts the video, and the first rendered frame starts a one-second
 * progress loop through progressHandler. On completion LiveEndFragment replaces the overlay and
 * replay() brings the replay fragment back. Listed player errors restart the source, and pause,
 * resume and destroy follow the activity lifecycle.
 */
package com.obrania.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveRoomEntity;

import java.io.IOException;

import unnamed.BlurTransformation;
import unnamed.FloatPlayer;
import unnamed.ImageLoader3;
import unnamed.ImageTransformation;
import unnamed.ImageUrlBuilder;
import unnamed.LiveEndFragment;
import unnamed.LivePlayFragment;
import unnamed.LiveReplayFragment;
import unnamed.LoadingDialog2;
import unnamed.Logger2;
import unnamed.RecordApi;
import unnamed.RecordRequester;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.StickerResponse;

public class LiveReplayActivity extends BaseActivity implements View.OnClickListener{

    private SurfaceView surfaceView;
    private ImageView blurBackground;

    private RelativeLayout bgLayout;

    private KSYMediaPlayer player;
    /**
     * Kept so retryPlayback can reattach the latest surface; surfaceChanged overwrites it whenever
     * the surface changes.
     */
    private SurfaceHolder surfaceHolder = null;

    private ImageView playImage;
    private RelativeLayout playLayout;

    /**
     * Set by bindRoom from the room's record URL, then read by startPlayer, the 40020 reload and
     * retryPlayback.
     */
    private String videoUrl;
    private LiveRoomEntity roomEntity;
    boolean isStarted = false;
    /**
     * Shared by showReplayFragment and initSystemBar; each begins and commits its own transaction
     * before storing it here.
     */
    private FragmentTransaction transaction;
    /**
     * Receives the progress ticks; it stays null until showReplayFragment runs, and updateProgress
     * skips it while null.
     */
    private LiveReplayFragment replayFragment;
    private int videoWidth = 0;
    private int videoHeight = 0;
    public static final int MSG_UPDATE_PROGRESS = 0;
    /**
     * Each MSG_UPDATE_PROGRESS calls updateProgress(0), which posts the next message one second
     * later, so this forms a repeating loop until onDestroy clears the queue.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    updateProgress(0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_replay);
    }

    @Override
    public void initView() {
        RelativeLayout root = (RelativeLayout) findViewById(R.id.parent_rl);
        // The layout draws under the status bar, so the surface and the background below are
        // padded by the status bar height to keep them beneath it.
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        surfaceView = (SurfaceView) findViewById(R.id.player_surface);
        surfaceView.setPadding(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        blurBackground = (ImageView) findViewById(R.id.img_blur_bg);
        bgLayout = (RelativeLayout) findViewById(R.id.bg_rl);
        bgLayout.setPadding(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        playImage = (ImageView) findViewById(R.id.live_play_img);
        playLayout = (RelativeLayout) findViewById(R.id.live_play_rl);
        playLayout.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();
        roomEntity = intent.getParcelableExtra("extra:live_room_entity");
        // Without a parcelled room, the id extra drives an async load that binds the room on
        // success. Integer.valueOf needs the extra to be a decimal integer string and throws
        // NumberFormatException otherwise.
        if (roomEntity == null) {
            String id = intent.getStringExtra("extra:live_room_id");
            loadRoomById(id);
            fetchRoomInfo(Integer.valueOf(id));
        } else {
            bindRoom(roomEntity);
            fetchRoomInfo(roomEntity.getRecordId());
        }

        // The floating player singleton is closed so it doesn't play next to this screen.
        FloatPlayer.getInstance().close();
    }

    /**
     * Sends a record request for the id; both callbacks only return false, so nothing on this
     * screen changes from the response.
     */
    private void fetchRoomInfo(int id) {
        RecordRequester requester = new RecordRequester(new ResponseCallback<StickerResponse>(StickerResponse.class) {
            @Override
            public boolean onSuccess(StickerResponse stickerResponse) {
                return false;
            }

            @Override
            public boolean onFailure(int status) {
                return false;
            }
        });
        requester.requestRecord(id);
    }

    /**
     * 当房间信息获取到之后，进行对相应信息的绑定
     */
    private void bindRoom(LiveRoomEntity room) {
        // A null room leaves videoUrl unset and creates no player.
        if (room != null) {
            videoUrl = room.getRecordUrl();
            // The isFinishing checks cover a room that arrives from loadRoomById after the
            // activity has begun to finish; the cover fades in over 500 ms with a blur of 10.
            if (!isFinishing()) {
                ImageLoader3.with(this)
                        .load(ImageUrlBuilder.build(room.getCoverPath()))
                        .crossFade(500).centerCrop()
                        .bitmapTransform(new ImageTransformation[]{new BlurTransformation(this, 10)})
                        .into(blurBackground);
            }
            if (!isFinishing()) {
                // The fragment is created before the player so that replayFragment exists once
                // rendering starts and the progress ticks begin.
                showReplayFragment();
                startPlayer();
            }
        }
    }

    private RecordApi roomRequest;
    private LoadingDialog2 roomLoadingDialog;
    private void loadRoomById(String id) {
        // The request object is built once and reused; both callbacks dismiss the loading dialog,
        // and success stores the room and binds it.
        if (roomRequest == null) {
            roomRequest = new RecordApi(new ResponseCallback<LiveRoomEntity>(LiveRoomEntity.class) {
                @Override
                public boolean onSuccess(LiveRoomEntity liveRoomEntity) {
                    dismissRoomLoading();
                    roomEntity = liveRoomEntity;
                    bindRoom(roomEntity);
                    return false;
                }

                @Override
                public boolean onFailure(int i) {
                    dismissRoomLoading();
                    return false;
                }
            });
        }

        // An empty or null id sends no request and shows no dialog.
        if (!TextUtils.isEmpty(id)) {
            roomRequest.fetchRecord(id);
            showRoomLoading();
        }
    }


    private void dismissRoomLoading() {
        if (roomLoadingDialog != null) {
            roomLoadingDialog.dismiss();
        }
    }

    private void showRoomLoading() {
        // The dialog is built lazily on first use and then reused.
        if (roomLoadingDialog == null) {
            roomLoadingDialog = new LoadingDialog2(this);
        }
        roomLoadingDialog.show();
    }

    private void showReplayFragment() {
        // replace keeps a single fragment in R.id.content. commitAllowingStateLoss lets the commit
        // go through even after state is saved, as when an async room load finishes while the
        // activity is in the background.
        transaction = getSupportFragmentManager().beginTransaction();
        replayFragment = LiveReplayFragment.newInstance(roomEntity);
        transaction.replace(R.id.content, replayFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Registers the surface callback first, so the display is attached when the surface is
     * created, then builds a new player and starts preparing it without waiting; playback itself
     * begins in preparedListener.
     */
    private void startPlayer() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceView.setOnTouchListener(touchListener);
        surfaceView.setKeepScreenOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        player = new KSYMediaPlayer.Builder(this).build();
        player.setKeepInBackground(false);
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnInfoListener(infoListener);
        player.setOnErrorListener(errorListener);
        player.setScreenOnWhilePlaying(true);
        player.setBufferTimeMax(5.0f);
        player.setTimeout(5, 30);

        // The automatic decode mode is set only on Gingerbread and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
            player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        }

        // An IOException is only logged; the player stays unprepared and no retry is made.
        try {
            player.setDataSource(videoUrl);
            player.prepareAsync();
        } catch (IOException e) {
            Logger2.logError(LivePlayFragment.class, e.getMessage());
        }
    }



    /**
     * Records the video size and applies the same scaling mode (2) that surfaceChanged uses, then
     * starts playback.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();
            player.setVideoScalingMode(2);
            player.start();
        }
    };

    /**
     * Most cases only log. 40020 reloads the same URL, and the first rendered video frame switches
     * the screen from the cover to the video.
     */
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int whatInfo, int extra) {
            switch (whatInfo) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Logger2.logError(LivePlayFragment.class, "MEDIA_INFO_BUFFERING_START");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Logger2.logError(LivePlayFragment.class, "MEDIA_INFO_BUFFERING_END");
                    break;

                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Logger2.logError(LivePlayFragment.class, "MEDIA_INFO_AUDIO_RENDERING_START");
                    break;

                case 50001: // stream has been reloaded
                    Log.d(className, "Succeed to reload video.");
                    break;

                case 40020: // player suggests reloading the stream
                    if (player != null) {
                        player.reload(videoUrl, false);
                    }
                    break;

                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // The progress loop begins here, so the overlay only gets ticks once frames
                    // are drawn; the play toggle becomes visible with the playing icon.
                    updateProgress(0);
                    surfaceView.setVisibility(View.VISIBLE);
                    bgLayout.setVisibility(View.GONE);
                    playLayout.setVisibility(View.VISIBLE);
                    playImage.setImageResource(R.mipmap.live_replay_ic);
            }
            return false;
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    /** 播放器播放完毕时回调接口 */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Logger2.logError(LivePlayFragment.class, "OnCompletionListener 播放结束");
            // Despite its name, initSystemBar hides the play toggle and swaps the overlay to the
            // end fragment.
            initSystemBar();
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            // errors after which playback is restarted from the source
            switch (what) {
                case -10008:
                case -10004:
                case -10002:
                case 1:
                    retryPlayback();
                    break;
                default:
            }
            return false;
        }
    };

    /** 播放器缓冲百分比回调接口 */
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            long allDuration = player.getDuration();

            long current = (allDuration * percent / 100);
        }
    };

    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {

        }
    };

    /**
     * created attaches the player's display and destroyed detaches it; changed stores the new
     * holder and reapplies the scaling mode only while playing.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            surfaceHolder = holder;
            if (player != null && player.isPlaying()) {
                player.setVideoScalingMode(2);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player != null)
                player.setDisplay(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null)
                player.setDisplay(null);
        }
    };

    /**
     * Hides the play toggle and replaces whatever fragment is in R.id.content with LiveEndFragment
     * for the same room.
     */
    public void initSystemBar() {
        playLayout.setVisibility(View.GONE);
        transaction = getSupportFragmentManager().beginTransaction();
        LiveEndFragment liveEndFragment = LiveEndFragment.newInstance(roomEntity);
        transaction.replace(R.id.content, liveEndFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * softReset clears the failed state, then the same URL is prepared again so preparedListener
     * starts it; the display is reattached from the stored holder.
     */
    private void retryPlayback() {
        try {
            player.softReset();
            player.setDataSource(videoUrl);
            player.prepareAsync();
            player.setDisplay(surfaceHolder);
        } catch (IOException e) {
            Logger2.logError(LivePlayFragment.class, e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        // Playback restarts on every resume once a player exists; onPause pauses it.
        super.onResume();
        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }


    /**
     * A positive seek is reported as the position, otherwise the player's current position. For
     * example, seekTo(30000) reports 30000 at once, before the player catches up. The fragment
     * gets the position as both int and long along with the duration, and the next tick is
     * scheduled 1000 ms later.
     */
    public void updateProgress(int seek) {

        if (player != null) {
            long duration = player.getDuration();
            long progress = 0;
            if (seek > 0) {
                progress = seek;
            } else {
                progress = player.getCurrentPosition();
            }
            if (replayFragment != null) {
                replayFragment.updateProgress((int)progress, progress, duration);
            }
        }

        Message message = new Message();
        message.what = MSG_UPDATE_PROGRESS;
        if (progressHandler != null) {
            // keep a single pending tick
            progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            progressHandler.sendMessageDelayed(message, 1000);
        }
    }

    public void seekTo(int seekTo) {
        if (player != null) {
            player.seekTo(seekTo);
        }
        // Refreshes the overlay right away with the target position rather than waiting for the
        // next tick.
        updateProgress(seekTo);
    }

    @Override
    public void onDestroy() {
        // The player is released before the handler queue is cleared; once it is null, any late
        // tick skips the fragment update.
        releasePlayer();
        progressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Swaps the surface back to the background, stops the player only if it is playing, releases
     * it, and nulls the field so the null checks elsewhere skip the player.
     */
    public void releasePlayer() {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
        }

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_live_type_back) {
            finish();
        } else if (v.getId() == R.id.live_play_rl) {
            togglePlayPause();
        }
    }

    /**
     * Pausing shows live_play_stop_ic and starting shows live_replay_ic. A failing pause or start
     * only prints its stack trace, and the icon changes anyway.
     */
    private void togglePlayPause() {
        if (player != null) {
            if (player.isPlaying()) {
                try {
                    player.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playImage.setImageResource(R.mipmap.live_play_stop_ic);
            } else {
                try {
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playImage.setImageResource(R.mipmap.live_replay_ic);
            }
        }
    }

    /**
     * Restores the toggle and the replay fragment; if the player isn't playing at this point, the
     * toggle calls start.
     */
    public void replay() {
        playLayout.setVisibility(View.VISIBLE);
        showReplayFragment();
        togglePlayPause();
    }

}
