/*
 * Plays a URL in a full-screen dialog with its own KSYMediaPlayer and forwards share taps carrying
 * that URL to LiveManager. The player is built in onCreateView and released in onDestroyView.
 * Surface callbacks attach or detach its display as the SurfaceView comes and goes. The prepared
 * listener starts playback, and info 40020 reloads the same URL. Each share button sends the URL
 * under one bundle key with its own click type.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.obrania.R;
import com.obrania.model.LiveClickType;

import java.io.IOException;

public class LivePlayerDialogFragment extends DialogFragment implements View.OnClickListener {
    private String url;
    private KSYMediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder holder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.liveRecordDialog);
        // The URL comes only from arguments, so instances must come from newInstance.
        url = getArguments().getString("url");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.getAttributes().windowAnimations = R.style.PopAnimScale;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_dialog_record, container, false);
        surfaceView = (SurfaceView) rootView.findViewById(R.id.play_surface);
        rootView.findViewById(R.id.rl_share_friend).setOnClickListener(this);
        rootView.findViewById(R.id.rl_share_sina).setOnClickListener(this);
        rootView.findViewById(R.id.rl_share_qqzone).setOnClickListener(this);
        rootView.findViewById(R.id.rl_share_weix).setOnClickListener(this);
        rootView.findViewById(R.id.rl_share_qq).setOnClickListener(this);
        rootView.findViewById(R.id.rl_download).setOnClickListener(this);
        rootView.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The player is built together with the view, matching its release in onDestroyView, so
        // each new view gets a new player.
        initPlayer();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops and releases the player before the view goes. Nulling the field makes the surface
        // callbacks skip it afterwards.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroyView();
    }

    private void initPlayer() {
        holder = surfaceView.getHolder();
        // The callback is registered before the player exists, and surfaceCreated null-checks the
        // player anyway.
        holder.addCallback(surfaceCallback);
        surfaceView.setKeepScreenOn(true);
        // Hardware volume keys adjust the music stream while the host activity is in front, even
        // after this dialog closes.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        player = new KSYMediaPlayer.Builder(getActivity()).build();
        player.setOnPreparedListener(preparedListener);
        player.setOnInfoListener(infoListener);
        player.setScreenOnWhilePlaying(true);
        player.setBufferTimeMax(3.0f);
        player.setTimeout(5, 30);
        // A failing data source is only logged; the player then never prepares, and nothing plays.
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            LogUtil.logDebug(LivePlayFragment.class, e.getMessage());
        }
    }

    public static LivePlayerDialogFragment newInstance(String url) {
        LivePlayerDialogFragment dialog = new LivePlayerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        return dialog;
    }


    public void showIn(FragmentManager manager) {
        show(manager, LivePlayerDialogFragment.class.getSimpleName());
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
            // Keeps the latest holder and reapplies the scaling mode only while playing; before
            // that, onPrepared sets it.
            holder = sh;
            if (player != null && player.isPlaying()) {
                player.setVideoScalingMode(2);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder sh) {
            if (player != null) {
                player.setDisplay(sh);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder sh) {
            if (player != null) {
                // Detaches the display so the player stops rendering into a surface that no longer
                // exists.
                player.setDisplay(null);
            }
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Playback starts only here, once async preparation has finished.
            player.setVideoScalingMode(2);
            player.start();
        }
    };

    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // The surface view is made visible on the first rendered video frame.
                    surfaceView.setVisibility(View.VISIBLE);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    LogUtil.logDebug(LivePlayFragment.class, "MEDIA_INFO_BUFFERING_START");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LogUtil.logDebug(LivePlayFragment.class, "MEDIA_INFO_BUFFERING_END");
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    LogUtil.logDebug(LivePlayFragment.class, "MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                case 40020:
                    if (player != null) {
                        // Reloads with the same URL that initPlayer passed to setDataSource.
                        player.reload(url, false);
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every share branch puts the URL under key_picture_image and differs only in click type;
        // LiveManager does the sharing.
        if (id == R.id.rl_share_friend) {
            Bundle bundle = new Bundle();
            bundle.putString("key_picture_image", url);
            LiveManager.getInstance().dispatchClick(getActivity(), bundle, LiveClickType.CLICK_PIC_SHARE_FRIEND);

        } else if (id == R.id.rl_share_sina) {
            Bundle bundle = new Bundle();
            bundle.putString("key_picture_image", url);
            LiveManager.getInstance().dispatchClick(getActivity(), bundle, LiveClickType.CLICK_PIC_SHARE_SINA);

        } else if (id == R.id.rl_share_qqzone) {
            Bundle bundle = new Bundle();
            bundle.putString("key_picture_image", url);
            LiveManager.getInstance().dispatchClick(getActivity(), bundle, LiveClickType.CLICK_PIC_SHARE_QZONE);

        } else if (id == R.id.rl_share_weix) {
            Bundle bundle = new Bundle();
            bundle.putString("key_picture_image", url);
            LiveManager.getInstance().dispatchClick(getActivity(), bundle, LiveClickType.CLICK_PIC_SHARE_WEICHAT);

        } else if (id == R.id.rl_share_qq) {
            Bundle bundle = new Bundle();
            bundle.putString("key_picture_image", url);
            LiveManager.getInstance().dispatchClick(getActivity(), bundle, LiveClickType.CLICK_PIC_SHARE_QQ);

        } else if (id == R.id.rl_download) {
            // Download only shows a toast; this method saves nothing.
            ToastUtil.makeText(getActivity(), "录屏已保存到相册").show();
        }
    }
}
