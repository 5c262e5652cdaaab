/*
 * Plays one live room's stream and swaps in a chat overlay or an end screen over it. onCreateView
 * only binds views and loads a blurred cover; nothing plays until onShow schedules showVideoTask,
 * which 500 ms later sets canPlay and fetches the room status. With status 1 the chat room is
 * joined, and only when the join succeeds are the chat fragment added, the player built and
 * prepared, and the repeating room-enter task started. Any other status shows LiveEndFragment.
 * onHide clears canPlay and tears everything down; the status reply, the join reply and onPrepared
 * all check canPlay, so late replies after a hide do nothing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.obrania.R;
import com.obrania.model.LiveRoomEntity;
import com.obrania.model.MsgType;
import com.obrania.widget.GifView;

import java.io.IOException;

public class LivePlayFragment extends BaseFragment4 {
    private static final String TAG = "LivePlayFragment";
    private SurfaceView surfaceView;
    /**
     * Created in initPlayer and nulled by releasePlayer. The surface callbacks and resetPlayer
     * check it for null because they can run before it is created or after it is released.
     */
    private KSYMediaPlayer player;
    private String playUrl;
    private LiveRoomEntity room;
    private FragmentTransaction transaction;
    /**
     * Set by addChatFragment and cleared by removeChatFragment. showEndFragment removes it when
     * present.
     */
    private LiveRoomFragment chatFragment;

    private ImageView bgImage;
    private RelativeLayout bgLayout;

    private TextView tipView;

    private GifView loadingView;

    private RoomEnterSender onlineCountRequest;
    private RoomInfoRequest roomRequest;

    /**
     * Incremented on one error code and reset to 0 by the first-render notice and by info code
     * 50001.
     */
    private int errorCount;

    /**
     * Last surface holder reported by the surface callbacks. resetPlayer reattaches the display to
     * it after preparing again.
     */
    private SurfaceHolder holder = null;
    boolean paused = false;
    private boolean hasSurface = false;
    private int videoWidth = 0, videoHeight = 0;

    private Handler handler = new Handler();
    /**
     * Set only by showVideoTask and cleared only by pausePlayback. onDestroy uses it to decide
     * whether a player and chat session need closing.
     */
    private boolean canPlay = false;

    public static LivePlayFragment newInstance(LiveRoomEntity room) {
        LivePlayFragment fragment = new LivePlayFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra:live_room_entity", room);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_live_play, container, false);

        bindViews(contentView);
        // Runs during view creation, so playUrl is set before initPlayer or resetPlayer can need
        // it.
        loadRoomInfo();

        return contentView;
    }

    public void bindViews(View v) {
        surfaceView = (SurfaceView) v.findViewById(R.id.player_surface);
        // Top padding equal to the status bar height keeps the video below the status bar.
        surfaceView.setPadding(0, StatusBarUtil.getStatusBarHeight((Context) getActivity()), 0, 0);
        bgImage = (ImageView) v.findViewById(R.id.img_blur_bg);
        bgLayout = (RelativeLayout) v.findViewById(R.id.bg_rl);
        tipView = (TextView) v.findViewById(R.id.live_tip_tv);
        loadingView = (GifView) v.findViewById(R.id.loading_gv);

    }

    private void addChatFragment() {
        // Without canPlay nothing is added, so a caller reaching this after a hide adds no chat
        // overlay.
        if (canPlay) {
            transaction = getChildFragmentManager().beginTransaction();
            chatFragment = LiveRoomFragment.newInstance(room);
            transaction.replace(R.id.content, chatFragment);
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state, where commit would throw.
            transaction.commitAllowingStateLoss();
        }
    }

    public void loadRoomInfo() {
        room = getArguments().getParcelable("extra:live_room_entity");
        if (room != null) {
            playUrl = room.getLiveRoomUrl();
            // playUrl is assigned before this check, so the stream URL is still kept when the
            // cover load is skipped.
            if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;
            // The blurred cover is decoded at half the screen size in each dimension. For example,
            // a 1080x1920 screen gives 540x960, and the cover fades in over 500 ms.
            ImageLoader3.with(this)
                    .load(ImageUrlBuilder.buildPic(room.getUserPic()))
                    .crossFade(500)
                    .centerCrop()
                    .transform(new ImageTransformation[]{new BlurTransformation(getActivity(), 10)})
                    .override(LiveManager.getInstance().getScreenWidth() / 2, LiveManager.getInstance().getScreenHeight() / 2)
                    .into(bgImage);
        }
    }

    /**
     * The surface callback is registered before prepareAsync so the display can be attached when
     * the surface exists. If setDataSource throws IOException, the error is only logged and the
     * player stays unprepared.
     */
    private void initPlayer() {
        holder = surfaceView.getHolder();
        holder.addCallback(surfaceCallback);
        surfaceView.setOnTouchListener(touchListener);
        surfaceView.setKeepScreenOn(true);
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        player = new KSYMediaPlayer.Builder(getActivity()).build();
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnInfoListener(infoListener);
        player.setOnErrorListener(errorListener);
        player.setScreenOnWhilePlaying(true);
        player.setBufferTimeMax(3.0F);
        player.setTimeout(5, 30);
        // On API level 9 or lower the decode mode is set to automatic; newer versions keep the
        // player's default.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
            player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        }
        try {
            player.setDataSource(playUrl);
            player.prepareAsync();
        } catch (IOException e) {
            Logger2.logError(LivePlayFragment.class, e.getMessage());
        }

    }

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // A prepare that completes after canPlay was cleared does not start playback.
            if (canPlay) {
                videoWidth = player.getVideoWidth();
                videoHeight = player.getVideoHeight();
                player.setVideoScalingMode(2);
                player.start();
            }
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {

            // Every error code ends in resetPlayer, whether or not it is listed here. One of the
            // listed codes also hides the surface and shows the cover until rendering starts
            // again.
            switch (what) {
                case -10004:
                    errorCount++;
                    if (errorCount >= 3) {
                    }
                    break;
                case -1004:
                    surfaceView.setVisibility(View.GONE);
                    bgLayout.setVisibility(View.VISIBLE);
                    break;
            }

            // 出错后重新拉流
            resetPlayer();
            return false;
        }
    };

    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:  //首次渲染完成后发出的通告
                    // First rendered frame: the error count resets and the surface replaces the
                    // cover and tip, as in showPlayer.
                    errorCount = 0;
                    surfaceView.setVisibility(View.VISIBLE);
                    bgLayout.setVisibility(View.GONE);
                    tipView.setVisibility(View.GONE);
                    break;
                case 50001:
                    errorCount = 0;
                    break;
                // On this code the same playUrl is reloaded in place rather than going through
                // resetPlayer.
                case 40020:
                    if (player != null) {
                        player.reload(playUrl, false);
                    }
                    break;
                case 701:     //开始缓冲
                    Logger2.logError(LivePlayFragment.class, "MEDIA_INFO_BUFFERING_START");
                    break;
                case 702:   //缓冲完毕
                    Logger2.logError(LivePlayFragment.class, "MEDIA_INFO_BUFFERING_END");
                    break;
                case 10002:
                    Logger2.logError(LivePlayFragment.class, "MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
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

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
            // The new holder is stored so that resetPlayer attaches the display to the current
            // surface.
            holder = surfaceholder;
            if (player != null && player.isPlaying()) {
                player.setVideoScalingMode(2);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            if (player != null) {
                // Attaching here and detaching in surfaceDestroyed keeps the player drawing only
                // onto a surface that exists.
                player.setDisplay(surfaceholder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            if (player != null) {
                player.setDisplay(null);
            }
        }

    };

    /**
     * Hides the loading view, cancels every handler task (including the room-enter task), and
     * sends the exit message. It then replaces the content with LiveEndFragment for the same room,
     * removing the chat fragment in the same transaction.
     */
    public void showEndFragment() {
        loadingView.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
        sendExitMessage();
        transaction = getChildFragmentManager().beginTransaction();
        if (chatFragment != null) {
            transaction.remove(chatFragment);
        }
        LiveEndFragment endFragment = LiveEndFragment.newInstance(room);
        transaction.replace(R.id.content, endFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // A chat session and player exist only after canPlay was set. Otherwise the only thing to
        // cancel is a show still waiting out its 500 ms delay.
        if (canPlay) {
            sendExitMessage();
            releasePlayer();
            handler.removeCallbacksAndMessages(null);
        } else {
            handler.removeCallbacks(showVideoTask);
        }

        super.onDestroy();
    }

    public void releasePlayer() {
        // The cover is shown before release. stop is called only while playing, then the player is
        // released and nulled so the surface callbacks and resetPlayer skip it.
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

    private void resetPlayer() {
        try {
            if (player != null) {
                // Resets the existing player instead of building a new one, prepares the same URL
                // again, and reattaches the last holder.
                player.softReset();
                player.setDataSource(playUrl);
                player.prepareAsync();
                player.setDisplay(holder);
            }
        } catch (IOException e) {
            Logger2.logError(LivePlayFragment.class, e.getMessage());
        }

    }

    private Runnable showVideoTask = new Runnable() {
        @Override
        public void run() {
            canPlay = true;
            loadingView.setVisibility(View.VISIBLE);
            requestRoomStatus();
        }
    };

    public void scheduleShow() {
        // The 500 ms delay lets pausePlayback cancel a show that has not started, for example when
        // the fragment is hidden right after being shown.
        handler.postDelayed(showVideoTask, 500);
    }

    public void pausePlayback() {
        if (canPlay) {
            // canPlay is cleared first so replies still in flight see it false and stop.
            canPlay = false;
            // Passing null drops every pending task on this handler: the delayed show, the
            // room-enter task, and anything else posted.
            handler.removeCallbacksAndMessages(null);
            sendExitMessage();
            removeChatFragment();
            releasePlayer();
        } else {
            handler.removeCallbacks(showVideoTask);
        }
    }

    private void requestRoomStatus() {
        if (roomRequest == null) {
            roomRequest = new RoomInfoRequest(new ResponseCallback<LiveRoomEntity>(LiveRoomEntity.class) {
                @Override
                public boolean onSuccess(LiveRoomEntity resultEntity) {
                    if (isAdded() && canPlay) {
                        if (resultEntity.getStatus() == 1) {
                            ChatManager2.getInstance().joinRoom(room.getRoomId(), new ChatManager2.JoinCallback<Void>() {
                                @Override
                                public void onSuccess(Void data) {
                                    // Checked again because the join reply can arrive after a hide
                                    // or after the fragment is detached.
                                    if (!canPlay || !isAdded() || getActivity() == null) return;
                                    loadingView.setVisibility(View.GONE);
                                    addChatFragment();
                                    initPlayer();
                                    postRoomInfoTask();
                                }

                                @Override
                                public void onError(int errCode) {
                                    // A failed join only shows a toast message; the player is not
                                    // built.
                                    ToastUtils3.show("登录聊天室失败");
                                }
                            });
                        } else {
                            showEndFragment();
                        }
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int errCode) {
                    // A failed status request only hides the loading indicator.
                    loadingView.setVisibility(View.GONE);
                    return false;
                }
            });
        }
        // Without a room no status request is sent.
        if (room != null) {
            roomRequest.fetchLiveRoom(room.getId());
        }
    }

    private void removeChatFragment() {
        if (chatFragment != null) {
            transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(chatFragment);
            transaction.commitAllowingStateLoss();
            chatFragment = null;
        }
    }

    @Override
    protected void onShow() {
        scheduleShow();
    }

    @Override
    protected void onHide() {
        pausePlayback();
    }

    /**
     * Sends an exit-room text message to the room's chat. It leaves the chat room from onCreated,
     * as soon as the message object exists, without waiting for delivery.
     */
    private void sendExitMessage() {
        ChatManager2.getInstance().sendMessage(room.getRoomId(), HepTextMessage.obtain(MessageFactory2.encodeCode(MsgType.MSG_EXIT_ROOM.getMsgType()), LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
            @Override
            public void onCreated(HepMessage hepMessage) {
                ChatManager2.getInstance().leaveRoom();
            }

            @Override
            public void onSucceeded(HepMessage hepMessage) {

            }

            @Override
            public void onFailed(HepMessage hepMessage, HepErrorCode hepErrorCode) {

            }
        });
    }

    private void postRoomInfoTask() {
        handler.post(roomInfoTask);
    }

    // 每两分钟请求一次，直到被移除
    private Runnable roomInfoTask = new Runnable() {
        @Override
        public void run() {
            if (onlineCountRequest == null) {
                onlineCountRequest = new RoomEnterSender(new ResponseCallback<HpCoinEntity>(HpCoinEntity.class) {
                    @Override
                    public boolean onSuccess(HpCoinEntity response) {
                        return false;
                    }

                    @Override
                    public boolean onFailure(int errCode) {
                        return false;
                    }
                });
            }
            // The first run is posted at once by postRoomInfoTask. Each run sends the room id and
            // chat room id, then reposts itself 120000 ms later whatever the reply. The cycle ends
            // when showEndFragment, pausePlayback or onDestroy clears the handler.
            onlineCountRequest.enterRoom(room.getId(), room.getRoomId());
            handler.postDelayed(this, 120000);
        }
    };

    /**
     * Public form of the cover swap done in the error listener, with the tip text shown as well.
     */
    public void showCover() {
        surfaceView.setVisibility(View.GONE);
        bgLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * Public form of the swap done on first render: the surface is shown and the cover and tip are
     * hidden.
     */
    public void showPlayer() {
        surfaceView.setVisibility(View.VISIBLE);
        bgLayout.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
    }
}
