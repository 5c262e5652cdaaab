/*
 * Plays a video on an inflated SurfaceView through one MediaPlayer. playUrl resolves the source in
 * order: the path as a local file, then a file in the download directory named from the URL, else
 * a queued download. A DOWNLOAD_COMPLETE broadcast carrying the stored id then plays the fetched
 * file. Tapping the surface toggles pause and resume, and after completion resume restarts through
 * replay and playFile. PlayListener gets start, duration, pause and complete events. After release
 * the player is null and the guarded methods do nothing.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.vivi35.downloadprovider.app.DownloadManagerFile;

import com.nordenex.hepaiandroid.R;

import java.io.File;
import java.io.IOException;

import unnamed.DownloadHelper;
import unnamed.DownloadManagerCompat;
import unnamed.StorageDirs;
import unnamed.UrlUtils;

public class MovieView extends RelativeLayout implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
    /**
     * Last file handed to playFile or set by the receiver; replay and a playUrl with an empty path
     * reuse it.
     */
    private File videoFile;
    private String videoUrl;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private DownloadReceiver downloadReceiver;
    /**
     * Id of the most recently queued download, 0 before any; only a completion broadcast with this
     * id starts playback, so completion of an earlier download is ignored.
     */
    private long downloadId;
    private PlayListener playListener;
    /**
     * Set in onCompletion and cleared only after a successful start, so it tells resume to restart
     * rather than continue.
     */
    private boolean completed;

    /**
     * Every callback site checks for null, so passing null detaches the listener.
     */
    public void setmOnPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public interface PlayListener {
        void onPlayStart();

        void onPlayDuration(long duration);

        void onPlayPause();

        void onSeek(long pos);

        void onPlayComplete();
    }

    public MovieView(Context context) {
        this(context, null);
    }

    public MovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's views children of it, which findViewById in
        // initView relies on.
        LayoutInflater.from(context).inflate(R.layout.layout_video_view, this, true);
        initView();
    }

    public void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.surface_layout_video_view);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 加入回调管理器
        surfaceView.getHolder().addCallback(this);
        // Tap toggles on isPlaying, so a paused or completed video resumes (or restarts) and a
        // playing one pauses.
        surfaceView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            }
        });

        // Created once per view; its display is attached later, in surfaceCreated.
        mediaPlayer = new MediaPlayer();

        // Registered when the view is set up and again on each attach, and unregistered in
        // onDetachedFromWindow.
        registerDownloadReceiver();
    }

    /**
     * reset returns the player to idle so a new source can be set even mid-playback. prepare is
     * synchronous and blocks the calling thread. An IOException from either step returns early,
     * with no start, no duration callback and completed left unchanged.
     */
    public void playFile(File videoFile) {
        this.videoFile = videoFile;
        mediaPlayer.reset();
        mediaPlayer.setOnCompletionListener(this);
        // 设置声音效果
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 指定视频来源
        try {
            mediaPlayer.setDataSource(this.videoFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        mediaPlayer.start();
        completed = false;
        if (playListener != null) {
            // Duration is in milliseconds, as MediaPlayer reports it.
            playListener.onPlayDuration(mediaPlayer.getDuration());
        }


    }

    // 指定url
    public void playUrl(String videoPath) {
        this.videoUrl = videoPath;

        if (playListener != null) {
            playListener.onPlayStart();
        }
        // A null or empty path falls back to the previous videoFile; if there is none, nothing
        // plays after onPlayStart.
        if (!TextUtils.isEmpty(this.videoUrl)) {
            File file = new File(this.videoUrl);
            if (file.exists()) {
                playFile(file);
            } else {
                // Uses the same getFileName as downloadVideo, so a URL that was downloaded before
                // is found here and not fetched again.
                File child = new File(StorageDirs.getDownloadDir(getContext()), UrlUtils.getFileName(this.videoUrl));
                if (child.exists()) {
                    playFile(child);
                } else {

                    // Asynchronous; playback starts later from DownloadReceiver when the matching
                    // completion arrives.
                    downloadVideo(this.videoUrl);
                }
            }
        } else {
            if (videoFile != null) {
                playFile(videoFile);
            }
        }
    }

    public void replay() {
        // Does nothing, and sends no onPlayStart, when the file is gone.
        if (videoFile != null && videoFile.exists()) {
            if (playListener != null) {
                playListener.onPlayStart();
            }
            playFile(videoFile);
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * The listener hears onPlayPause even if the player was already paused.
     */
    public void pause() {
        if (mediaPlayer != null) {
            if (isPlaying()) {
                mediaPlayer.pause();
            }
            if (playListener != null) {
                playListener.onPlayPause();
            }
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            // onCompletion stopped the player, and a stopped MediaPlayer must be prepared again
            // before start, so replay rebuilds it through playFile.
            if (completed) {
                replay();
                return;
            }
            mediaPlayer.start();
            if (playListener != null) {
                playListener.onPlayDuration(mediaPlayer.getDuration());
            }
        }
    }

    /**
     * pos is in milliseconds; no listener is notified.
     */
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Binds the player to the surface once it exists; playback started earlier draws here from
        // this point on.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    // 注销下载广播接收者
    private void unregisterDownloadReceiver() {
        // Nulling the field makes a second call a no-op and lets the next register create a fresh
        // receiver.
        if (downloadReceiver != null) {
            getContext().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    private void registerDownloadReceiver() {
        IntentFilter filter = null;
        // Registers only when no receiver is held, so initView followed by onAttachedToWindow
        // still yields one registration.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            filter = new IntentFilter();
            filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
            getContext().registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * 广播接收者，监听下载完成等事件
     *
     */
    class DownloadReceiver extends BroadcastReceiver {
        private DownloadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                // -1 when the broadcast carries no id, which never equals a stored id from
                // enqueue.
                long id = intent.getLongExtra("extra_download_id", -1);
                DownloadManagerFile downloadFile = DownloadHelper.getDownloadFile(getContext(),
                        id);
                if (downloadId == id) {
                    // Replaces videoFile with the downloaded file, so replay and an empty playUrl
                    // use it afterwards.
                    videoFile = new File(downloadFile.getAbsFilename());
                    if (videoFile != null && videoFile.exists()) {
                        playFile(videoFile);
                    }
                }
            } else if ("android.intent.action.DOWNLOAD_PAUSED".equals(intent.getAction())) {
                long id = intent.getLongExtra("extra_download_id", -1);
                String fileName = intent.getStringExtra("extra_download_filename");
                long errorCode = intent.getLongExtra("extra_download_reason", 4L);
            } else if ("android.intent.action.DOWNLOAD_FAILED".equals(intent.getAction())) {
            } else if ("android.intent.action.DOWNLOAD_RUNNING_START".equals(intent.getAction())) {
            }

        }

    }

    // 下载视频
    private void downloadVideo(final String videoPath) {
        // The request goes to DownloadManagerCompat; the id it returns is what the receiver
        // matches against.
        Uri uri = Uri.parse(videoPath);
        DownloadManagerCompat.Request request = new DownloadManagerCompat.Request(uri);

        // The destination name comes from the same UrlUtils.getFileName that playUrl checks, so a
        // later playUrl with this URL finds the file and skips the download.
        request.setDestinationUri(Uri.withAppendedPath(Uri.fromFile(StorageDirs.getDownloadDir(getContext())),
                UrlUtils.getFileName(videoPath)));
        DownloadManagerCompat manager = new DownloadManagerCompat(getContext().getContentResolver(), getContext().getPackageName());
        // A second download overwrites the stored id, so only the newest one triggers playback.
        downloadId = manager.enqueue(request);
    }

    // 播放完成的监听事件
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves the player to the stopped state; together with completed, this routes the next
        // resume through replay.
        mediaPlayer.stop();
        completed = true;
        if (playListener != null) {
            playListener.onPlayComplete();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach removed the receiver, so a view that is detached and
        // attached again still gets completion broadcasts.
        registerDownloadReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the view loses its context attachment. Registration happens in
        // initView and onAttachedToWindow.
        unregisterDownloadReceiver();
        super.onDetachedFromWindow();
    }

    /**
     * After this, mediaPlayer is null; isPlaying, pause, resume and seekTo check for that and do
     * nothing.
     */
    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
