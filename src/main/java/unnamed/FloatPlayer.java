/*
 * Shows a live room's stream in a small overlay window above other apps, and hands it back to the
 * full live page when tapped. One shared instance builds its overlay the first time it is shown.
 * After that, show() picks a room from a list, draws its blurred cover, attaches the overlay and
 * takes audio focus. The video comes from the player held by PlayerHolder, which the TextureView
 * listener feeds with a Surface. Player errors re-prepare the same room URL, and a second -10004
 * error before the count is reset closes the overlay. hide() only detaches the window, while
 * close() also destroys the shared player.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.obrania.R;
import com.obrania.activity.LivePlaysActivity;
import com.obrania.model.LiveRoomEntity;
import com.obrania.widget.FloatView;
import com.obrania.widget.GifView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FloatPlayer implements View.OnClickListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
    private boolean showing = false;
    private static FloatPlayer instance;
    private FloatView floatView;
    private TextureView textureView;
    private Surface surface;
    private TextView endText;
    private GifView loadingView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LiveRoomEntity roomEntity;
    private ImageView bgImage;
    private int index;
    /**
     * Counts -10004 errors from the shared player; onInfo resets it to zero on rendering start and
     * on info 50001.
     */
    private int errorCount;
    private List<LiveRoomEntity> rooms = new ArrayList<>();

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A Surface is created only when none is held, and onSurfaceTextureDestroyed nulls it,
            // so each new texture gets a fresh Surface.
            if (FloatPlayer.this.surface == null) {
                FloatPlayer.this.surface = new Surface(surface);
            }
            // Attaches the surface to whichever player PlayerHolder holds at this moment, so video
            // appears as soon as the overlay's texture exists.
            PlayerHolder.getInstance().getPlayer().setSurface(FloatPlayer.this.surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (FloatPlayer.this.surface != null) {
                FloatPlayer.this.surface.release();
                FloatPlayer.this.surface = null;
            }
            // Returning true lets the TextureView release its SurfaceTexture, once the Surface
            // wrapping it has already been released.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Permanent loss and both transient losses, the duckable one included, all call
            // close(), which also destroys the player. Regaining focus does nothing, so playback
            // never resumes on its own.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    close();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    close();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    close();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created lazily the first time; every caller shares this one overlay, so its room list,
     * showing flag and views are global.
     */
    public static FloatPlayer getInstance() {
        if (instance == null) {
            instance = new FloatPlayer();
        }
        return instance;
    }

    private void createView() {
        // windowManager doubles as the built-once flag. Params and inflation happen only on
        // the first show of this instance.
        if (windowManager == null) {
            layoutParams = new WindowManager.LayoutParams();
            windowManager = (WindowManager) LiveManager.getInstance().getContext().getSystemService(LiveManager.getInstance().getContext().WINDOW_SERVICE);
            // A toast-type window that takes no focus, so key and back events keep going to the
            // app underneath; it may also extend past the screen bounds.
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;

            layoutParams.format = PixelFormat.RGBA_8888;

            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

            // Anchored to the top-right corner: flush with the right edge and 96dp down from the
            // top.
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.x = 0;
            layoutParams.y = DensityUtils2.dp2px(LiveManager.getInstance().getContext(), 96);

            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            floatView = (FloatView) LayoutInflater.from(LiveManager.getInstance().getContext()).inflate(R.layout.live_play_preview, null);
            textureView = (TextureView) floatView.findViewById(R.id.play_surface);
            textureView.setSurfaceTextureListener(surfaceListener);
            textureView.setKeepScreenOn(true);
            bgImage = (ImageView) floatView.findViewById(R.id.img_bg);
            loadingView = (GifView) floatView.findViewById(R.id.loading_gv);
            endText = (TextView) floatView.findViewById(R.id.live_end_tv);
            floatView.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FloatPlayer.this.close();
                }
            });
            // The root, the texture and the cover all route to onClick, which acts only on the
            // texture and cover ids.
            floatView.setOnClickListener(this);
            textureView.setOnClickListener(this);
            bgImage.setOnClickListener(this);
            floatView.setWmParams(layoutParams);
        }

    }

    private void openLivePage() {
        Intent intent = new Intent(LiveManager.getInstance().getContext(), LivePlaysActivity.class);
        // NEW_TASK is needed because the context from LiveManager may not be an Activity. The
        // whole room list and the current room go with the intent, plus a flag marking the start
        // as coming from this overlay.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra("extra:live_room_entities", (ArrayList) rooms);
        intent.putExtra("extra:live_room_entity", roomEntity);
        intent.putExtra("live_float_play", true);
        LiveManager.getInstance().getContext().startActivity(intent);
    }

    public void show(List<LiveRoomEntity> roomEntities, int index) {
        // The list and index are stored before validation, so an out-of-range call still replaces
        // them. Example: with 3 rooms, index 3 fails 3 > 2 and returns without drawing anything.
        this.rooms = roomEntities;
        this.index = index;
        if (CollectionUtils.isEmpty(rooms) || this.index > rooms.size() - 1) {
            return;
        }
        roomEntity = rooms.get(index);
        // createView must run before loadCover, because loadCover writes to bgImage, textureView
        // and endText, which createView assigns.
        createView();
        loadCover();
        if (windowManager != null) {
            windowManager.addView(floatView, layoutParams);
            // The shared player's error and info events are redirected here while the overlay is
            // up.
            if (PlayerHolder.getInstance().getPlayer() != null) {
                PlayerHolder.getInstance().getPlayer().setOnErrorListener(this);
                PlayerHolder.getInstance().getPlayer().setOnInfoListener(this);
            }
            showing = true;
            AudioManager audio = (AudioManager) LiveManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                audio.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The blurred cover fills the background while the stream loads. Showing the texture and
     * hiding the end label clears any state left from an earlier show.
     */
    private void loadCover() {
        ImageLoader3.with(LiveManager.getInstance().getContext()).load(ImageUrlBuilder.build(roomEntity.getCoverPath())).crossFade(500)
                .centerCrop()
                .transform(new ImageTransformation[]{new BlurTransformation(LiveManager.getInstance().getContext(), 10)})
                .into(bgImage);
        textureView.setVisibility(View.VISIBLE);
        endText.setVisibility(View.GONE);
    }

    /**
     * Unlike hide(), this also destroys the PlayerHolder player, so playback cannot continue
     * elsewhere afterwards.
     */
    public void close() {
        hide();
        PlayerHolder.getInstance().destroy();
    }

    public void hide() {
        // The showing flag makes repeated calls no-ops and keeps removeViewImmediate from running
        // on a view that is not attached.
        if (windowManager != null && showing) {
            windowManager.removeViewImmediate(floatView);
            showing = false;
            AudioManager audio = (AudioManager) LiveManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                audio.abandonAudioFocus(audioFocusListener);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Uses hide(), not close(), so the overlay is gone before the page opens while the shared
        // player stays alive.
        if (id == R.id.img_bg || id == R.id.play_surface) {
            hide();
            openLivePage();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Only -10004 counts toward closing; every code re-prepares. Example: the first -10004
        // sets errorCount to 1 and retries. A second one before any reset makes it 2, and close()
        // runs, after which resetSource is still called.
        if (showing) {
            switch (what) {
                case -10004:
                    errorCount++;
                    if (errorCount >= 2) {
                        close();
                    }
                    break;
                default:
                    break;
            }
            resetSource();
        }
        return false;
    }

    private void resetSource() {
        try {
            if (PlayerHolder.getInstance().getPlayer() == null || roomEntity == null) {
                return;
            }
            // Re-prepares the current room from scratch: soft reset, same URL, async prepare, then
            // the held Surface is reattached. That Surface is null if the texture has been
            // destroyed.
            PlayerHolder.getInstance().getPlayer().softReset();
            PlayerHolder.getInstance().getPlayer().setDataSource(roomEntity.getLiveRoomUrl());
            PlayerHolder.getInstance().getPlayer().prepareAsync();
            PlayerHolder.getInstance().getPlayer().setSurface(surface);
        } catch (IOException e) {
            LogUtil.logDebug(LivePlayFragment.class, e.getMessage());
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Rendering start and info 50001 clear the error count, so only errors with no recovery
        // between them add up. Info 40020 reloads the current room URL on the shared player.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                errorCount = 0;
                break;
            case 40020:
                PlayerHolder.getInstance().getPlayer().reload(roomEntity.getLiveRoomUrl(), false);
                break;
            case 50001:
                errorCount = 0;
                break;
            default:
                break;
        }
        return false;
    }
}
