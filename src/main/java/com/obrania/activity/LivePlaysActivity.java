/*
 * Shows a vertical, swipeable list of live rooms. A three-page pager always snaps back to its
 * middle page, so each swipe only moves an index through the room list, wrapping at both ends. One
 * shared player from PlayerHolder is pointed at the current room's URL and draws onto a
 * TextureView surface. After each move a 300 ms delay runs before playback may start; then a
 * room-info request decides between joining the chat room (chat fragment plus a two-minute enter
 * poll) and showing the end fragment. Leaving a room stops playback, removes the chat fragment,
 * sends an exit message and cancels pending tasks. handleIntent must run after initView, because
 * initSystemBar uses the pager and image views that initView sets up.
 */
package com.obrania.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.ksyun.media.player.IMediaPlayer;
import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveRoomEntity;
import com.obrania.model.MsgType;
import com.obrania.widget.GifView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ResponseCallback;
import unnamed.ChatManager2;
import unnamed.SendCallbacks;
import unnamed.PlayerHolder;
import unnamed.LiveManager;
import unnamed.LivePagerAdapter;
import unnamed.LiveRoomFragment;
import unnamed.LiveEndFragment;
import unnamed.LivePlayFragment;
import unnamed.HpCoinEntity;
import unnamed.RoomInfoRequest;
import unnamed.RoomEnterSender;
import unnamed.RoomStateHolder;
import unnamed.BlurTransformation;
import unnamed.CollectionUtils;
import unnamed.Logger2;
import unnamed.MessageFactory2;
import unnamed.StatusBarUtil;
import unnamed.ImageUrlBuilder;
import unnamed.ToastUtils3;
import unnamed.ImageLoader3;
import unnamed.ImageTransformation;

/**
 * Described: 直播间列表
 */

public class LivePlaysActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Has three fixed pages: the middle one holds the player, and the outer two show blurred
     * covers of the neighbouring rooms.
     */
    private DirectionalViewPager viewPager;
    /**
     * Room list from the intent; currentIndex indexes it, and currentRoom is rooms[currentIndex]
     * after initSystemBar.
     */
    private List<LiveRoomEntity> rooms;
    private Animation fadeAnimation;
    private GifView loadingView;
    private RelativeLayout bgLayout;
    private FrameLayout contentLayout;
    private TextView tipText;

    private TextureView playerView;

    private ImageView prevBgImage, currentBgImage, nextBgImage;

    /**
     * Position in rooms. onPageScrolled wraps it, so it stays within 0 to size minus 1.
     */
    private int currentIndex;
    private LiveRoomEntity currentRoom;
    /**
     * Created on first use and then reused. Its callback reads currentRoom when the response
     * arrives, not when the request was sent.
     */
    private RoomInfoRequest roomLoader;

    private static final String TAG = "LivePlaysActivity";
    private LiveRoomFragment chatFragment;
    /**
     * Reassigned for every fragment change; it only holds the most recent transaction.
     */
    private FragmentTransaction transaction;
    private SurfaceTexture surfaceTexture;

    /**
     * Wraps surfaceTexture. It is null until the texture is available and again after the texture
     * is destroyed; preparePlayer and resetPlayer pass it to the player even when it is null.
     */
    private Surface surface;
    /**
     * The middle pager page, where the player lives; the pager is moved back here after every
     * swipe.
     */
    private static final int DEFAULT_PAGE_INDEX = 1;
    private static final int FIRST_PAGE_INDEX = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;

    private Handler handler = new Handler();
    /**
     * True while settled on a room. It is false from leaveCurrentRoom until showLoadingTask runs,
     * and it gates both playback start and showing the chat fragment.
     */
    private boolean isPageActive = true;
    /**
     * Set when a prepare finishes while the page is inactive, so that showLoadingTask can start
     * that stream later.
     */
    private boolean preparedWhileInactive;
    /**
     * Counts errors with code -10004; it is reset to 0 when video rendering starts and on info
     * code 50001.
     */
    private int retryCount;
    /**
     * Created on first run of pollTask and reused for every later enter request.
     */
    private RoomEnterSender onlinePoller;
    /**
     * Runs after the settle delay. It marks the page active again, which gates playback start and
     * chat fragment creation, starts a stream that was prepared during the delay, and then asks
     * the server for the room's current state.
     */
    private Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            isPageActive = true;
            if (preparedWhileInactive) {
                preparedWhileInactive = false;
                preparedListener.onPrepared(PlayerHolder.getInstance().getPlayer());
            }
            // The loading view stays visible until the room-info request answers, whether it
            // succeeds or fails.
            loadingView.setVisibility(View.VISIBLE);
            requestRoomCheck();
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Playback starts only if the room is still the active one. This keeps a prepare that
            // finishes after the user swiped away from playing sound on a page that is no longer
            // shown. A prepare that finishes within the settle delay is started by showLoadingTask.
            if (isPageActive) {
                videoWidth = PlayerHolder.getInstance().getPlayer().getVideoWidth();
                videoHeight = PlayerHolder.getInstance().getPlayer().getVideoHeight();
                PlayerHolder.getInstance().getPlayer().setVideoScalingMode(2);
                PlayerHolder.getInstance().getPlayer().start();
            } else {
                preparedWhileInactive = true;
            }

        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
        }
    };

    /**
     * Logs every error code, counts one specific code, and then re-prepares the current stream
     * through resetPlayer.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Logger2.logError(LivePlaysActivity.class, "播放错误码:" + what);
            switch (what) {
                case -10004:
                    retryCount++;
                    if (retryCount >= 3) {

                    }
                    break;

                default:
                    break;
            }
            // This runs for every error code; resetPlayer does nothing unless currentRoom is
            // non-null and its status is 1.
            resetPlayer();
            return false;
        }
    };
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {

            switch (what) {
                // The fade-in ends in fadeAnimation's listener, which hides bgLayout so that only
                // the video remains.
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    retryCount = 0;
                    playerView.startAnimation(fadeAnimation);
                    playerView.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.GONE);
                    break;

                case 50001:
                    retryCount = 0;
                    break;

                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Logger2.logError(LivePlayFragment.class, "MEDIA_INFO_AUDIO_RENDERING_START");
                    break;


                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Logger2.logError(LivePlayFragment.class, "MEDIA_INFO_BUFFERING_START");
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Logger2.logError(LivePlayFragment.class, "MEDIA_INFO_BUFFERING_END");
                    // showVideo does nothing if the player view is already visible, so repeated
                    // buffering ends do not restart the fade.
                    showVideo();
                    break;

                case 40020:
                    // Reloads the current room's URL on the same player without a full reset.
                    PlayerHolder.getInstance().getPlayer().reload(currentRoom.getLiveRoomUrl(),
                            false);
                    break;
            }
            return false;
        }
    };
    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            surfaceTexture = surface;
            // A Surface is made only once per texture, and it is handed to the player if one
            // already exists. Otherwise preparePlayer picks it up later.
            if (LivePlaysActivity.this.surface == null) {
                LivePlaysActivity.this.surface = new Surface(surfaceTexture);
                if (PlayerHolder.getInstance().getPlayer() != null) {
                    PlayerHolder.getInstance().getPlayer().setSurface(LivePlaysActivity.this.surface);
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Releases the Surface wrapper. Returning true lets the TextureView release the
            // SurfaceTexture itself.
            if (LivePlaysActivity.this.surface != null) {
                LivePlaysActivity.this.surface.release();
                LivePlaysActivity.this.surface = null;
            }
            surfaceTexture = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        // Only the layout is set here; views are looked up in initView.
        setContentView(R.layout.activity_live_play);
    }

    @Override
    public void initView() {
        RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.rl_live_share_root);
        rlRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        viewPager = (DirectionalViewPager) findViewById(R.id.vertical_viewpager);
        viewPager.setOrientation(DirectionalViewPager.VERTICAL);
        // A negative margin makes neighbouring pages overlap by 10 pixels while swiping.
        viewPager.setPageMargin(-10);
        // The two outer pages use the same item layout. align_top supplies the previous-room image
        // and align_center the next-room image.
        View align_top = getLayoutInflater().inflate(
                R.layout.live_play_item, null);
        prevBgImage = (ImageView) align_top.findViewById(R.id.img_blur_bg);

        View align_center = getLayoutInflater().inflate(
                R.layout.live_play_item, null);
        nextBgImage = (ImageView) align_center.findViewById(R.id.img_blur_bg);

        View align_bottom = getLayoutInflater().inflate(
                R.layout.fragment_live_play, null);

        playerView = (TextureView) align_bottom.findViewById(R.id.player_surface);
        playerView.setKeepScreenOn(true);
        playerView.setSurfaceTextureListener(surfaceListener);
        // Where the player has drawn no frame yet, the page's black shows through.
        playerView.setOpaque(false);
        // The root is laid out fullscreen, so the video is pushed below the status bar by its
        // height.
        playerView.setPadding(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        currentBgImage = (ImageView) align_bottom.findViewById(R.id.img_blur_bg);
        bgLayout = (RelativeLayout) align_bottom.findViewById(R.id.bg_rl);
        contentLayout = (FrameLayout) align_bottom.findViewById(R.id.content);
        tipText = (TextView) align_bottom.findViewById(R.id.live_tip_tv);
        loadingView = (GifView) align_bottom.findViewById(R.id.loading_gv);

        // The player page is passed as the adapter's second view, and the pager starts on index 1
        // (DEFAULT_PAGE_INDEX).
        LivePagerAdapter livePagerAdapter = new LivePagerAdapter(align_top, align_bottom, align_center);
        viewPager.setAdapter(livePagerAdapter);
        viewPager.setCurrentItem(DEFAULT_PAGE_INDEX);
        viewPager.setOnPageChangeListener(this);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.live_play_alpha_anim);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bgLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent replaces the room list and reloads from the room it names.
        handleIntent(intent);
    }

    @Override
    public void initListeners() {
        handleIntent(getIntent());

    }

    /**
     * Re-registers the player listeners on every call. When the list extra is missing or empty,
     * nothing else changes.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            registerPlayerListeners();
            ArrayList<LiveRoomEntity> dataList = intent.getParcelableArrayListExtra("extra:live_room_entities");
            if (!CollectionUtils.isEmpty(dataList)) {
                // The single-room extra must be present whenever the list is non-empty, because
                // its id is read in the loop below.
                currentRoom = intent.getParcelableExtra("extra:live_room_entity");
                rooms = dataList;
                for (int i = 0; i < rooms.size(); i++) {
                    // Rooms are matched by id. If no room matches, currentIndex keeps its previous
                    // value (0 on first launch).
                    if (currentRoom.getId() == rooms.get(i).getId()) {
                        currentIndex = i;
                        break;
                    }
                }
                initSystemBar();
            }

        }
    }

    private void registerPlayerListeners() {
        // The shared player is initialised and its four callbacks are routed to this activity,
        // replacing any listeners it had before.
        PlayerHolder.getInstance().init(this);
        PlayerHolder.getInstance().getPlayer().setOnPreparedListener(preparedListener);
        PlayerHolder.getInstance().getPlayer().setOnErrorListener(errorListener);
        PlayerHolder.getInstance().getPlayer().setOnInfoListener(infoListener);
        PlayerHolder.getInstance().getPlayer().setOnCompletionListener(completionListener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!CollectionUtils.isEmpty(rooms) && rooms.size() <= 1) {
        }
        // A swipe counts only once it settles (offset 0) on an outer page. For example, with 5
        // rooms at index 4, settling on page 2 gives 5, which wraps to 0; at index 0, settling on
        // page 0 gives -1, which wraps to 4.
        if (0.0f == positionOffset && position != DEFAULT_PAGE_INDEX) {
            if (position > DEFAULT_PAGE_INDEX) {
                currentIndex++;
            } else {
                currentIndex--;
            }
            if (currentIndex == -1) {
                currentIndex = rooms.size() - 1;
            } else if (currentIndex == rooms.size()) {
                currentIndex = 0;
            }
            // Runs before initSystemBar reassigns currentRoom, so the exit steps still target the
            // room being left.
            leaveCurrentRoom();

            if (position == FIRST_PAGE_INDEX || position == 2) {
                contentLayout.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                // Jumps back to the middle page without animation so the next swipe can go either
                // way; initSystemBar then loads the new room.
                viewPager.setCurrentItem(DEFAULT_PAGE_INDEX, false);
                initSystemBar();
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Takes the room at currentIndex, starts preparing its stream at once, and fills the three
     * background images according to the room count. A single room also disables swiping.
     */
    public void initSystemBar() {
        if (!CollectionUtils.isEmpty(rooms)) {
            currentRoom = rooms.get(currentIndex);
            preparePlayer();
            if (rooms.size() < 2) {
                viewPager.setCanScroll(false);
                loadSingleImage();
            } else if (rooms.size() < 3) {
                loadTwoImages();
            } else {
                loadPageImages();
            }
        }
    }

    /**
     * Fills the neighbours with wrap-around. For example, with 4 rooms at index 0, the previous
     * image is rooms[3] and the next is rooms[1]; at index 3, they are rooms[2] and rooms[0].
     */
    private void loadPageImages() {
        if (currentRoom != null) {
            loadBlurImage(currentRoom, currentBgImage);
            //初始化第一个和最后一个
            if (currentIndex == 0) {
                loadBlurImage(rooms.get(rooms.size() - 1), prevBgImage);
                loadBlurImage(rooms.get(currentIndex + 1), nextBgImage);
            } else if (currentIndex == rooms.size() - 1) {
                loadBlurImage(rooms.get(currentIndex - 1), prevBgImage);
                loadBlurImage(rooms.get(0), nextBgImage);
            } else {
                loadBlurImage(rooms.get(currentIndex - 1), prevBgImage);
                loadBlurImage(rooms.get(currentIndex + 1), nextBgImage);
            }
        }
        scheduleShowLoading();
    }

    private void loadTwoImages() {
        if (currentRoom != null) {
            loadBlurImage(currentRoom, currentBgImage);
            // With two rooms, both neighbours are the other room: index 0 gives rooms[1], and
            // index 1 gives rooms[0].
            LiveRoomEntity otherRoom = currentIndex == 0 ? rooms.get(currentIndex + 1) : rooms.get(
                    currentIndex - 1);
            loadBlurImage(otherRoom, prevBgImage);
            loadBlurImage(otherRoom, nextBgImage);
            scheduleShowLoading();
        }
    }

    /**
     * With one room, all three pages show that room's cover.
     */
    private void loadSingleImage() {
        if (currentRoom != null) {
            loadBlurImage(currentRoom, currentBgImage);
            loadBlurImage(currentRoom, prevBgImage);
            loadBlurImage(currentRoom, nextBgImage);
            scheduleShowLoading();
        }
    }

    private void loadBlurImage(LiveRoomEntity room, ImageView target) {
        // A room without a cover path leaves the target showing whatever image it held before.
        if (!TextUtils.isEmpty(room.getCoverPath())) {
            ImageLoader3.with(this)
                    .load(ImageUrlBuilder.buildUrl(room.getCoverPath()))
                    .crossFade(500)
                    .centerCrop()
                    .transform(new ImageTransformation[]{new BlurTransformation(this, 10)})
                    .into(target);
        }
    }


    private void scheduleShowLoading() {
        // Any stream prepared within these 300 ms is held by preparedListener and started when
        // showLoadingTask runs.
        handler.postDelayed(showLoadingTask, 300);
    }

    /**
     * When the room was entered, this cancels every handler task (including polling), removes
     * chat, sends the exit message and stops playback. If the settle delay was still pending, it
     * only cancels showLoadingTask, so the exit steps are not repeated.
     */
    public void leaveCurrentRoom() {
        if (isPageActive) {
            isPageActive = false;
            handler.removeCallbacksAndMessages(null);
            removeChatFragment();
            sendExitRoomMessage();
            stopPlayback();
        } else {
            handler.removeCallbacks(showLoadingTask);
        }
    }

    private void requestRoomCheck() {
        if (roomLoader == null) {
            roomLoader = new RoomInfoRequest(new ResponseCallback<LiveRoomEntity>(LiveRoomEntity.class) {
                @Override
                public boolean onResponse(LiveRoomEntity data) {
                    // Responses that arrive while the activity is finishing are dropped.
                    if (isFinishing()) {
                        return true;
                    }

                    // A response for a room other than the current one is ignored; this happens
                    // when the user swiped on before it arrived.
                    if (data.getId() != currentRoom.getId()) {
                        return false;
                    }
                    // The fetched entity replaces currentRoom, so the club id is carried over from
                    // the old one.
                    data.setClubId(currentRoom.getClubId());
                    currentRoom = data;
                    loadingView.setVisibility(View.GONE);
                    // Status 1 joins the chat room; any other status shows the end fragment.
                    if (data.getStatus() == 1) {
                        ChatManager2.getInstance().joinRoom(currentRoom.getRoomId(), new ChatManager2.JoinCallback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                // showChatFragment checks isPageActive, so a join that finishes
                                // after leaving adds no fragment.
                                showChatFragment();
                                startPolling();
                            }

                            @Override
                            public void onError(int errorCode) {
                                Logger2.logError(LiveActivity.class, "加入聊天室错误码:" + errorCode);
                                ToastUtils3.show("进入直播间失败");
                            }
                        });
                    } else {
                        showDetailFragment();
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int code) {
                    loadingView.setVisibility(View.GONE);
                    return false;
                }

            });
        }
        if (currentRoom != null) {
            roomLoader.fetchLiveRoom(currentRoom.getId());
        }
    }

    private void showChatFragment() {
        if (isPageActive) {
            // Replaces whatever is in the content frame. commitAllowingStateLoss does not throw if
            // the activity state has already been saved.
            transaction = getSupportFragmentManager().beginTransaction();
            chatFragment = LiveRoomFragment.newInstance(this.currentRoom);
            transaction.replace(R.id.content, chatFragment);
            transaction.commitAllowingStateLoss();
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void removeChatFragment() {
        // The null check makes repeated calls harmless; the field is cleared once the fragment is
        // removed.
        if (chatFragment != null) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(chatFragment);
            transaction.commitAllowingStateLoss();
            chatFragment = null;
        }
    }

    private void preparePlayer() {
        try {
            // If the player is already playing this room's URL, that playback is kept.
            // getLiveRoomUrl must be non-null here, because equals is called on it.
            if (currentRoom.getLiveRoomUrl().equals(PlayerHolder.getInstance().getPlayer().getDataSource())
                    && PlayerHolder.getInstance().getPlayer().isPlaying()) {
                showVideo();
            } else {
                PlayerHolder.getInstance().getPlayer().reset();
                // Clears the flag so a prepare left over from an earlier room is not started by
                // showLoadingTask.
                preparedWhileInactive = false;
                PlayerHolder.getInstance().getPlayer().setDataSource(currentRoom.getLiveRoomUrl());
                // Completion arrives later in preparedListener.
                PlayerHolder.getInstance().getPlayer().prepareAsync();
            }
            // Set in both branches; if surface is still null, the surface listener attaches it
            // once the texture exists.
            PlayerHolder.getInstance().getPlayer().setSurface(surface);
        } catch (IOException e) {
            Logger2.logError(LivePlayFragment.class, e.getMessage());
        }
    }

    public void showDetailFragment() {
        // Stops the stream, marks the room status 0 so that resetPlayer no longer re-prepares it,
        // cancels polling and the pending task, and sends the exit message. isPageActive is left
        // unchanged.
        stopPlayback();
        currentRoom.setStatus(0);
        handler.removeCallbacksAndMessages(null);
        sendExitRoomMessage();
        transaction = getSupportFragmentManager().beginTransaction();
        LiveEndFragment fragment = LiveEndFragment.newInstance(currentRoom);
        transaction.replace(R.id.content, fragment);
        transaction.commitAllowingStateLoss();
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showVideo() {
        // Fades in only from the hidden state, unlike showVideoAnimated, which always fades.
        if (playerView.getVisibility() == View.GONE) {
            playerView.startAnimation(fadeAnimation);
            playerView.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors leaveCurrentRoom, except that the shared player may be destroyed here instead of
     * only stopped.
     */
    @Override
    public void onDestroy() {
        viewPager.removeOnPageChangeListener(this);
        if (isPageActive) {
            isPageActive = false;
            handler.removeCallbacksAndMessages(null);
            sendExitRoomMessage();
            removeChatFragment();
            releasePlayer();
        } else {
            handler.removeCallbacks(showLoadingTask);
        }
        super.onDestroy();
    }

    public void stopPlayback() {
        if (playerView != null) {
            // Hiding the video reveals the blurred background underneath.
            playerView.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
        }
        // stop is called only while the player is playing.
        if (PlayerHolder.getInstance().getPlayer().isPlaying()) {
            PlayerHolder.getInstance().getPlayer().stop();
        }
    }

    public void releasePlayer() {
        // RoomStateHolder decides whether the shared player outlives this activity.
        if (!RoomStateHolder.getInstance().shouldKeepPlayer()) {
            PlayerHolder.getInstance().destroy();
        }
    }

    private void resetPlayer() {
        try {
            // Only a room with status 1 is re-prepared, so showDetailFragment setting status 0
            // stops error-driven retries.
            if (currentRoom != null && currentRoom.getStatus() == 1) {
                PlayerHolder.getInstance().getPlayer().softReset();
                PlayerHolder.getInstance().getPlayer().setDataSource(currentRoom.getLiveRoomUrl());
                PlayerHolder.getInstance().getPlayer().prepareAsync();
                PlayerHolder.getInstance().getPlayer().setSurface(surface);
            }
        } catch (IOException e) {
            Logger2.logError(LivePlayFragment.class, e.getMessage());
        }
    }

    private void sendExitRoomMessage() {
        // The message type is encoded by MessageFactory2 and sent with the current user. Its
        // target is currentRoom at call time.
        ChatManager2.getInstance().sendMessage(currentRoom.getRoomId(), HepTextMessage.obtain(
                MessageFactory2.encodeCode(MsgType.MSG_EXIT_ROOM.getMsgType()),
                LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
            @Override
            public void onCreated(HepMessage message) {
                // The chat room is left as soon as the message is created, without waiting for it
                // to be delivered.
                ChatManager2.getInstance().leaveRoom();
            }

            @Override
            public void onSucceeded(HepMessage message) {
            }

            @Override
            public void onFailed(HepMessage message, HepErrorCode errorCode) {
            }
        });
    }

    private void startPolling() {
        // Removing any queued copy first keeps at most one pending poll.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling runs only while the activity is resumed; onResume starts it again.
        handler.removeCallbacks(pollTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPolling();
        RoomStateHolder.getInstance().resume();
    }

    private Runnable pollTask = new Runnable() {

        @Override
        public void run() {
            if (onlinePoller == null) {
                onlinePoller = new RoomEnterSender(new ResponseCallback<HpCoinEntity>(HpCoinEntity.class) {
                    @Override
                    public boolean onResponse(HpCoinEntity data) {
                        return false;
                    }

                    @Override
                    public boolean onFailure(int code) {
                        return false;
                    }
                });
            }

            // The enter-request responses are ignored either way.
            onlinePoller.enterRoom(currentRoom.getId(), currentRoom.getRoomId());

            // Reposts itself every 2 × 60 × 1000 = 120000 ms until the task is removed.
            handler.postDelayed(this, 2 * 60 * 1000);
        }
    };

    /**
     * Hides the video and shows the tip over the blurred background.
     */
    public void showLiveTip() {
        playerView.setVisibility(View.GONE);
        bgLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
    }

    public void showVideoAnimated() {
        playerView.startAnimation(fadeAnimation);
        playerView.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Saves the list and position for RoomStateHolder, then finishes without calling the
        // default back handling.
        RoomStateHolder.getInstance().saveState(rooms, currentIndex);
        finish();
    }

    /**
     * If the overlay permission is already granted, this goes straight to the same exit path as
     * back; otherwise it opens the system's overlay setting first. Request code 38 is matched in
     * onActivityResult.
     */
    public void requestOverlayPermission() {
        // canDrawOverlays exists only from API 23, so older versions go straight to the back path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())),
                    38);
        } else {
            onBackPressed();
        }

    }

    public void saveRoomState() {
        // Stores the same state as onBackPressed but keeps the activity open.
        RoomStateHolder.getInstance().saveState(rooms, currentIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 38: overlay permission request code
        if (requestCode == 38) {
            // resultCode is not used; the permission is checked again after returning from the
            // settings screen.
            if (Settings.canDrawOverlays(this)) {
                onBackPressed();
            } else {
                Toast.makeText(this, "开启悬浮窗失败！", Toast.LENGTH_SHORT).show();
            }
        }


    }
}
