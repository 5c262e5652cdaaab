/*
 * Once the surface exists it opens camera cameraId and previews on it, and when the surface is
 * destroyed it frees the recorder, player and camera in that order. startRecord unlocks the camera
 * and hands it to a MediaRecorder writing a temporary mp4 in the cache directory; stopRecord stops
 * it, relocks the camera and reports the file with the elapsed milliseconds. play closes the
 * camera, plays a file on the same surface and moves the SeekBar every 200 ms, reopening the
 * preview when playback ends. A null recorder, player or camera field means that part is inactive,
 * and the checks on these fields keep recording and playback from running together.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.File;

/**
 * Camera preview that records a video file and plays it back, reporting to a VideoRecordListener;
 * during playback it moves the control bar.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    /**
     * switchCamera flips this between 0 and 1.
     */
    private int cameraId = 0;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private File videoFile;
    private long startTime;
    private SeekBar controlBar;
    private VideoRecordListener listener;

    /**
     * Reposts itself every 200 ms while both a player and a control bar exist; releasePlayer
     * removes it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null && controlBar != null) {
                controlBar.setProgress(player.getCurrentPosition());
                postDelayed(this, 200);
            }
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this callback surfaceCreated would never open the camera.
        getHolder().addCallback(this);
    }

    public void setOnVideoListener(VideoRecordListener listener) {
        this.listener = listener;
    }

    public void setControlBar(SeekBar controlBar) {
        this.controlBar = controlBar;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder goes first because releaseRecorder relocks the camera, which releaseCamera
        // then frees.
        releaseRecorder();
        releasePlayer();
        releaseCamera();
    }

    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            // On any failure the camera ends up null, so startRecord and setFlashLightOpen then do
            // nothing.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startRecord() {
        // A second start while recording, or a start with no open camera, is ignored.
        if (recorder != null || camera == null) {
            return;
        }
        try {
            videoFile = File.createTempFile("video", ".mp4", getContext().getCacheDir());
            // MediaRecorder.setCamera needs an unlocked camera; releaseRecorder locks it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // The profile sets output format, encoders, size and bitrate, so it must come after
            // the sources and before setOutputFile, as MediaRecorder requires.
            recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            // Wall-clock start for the duration passed to onRecordFinished.
            startTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onRecordStart();
            }
        } catch (Exception e) {
            releaseRecorder();
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded.
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: the file holds no video.
            releaseRecorder();
            videoFile.delete();
            videoFile = null;
            return;
        }
        // Releasing first relocks the camera before the listener runs.
        releaseRecorder();
        if (listener != null) {
            // Started at 1000 ms and stopped at 4500 ms reports a duration of 3500.
            listener.onRecordFinished(videoFile, System.currentTimeMillis() - startTime);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    /** Switches between the back and the front camera, not while recording. */
    public void switchCamera() {
        // Ignored while recording or when the device has fewer than two cameras.
        if (recorder != null || Camera.getNumberOfCameras() < 2) {
            return;
        }
        releaseCamera();
        cameraId = 1 - cameraId;
        openCamera();
    }

    public void setFlashLightOpen(boolean open) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Torch mode keeps the flash lit continuously; openCamera sets no parameters, so the
        // setting does not carry over after the camera is reopened.
        parameters.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /** Plays the recorded file in place of the preview, which comes back when it ends. */
    public void play(File file) {
        // Playback is refused while recording.
        if (file == null || recorder != null) {
            return;
        }
        releasePlayer();
        // The player draws on the same surface holder, so the camera preview is closed first.
        releaseCamera();
        try {
            player = new MediaPlayer();
            player.setDisplay(getHolder());
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            // On completion the player is freed, the preview reopens and the listener is told.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                    openCamera();
                    if (listener != null) {
                        listener.onPlaybackCompleted();
                    }
                }
            });
            if (controlBar != null) {
                // The bar's maximum is the duration in milliseconds, matching the
                // getCurrentPosition values progressUpdater sets.
                controlBar.setMax(player.getDuration());
                controlBar.setProgress(0);
            }
            player.start();
            post(progressUpdater);
            if (listener != null) {
                listener.onPlayStart();
            }
        } catch (Exception e) {
            releasePlayer();
            // On failure the preview comes back as if playback had ended, but onPlaybackCompleted
            // is not called.
            openCamera();
        }
    }

    private void releasePlayer() {
        // Removing the callback first keeps a pending update from touching a released player.
        removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public interface VideoRecordListener {
        void onRecordStart();

        void onRecordFinished(File videoFile, long videoDuration);

        void onPlayStart();

        void onPlaybackCompleted();
    }
}
