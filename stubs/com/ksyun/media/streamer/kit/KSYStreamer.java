// Stand-in for the KSYun streamer's KSYStreamer: the live pusher. No camera, encoder or network is used: it keeps
// its settings, draws the preview view it is handed as one solid colour, and reports, on the main thread, the
// events a working pusher reports (camera ready on preview start, stream opened on stream start).
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.filter.imgtex.ImgTexMixer;
import com.ksyun.media.streamer.util.gles.GLRender;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Pushes camera video and microphone audio to a live stream. */
public class KSYStreamer {

    /** Event: the stream is open and sending. */
    private static final int INFO_OPEN_STREAM_SUCCESS = 0;
    /** Event: the camera is ready. */
    private static final int INFO_CAMERA_INIT_DONE = 1000;

    /** Told about stream events. */
    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    /** Told about stream errors. */
    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CameraCapture cameraCapture = new CameraCapture();
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final ImgTexMixer imgTexMixer = new ImgTexMixer();
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private String url;
    private int encodeMethod = 3;
    private boolean frontCamera = true;
    private boolean frontCameraMirror;
    private boolean muteAudio;
    private boolean audioOnly;
    private boolean streaming;

    public KSYStreamer(Context context) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Ignored here, as are the other empty setters below, whereas the SDK acts on them.
     */
    public void setPreviewFps(int fps) {
    }

    public void setTargetFps(int fps) {
    }

    public void setVideoKBitrate(int initBitrate, int maxBitrate, int minBitrate) {
    }

    public void setAudioKBitrate(int bitrate) {
    }

    public void setIFrameInterval(float interval) {
    }

    public void setPreviewResolution(int resolution) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setVideoEncodeScene(int scene) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setEncodeMethod(int encodeMethod) {
        this.encodeMethod = encodeMethod;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    /** The preview is drawn in the view: it gets its renderer here, before its surface is made. */
    public void setDisplayPreview(GLSurfaceView view) {
        view.setEGLContextClientVersion(2);
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0.2f, 0.2f, 0.2f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
    }

    public void setEnableAutoRestart(boolean enable, int interval) {
    }

    public void setEnableStreamStatModule(boolean enable) {
    }

    public void enableDebugLog(boolean enable) {
    }

    public void setFrontCameraMirror(boolean mirror) {
        frontCameraMirror = mirror;
    }

    public boolean isFrontCameraMirrorEnabled() {
        return frontCameraMirror;
    }

    public void setEnableCameraMirror(boolean mirror) {
    }

    public void setMuteAudio(boolean mute) {
        muteAudio = mute;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setEnableImgBufBeauty(boolean enable) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public ImgTexMixer getImgTexMixer() {
        return imgTexMixer;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Only flips the flag; the SDK also opens the other camera.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /**
     * Always false here, whereas the SDK turns the flash on or off and reports whether it did.
     */
    public boolean toggleTorch(boolean open) {
        return false;
    }

    public void startCameraPreview() {
        postInfo(INFO_CAMERA_INIT_DONE);
    }

    /**
     * Empty here; the SDK stops the camera.
     */
    public void stopCameraPreview() {
    }

    /**
     * Succeeds with no url or connection here; the SDK pushes to the set url.
     */
    public boolean startStream() {
        streaming = true;
        postInfo(INFO_OPEN_STREAM_SUCCESS);
        return true;
    }

    public boolean stopStream() {
        streaming = false;
        return true;
    }

    public void onPause() {
    }

    public void release() {
        streaming = false;
        onInfoListener = null;
        onErrorListener = null;
    }

    private void postInfo(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, 0, 0);
                }
            }
        });
    }
}
