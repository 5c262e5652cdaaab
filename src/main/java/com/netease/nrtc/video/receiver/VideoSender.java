/*
 * Sends local camera video to the network through native encoding, with an optional local preview.
 * Each camera frame is copied into one of two reusable direct buffers and posted to a dedicated
 * handler thread. There it may be dropped by rate control or a frame filter, then a crop size is
 * chosen, the send codec is registered when needed, and the frame goes to VideoNative for encoding
 * and rendering. VideoNative calls onEncoded back on that same thread, where the payload gets a
 * header for the current protocol version and is passed to the Transport. Settings arrive from
 * other threads into fields guarded by small per-topic locks, and every VideoNative call runs on
 * the handler thread. setScalingLayout starts capture, stopWorker stops it, and requestRender
 * tears everything down and clears the handler, after which posts do nothing.
 */
package com.netease.nrtc.video.receiver;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.thread.ThreadChecker;
import com.netease.nrtc.base.thread.ThreadUtils;
import com.netease.nrtc.engine.core.TimeSync;
import com.netease.nrtc.engine.core.Transport;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.utility.Flags;
import com.netease.nrtc.utility.NetworkUtils;
import com.netease.nrtc.utility.ViewUtils;
import com.netease.nrtc.utility.config.VideoConfig;
import com.netease.nrtc.utility.config.VideoConfigManager;
import com.netease.nrtc.video.EncodedFrame;
import com.netease.nrtc.video.FrameEncodedCallback;
import com.netease.nrtc.video.RateController;
import com.netease.nrtc.video.SenderCallback;
import com.netease.nrtc.video.VideoNative;
import com.netease.nrtc.video.core.CaptureFormat;
import com.netease.nrtc.video.core.CodecUtils;
import com.netease.nrtc.video.core.SenderListener;
import com.netease.nrtc.video.capture.CaptureListener;
import com.netease.nrtc.video.capture.Capturer;
import com.netease.nrtc.video.capture.FrameInfo;
import com.netease.nrtc.video.capture.SwitchableCapturer;
import com.netease.nrtc.video.capture.camera.CameraCapturer;
import com.netease.nrtc.video.capture.camera.CameraIds;
import com.netease.nrtc.video.codec.CodecParams;
import com.netease.nrtc.video.codec.packet.Packer;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.video.render.NativeVideoRenderer;
import com.netease.nrtc.video.render.RendererEvents;
import com.netease.nrtc.video.render.SurfaceViewRender;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class VideoSender extends ReceiverControl implements VideoConfigManager.Listener, FrameEncodedCallback
        , SenderCallback.Listener, RendererEvents {
    private static final String TAG = "VideoSender";
    /**
     * Counts encoded frames seen by onEncoded; every 25th one is a candidate for a delay log line
     * while trackingCount is below its limit.
     */
    private int frameCounter = 0;
    /**
     * encodeBuffer and encodeArray only grow, and are reused for every encoded frame on the
     * handler thread. encodeFrame is replaced by createEncodeFrame whenever the crop size changes.
     */
    private ByteBuffer encodeBuffer;
    private EncodedFrame encodeFrame;
    private byte[] encodeArray;
    private AtomicInteger trackingCount = new AtomicInteger(0);  // track only 10 frame
    private VideoNative nativeSender;
    /**
     * The capturer and its texture helper are created, replaced and released only while
     * captureLock is held, so start, stop, switch and dispose cannot overlap.
     */
    private Capturer capturer;
    private SurfaceTextureHelper textureHelper;
    private final Object captureLock = new Object();
    private AtomicBoolean frameFilterEnabled = new AtomicBoolean(false);
    /**
     * Wraps within 0..126. It advances only on frames of type 1, so every other frame carries the
     * id of the most recent type-1 frame.
     */
    private byte pictureId = 0;
    private long sentCount = 0;
    private SenderListener eventListener = null;
    /**
     * Makes onChannelReady fire once, on the first frame that gets past crop selection, whether or
     * not sending is enabled.
     */
    private boolean codecRegistered = false;
    ////---- 采集信息
    private int cameraId = -1;
    private final Object cameraIdLock = new Object();
    /**
     * Two capture slots are shared between the capture callback and the handler thread. A slot
     * marked not free is owned by a queued or running handler task until releaseBuffer hands it
     * back, so at most two frames are ever in flight.
     */
    private ByteBuffer[] captureBuffers = new ByteBuffer[2];
    private boolean[] bufferFree = new boolean[2];
    private final Object bufferLock = new Object();
    ////---- 渲染信息
    private NativeVideoRenderer nativeRenderer = null;
    private IVideoRender renderer = null;
    private final Object rendererLock = new Object();
    private ThreadChecker threadChecker;
    private HandlerThread handlerThread;
    private Handler handler;
    private final Object handlerLock = new Object();
    ////---- 采集信息
    private final Object captureFormatLock = new Object();
    /**
     * The capture format requested through setScalingLayout or setVideoSize, guarded by
     * captureFormatLock. It supplies the requested fps that getTargetFps caps.
     */
    private int captureWidth;
    private int captureHeight;
    private int captureFps;
    ////---- 裁剪
    private int cropWidth;
    private int cropHeight;
    private final Object cropLock = new Object();
    private int fixedCropRatio = 0;    // 0:none 1:16:9 2:4:3 3:3:2 4:1:1 5:16:10
    /**
     * True when the crop must be recomputed on the next frame even if the frame size did not
     * change. It starts true and setProtocolVersion sets it again.
     */
    private boolean cropDirty = true;
    ////---- 编码
    private int lastWidth;
    private int lastHeight;
    private int lastRotation;
    /**
     * Holds the fps range reported with the last frame. getTargetFps uses its max as a ceiling,
     * and a change in it triggers updateFramerate.
     */
    private FrameInfo.FpsRange sizeLimit;
    private int protocolVersion = 2;
    /**
     * When true, the next frame re-registers the send codec, as long as sending is enabled. Crop
     * size changes, pixel-format changes, codec-type changes and fps changes for codec type 1 set
     * it.
     */
    private boolean codecResetNeeded = true;
    private int pixelFormat = 5;
    private int sendFlags = 0;
    private int codecType = 1;
    private int bitrate = 0;
    private boolean codecFrameSkip = false;
    private final Object codecLock = new Object();
    /**
     * The first two frames that get past codec registration are dropped before they reach
     * VideoNative.
     */
    private int skipFrameCount = 2;
    ////---- 发送端信息
    private final Object sendLock = new Object();
    private boolean sendingEnabled = false;
    private final Object renderLock = new Object();
    private boolean renderingEnabled = false;
    private final Object channelLock = new Object();
    private long channelId;
    ////---- 方向信息
    private int deviceOrientation = 0;
    private final Object orientationLock = new Object();
    private int captureBaseOrientation = 0;
    private final Object baseOrientationLock = new Object();

    private Context context;
    private Packer packer;
    private AtomicBoolean capturing = new AtomicBoolean(false);
    private Transport transport;
    private RateController rateController;
    private EglBase.Context eglContext;
    ////---- 统计信息
    private int statsIntervalScale = 1;
    private int statsRound = 0;
    private long lastStatsTime = 0;
    private long cameraInputCount = 0;
    private long dropByBuffer = 0;
    private long dropByFps = 0;
    private final Object statsLock = new Object();
    /**
     * One VideoFrame is reused for every frame-filter call. This is safe to share only because the
     * filter runs solely on the handler thread.
     */
    private VideoFrame reusableFrame = new VideoFrame();
    private SurfaceView surfaceView;
    /**
     * Receives capturer lifecycle events and raw frames. The capturing flag it keeps is what
     * isHwDecodeEnabled reports.
     */
    private CaptureListener captureCallback = new CaptureListener() {
        @Override
        public void onStarted(boolean reopened) {
            capturing.set(true);
            Trace.info(TAG, "onCapturerStarted -> " + reopened);
            if (eventListener != null) {
                eventListener.onCaptureStart(reopened);
            }
        }

        @Override
        public void onStopped() {
            capturing.set(false);
            Trace.info(TAG, "onCapturerStopped");
            if (eventListener != null) {
                eventListener.onCaptureStop();
            }
        }

        // Runs on the capturer's callback thread. It copies the frame into a free slot so the
        // capturer's buffer can be reused, then does the heavy work on the handler thread. If no
        // slot is free, the frame is counted as dropByBuffer and discarded.
        @Override
        public void onFrame(ByteBuffer frame, final int dataLen, FrameInfo frameInfo, final int rotation, final boolean flip, final long timestamp) {
            synchronized (statsLock) {
                cameraInputCount++;
            }
            final int index = acquireBuffer();
            if (index == -1) {
                synchronized (statsLock) {
                    dropByBuffer++;
                }
                return;
            }

            ByteBuffer byteBuffer = captureBuffers[index];
            // A slot is reallocated only when it is missing or smaller than this frame, so a size
            // increase costs one allocation per slot.
            if (byteBuffer == null || byteBuffer.capacity() < dataLen) {
                byteBuffer = ByteBuffer.allocateDirect(dataLen);
                captureBuffers[index] = byteBuffer;
            }
            ((Buffer) frame).position(0);
            ((Buffer) byteBuffer).position(0);
            // Both positions are reset before put so the whole frame is copied from the start into
            // the start of the slot.
            byteBuffer.put(frame);

            // pass to JNI Layer
            final int width = frameInfo.width;
            final int height = frameInfo.height;
            final FrameInfo.FpsRange fpsRange = frameInfo.fpsRange;
            final int format = frameInfo.format;
            // The values captured as finals here are the ones the task uses. post returns false
            // when the handler is gone or posting fails, and the slot is then released right away
            // so it is not lost.
            if (!post(new Runnable() {
                @Override
                public void run() {
                    threadChecker.checkThread();
                    // This timestamp goes to encodeCaptureFrame. onEncoded later adds the same
                    // offset back in its delay calculation.
                    long ts = timestamp - TimeSync.timeOffset; // 本地时钟
                    boolean sizeUpdate = false;
                    boolean fpsUpdate = false;
                    // update fps controller
                    long nowMs = SystemClock.elapsedRealtime();
                    // Keeps a newest-first history of frame arrival times. The first frame only
                    // fills index 0, and later frames shift indices 0..88 into 1..89, so the array
                    // must hold at least 90 entries.
                    long[] frameTimes = rateController.frameTimes;
                    if (frameTimes[0] != 0L) {
                        System.arraycopy(frameTimes, 0, frameTimes, 1, 89);
                    }
                    frameTimes[0] = nowMs;
                    rateController.update(nowMs);
                    // A frame the rate controller rejects is counted as dropByFps, and its slot is
                    // released before returning.
                    if (rateController.shouldDrop()) {
                        synchronized (statsLock) {
                            dropByFps++;
                        }
                        releaseBuffer(index);
                        return;
                    }
                    // get encode format
                    int encodeFormat = 0;
                    // Only NV21 and YUY2 get a native format code. Any other capture format passes
                    // 0 unless the frame filter sets one.
                    switch (format) {
                        case ImageFormat.NV21:
                            encodeFormat = 13;
                            break;
                        case ImageFormat.YUY2:
                            encodeFormat = 9;
                            break;
                    }

                    // the frame filter may replace the frame properties
                    int frameLen = dataLen;
                    int frameWidth = width;
                    int frameHeight = height;
                    int frameRotation = rotation;

                    // check frame filter
                    if (frameFilterEnabled.get() && eventListener != null) {
                        // The filter sees the slot's buffer and may change size, length, format or
                        // rotation in place. Returning false drops the frame, and the task then
                        // uses whatever values the filter left.
                        reusableFrame.data = captureBuffers[index];
                        reusableFrame.width = frameWidth;
                        reusableFrame.height = frameHeight;
                        reusableFrame.dataLen = frameLen;
                        reusableFrame.rotation = frameRotation;
                        reusableFrame.format = encodeFormat;
                        if (!eventListener.processFrame(reusableFrame)) {
                            releaseBuffer(index);
                            return;
                        }

                        frameLen = reusableFrame.dataLen;
                        frameWidth = reusableFrame.width;
                        frameHeight = reusableFrame.height;
                        encodeFormat = reusableFrame.format;
                        frameRotation = reusableFrame.rotation;
                    }

                    int capWidth, capHeight, targetRotation;
                    boolean resetCodec = false;
                    synchronized (cropLock) {
                        // Compares against the previous frame under cropLock. sizeUpdate forces a
                        // crop recompute below even when cropDirty is false.
                        if (lastWidth != frameWidth || lastHeight != frameHeight
                                || lastRotation != frameRotation) {
                            sizeUpdate = true;
                            lastWidth = frameWidth;
                            lastHeight = frameHeight;
                            lastRotation = frameRotation;
                        }
                        // The first frame only records the fps range, and later frames trigger
                        // updateFramerate only when the range actually changes.
                        if (sizeLimit == null) {
                            sizeLimit = new FrameInfo.FpsRange(fpsRange.min, fpsRange.max);
                            fpsUpdate = false;
                        } else if (!fpsRange.equals(sizeLimit)) {
                            sizeLimit = new FrameInfo.FpsRange(fpsRange.min, fpsRange.max);
                            fpsUpdate = true;
                        }
                    }
                    // update fps
                    if (fpsUpdate) {
                        updateFramerate();
                    }

                    int captureBaseOrientation = getCaptureBaseOrientation();
                    // Combines the camera base orientation with the frame rotation in opposite
                    // directions depending on flip. For base 90 and frame rotation 270, an
                    // unflipped frame gives (360-90+270)%360 = 180, and a flipped one gives
                    // (90+270)%360 = 0.
                    if (flip) {
                        targetRotation = (captureBaseOrientation + frameRotation) % 360;
                    } else {
                        targetRotation = (360 - captureBaseOrientation + frameRotation) % 360;
                    }

                    // choose crop rect && encode size
                    synchronized (codecLock) {
                        if (cropDirty || sizeUpdate) {
                            // Keeps the old crop so that the codec is reset and a new EncodedFrame
                            // is made only when the crop really changes.
                            int pm0 = cropWidth, pm1 = cropHeight;
                            cropWidth = frameWidth;
                            cropHeight = frameHeight;
                            // With flag 6 set, the crop stays equal to the frame size, and
                            // cropDirty is not cleared, so the crop is recomputed on every frame.
                            if (!Flags.hasFlag(6L)) {
                                // For a 90 or 270 degree target rotation the width and height are
                                // swapped, so the crop is computed in the upright orientation.
                                if (targetRotation == 90 || targetRotation == 270) {
                                    cropWidth = frameHeight;
                                    cropHeight = frameWidth;
                                }
                                int outputWidth = cropWidth;
                                int outputHeight = cropHeight;
                                int originWidth = outputWidth;
                                int originHeight = outputHeight;
                                int den = 0;
                                int num = 0;

                                if (fixedCropRatio == 0) {
                                    cropWidth = outputWidth;
                                    cropHeight = outputHeight;
                                } else {
                                    // Sizes are worked in blocks of 16 pixels, or in 2-pixel
                                    // blocks if either side has fewer than 16 blocks. For 160x120
                                    // the sides are 10 and 7 blocks of 16, so blocks of 2 are
                                    // used, giving 80 by 60.
                                    int div0 = outputWidth / 16;
                                    int div1 = outputHeight / 16;
                                    int ratio = 16;

                                    if (Math.min(Math.min(div1, div0), 16) < 16) {
                                        ratio = 2;
                                        div0 = originWidth / 2;
                                        div1 = originHeight / 2;
                                    }

                                    // True when the height has at least as many blocks as the
                                    // width. It picks which side takes the larger term of the
                                    // ratio.
                                    boolean landscapeCrop = div1 >= div0;

                                    switch (fixedCropRatio) {
                                        case 1:
                                            den = landscapeCrop ? 9 : 16;
                                            num = landscapeCrop ? 16 : 9;

                                            break;
                                        case 2:
                                            den = landscapeCrop ? 3 : 4;
                                            num = landscapeCrop ? 4 : 3;
                                            break;
                                        case 3:
                                            den = landscapeCrop ? 2 : 3;
                                            num = landscapeCrop ? 3 : 2;
                                            break;
                                        case 4:
                                            den = num = 1;
                                            break;

                                        case 5:
                                            den = landscapeCrop ? 10 : 16;
                                            num = landscapeCrop ? 16 : 10;
                                            break;
                                        default:
                                            break;
                                    }
                                    // Takes the largest whole multiple of the ratio that fits. For
                                    // 640x480 at ratio mode 1: the blocks are 40 by 30, so den is
                                    // 16 and num is 9, and m = min(30/9, 40/16) = 2. That gives 32
                                    // by 18 blocks, so the crop is 512x288.
                                    if (den * num != 0) {
                                        int m = Math.min(div1 / num, div0 / den);
                                        div0 = m * den;
                                        div1 = m * num;
                                    }
                                    cropWidth = div0 * ratio;
                                    cropHeight = div1 * ratio;
                                    // If rounding left a zero side, for example a tiny frame, the
                                    // crop falls back to the uncropped size, and the log then
                                    // reports a 1:1 ratio.
                                    if (cropWidth * cropHeight == 0) {
                                        cropWidth = originWidth;
                                        cropHeight = originHeight;
                                        num = den = 1;
                                    }
                                }
                                Trace.info(TAG, "video crop size (" + originWidth + "x" + originHeight + "->" + cropWidth + "x" + cropHeight + "@" + den + ":" + num + ")");
                                cropDirty = false;
                            }

                            int pn0 = cropWidth, pn1 = cropHeight;
                            // A changed crop size is published to VideoConfigManager and gives a
                            // new EncodedFrame. It also makes this frame reset the codec;
                            // createEncodeFrame sets codecResetNeeded as well.
                            if (pn1 != pm1 || pn0 != pm0) {
                                VideoConfigManager.getInstance().setCropSize(cropWidth, cropHeight);
                                createEncodeFrame(cropWidth, cropHeight);
                                resetCodec = true;
                            }
                        }
                        capWidth = cropWidth;
                        capHeight = cropHeight;
                        // A pending reset from other setters is folded in here under codecLock, so
                        // it is applied on this frame.
                        resetCodec |= codecResetNeeded;
                    }

                    if (!codecRegistered && eventListener != null) {
                        eventListener.onChannelReady(channelId);
                        codecRegistered = true;
                    }

                    // The codec is registered only while sending is enabled, so a pending reset
                    // waits until sending turns on. If registration fails while the current codec
                    // type is a hardware codec, hardware coding is switched off globally and
                    // registration is tried once more with the new choice.
                    if (resetCodec && isSendingEnabled()) {
                        int success = registerSendCodec();
                        if (success != 0 && isRendering()) {
                            Trace.error(TAG, "register codec failed!");
                            Trace.error(TAG, "codec fallback to sw!");
                            CodecUtils.setHwEnabled(false);
                            CodecUtils.hwEnabled.set(false);
                            if (registerSendCodec() != 0) {
                                Trace.error(TAG, "register codec failed again!");
                            }
                        }

                        // Cleared after the attempt whatever the result, so registration runs
                        // again only when a setter or crop change asks for it.
                        codecResetNeeded = false;
                    }

                    if (skipFrameCount > 0) {
                        skipFrameCount--;
                        releaseBuffer(index);
                        return;
                    }

                    // call jni function
                    if (nativeSender.onFrameCaptured(nativeSender.handle, captureBuffers[index].array(), frameLen, encodeFormat, frameWidth, frameHeight, targetRotation, capWidth, capHeight) != 0) {
                        // A nonzero result from onFrameCaptured ends the task without encoding or
                        // rendering this frame.
                        releaseBuffer(index);
                        return;
                    }

                    if (isSendingEnabled()) {

                        // The encode rotation adds the device orientation from setRotation to the
                        // base orientation. For device 270 and base 90 this gives 0.
                        int encodeRotation = (getCurrentDeviceOrientation() + captureBaseOrientation) % 360;
                        nativeSender.encodeCaptureFrame(nativeSender.handle, ts, encodeRotation, flip);
                    }
                    // check for render
                    if (isRenderingEnabled()) {
                        // Adding 360 keeps the result non-negative whenever the display rotation
                        // does not exceed base + 360. For base 90 and display 180 it gives 270.
                        int renderRotation = (captureBaseOrientation - ViewUtils.getDisplayRotation(context) + 360) % 360;
                        nativeSender.renderCaptureFrame(nativeSender.handle, renderRotation, flip);
                    }

                    // Every path out of the task releases the slot exactly once. Missing one would
                    // leave only one slot free, and then none.
                    releaseBuffer(index);
                }
            })) {
                releaseBuffer(index);
            }

            // Stats are checked on the capture thread under statsLock, after the frame is handed
            // off, so a dropped frame still counts as camera input.
            synchronized (statsLock) {
                long interval = SystemClock.elapsedRealtime() - lastStatsTime;
                if (interval >= 20000 * statsIntervalScale) {
                    int requestFps;
                    synchronized (captureFormatLock) {
                        requestFps = captureFps;
                    }
                    // Rounds to the nearest whole fps using integer maths. For 600 frames over 20
                    // 000 ms this is (600000+10000)/20000 = 30.
                    int inputFps = (int) ((cameraInputCount * 1000 + interval / 2) / interval);
                    rateController.update(SystemClock.elapsedRealtime());
                    int rateControllerFps = (int) (rateController.inputFps + 0.5f);
                    int outputFps = rateController.getOutputFps();

                    Trace.info(TAG, "Camera input:" + cameraInputCount
                            + ", dropByBuffer:" + dropByBuffer
                            + ", dropByFPS:" + dropByFps);
                    Trace.info(TAG, "Camera Fps:" + inputFps
                            + ", Controller In:" + rateControllerFps
                            + ", Controller Out:" + outputFps);
                    Trace.info(TAG, "Request Fps:" + requestFps
                            + ", Target Fps:" + getTargetFps());

                    if (++statsRound % 2 == 0) {
                        statsIntervalScale++;
                    }

                    cameraInputCount = 0;
                    dropByFps = 0;
                    dropByBuffer = 0;
                    lastStatsTime = SystemClock.elapsedRealtime();
                }
            }
        }
    };
    /**
     * Forwards camera lifecycle events to the listener with the current channel id and a fixed
     * event code. onOpening also records the camera id that getCameraId returns.
     */
    private SwitchableCapturer.CameraEvents cameraListener = new SwitchableCapturer.CameraEvents() {

        @Override
        public void onError(String errMessage) {
            Trace.info(TAG, "onCamera Error :" + errMessage);
            if (eventListener != null) {
                eventListener.onCameraEvent(
                        getChannelId(),
                        2,
                        errMessage);
            }
        }

        @Override
        public void onFreeze(String freezeDetail) {
            Trace.info(TAG, "onCameraFreezed :" + freezeDetail);
            if (eventListener != null) {
                eventListener.onCameraEvent(
                        getChannelId(),
                        3,
                        freezeDetail);
            }
        }

        @Override
        public void onOpening(int id) {
            synchronized (cameraIdLock) {
                cameraId = id;
            }
            Trace.info(TAG, "onCameraOpening :" + id);
            if (eventListener != null) {
                eventListener.onCameraEvent(
                        getChannelId(),
                        1,
                        String.valueOf(id));
            }
        }

        @Override
        public void onOpened() {
            if (eventListener != null) {
                eventListener.onCameraEvent(
                        getChannelId(),
                        5,
                        "open success");
            }
        }

        @Override
        public void onClosed() {
            Trace.info(TAG, "onCameraClosed");
            if (eventListener != null) {
                eventListener.onCameraEvent(
                        getChannelId(),
                        4,
                        "");
            }
        }

    };
    /**
     * Reports the result of a camera switch requested through finish, with the same event-code
     * scheme as the camera events.
     */
    private SwitchableCapturer.SwitchEvents cameraSwitchListener = new SwitchableCapturer.SwitchEvents() {
        @Override
        public void onSwitchDone(boolean isFaceFront) {
            Trace.info(TAG, "onCameraSwitchDone :front=" + isFaceFront);
            if (eventListener != null) {
                eventListener.onCameraEvent(
                        getChannelId(),
                        10,
                        Boolean.toString(isFaceFront));
            }
        }

        @Override
        public void onSwitchError(String errMessage) {
            Trace.info(TAG, "onCameraSwitchError :" + errMessage);
            if (eventListener != null) {
                eventListener.onCameraEvent(
                        getChannelId(),
                        11,
                        errMessage);
            }
        }
    };

    /**
     * Starts the sender thread and does the VideoNative setup on it, blocking until that is done.
     * The setup task stores its own thread in threadChecker, which later checkThread calls compare
     * against.
     */
    private VideoSender(Context ctx, EglBase.Context eglContext, Transport transport, SenderListener listener) {
        synchronized (this.handlerLock) {
            // start the sender thread
            this.context = ctx;
            this.transport = transport;
            this.eventListener = listener;
            this.rateController = new RateController();
            this.packer = new Packer();
            this.eglContext = eglContext;
            this.handlerThread = new HandlerThread("nrtc_video_sender", -8);
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper());
            this.threadChecker = new ThreadChecker();

            // Both capture slots start free. acquireBuffer hands them out in index order.
            Arrays.fill(this.bufferFree, true);

            // create jni interface
            this.nativeSender = new VideoNative();

            // The setup must run on the handler thread so that the thread recorded in
            // threadChecker is the same one that later runs every VideoNative call.
            runBlocking(new Runnable() {
                @Override
                public void run() {
                    VideoSender.this.nativeSender.setChannel(0);
                    VideoSender.this.nativeSender.registerSender(VideoSender.this.nativeSender.handle, VideoSender.this);
                    VideoSender.this.nativeSender.setCallback(new SenderCallback(VideoSender.this.context, 0, VideoSender.this));
                    VideoSender.this.threadChecker.thread = Thread.currentThread();
                }
            });
        }
    }

    private void resetTrackingCount() {
        this.trackingCount.set(0);
    }

    /**
     * Posts a task and waits for it without giving up on interrupts. If the handler is already
     * cleared, it returns at once without running the task. It must not be called from the handler
     * thread itself, or the wait would never end.
     */
    private void runBlocking(Runnable task) {
        final CountDownLatch barrier = new CountDownLatch(1);
        final Runnable runner = task;
        synchronized (this.handlerLock) {
            if (this.handler == null)
                return;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    runner.run();
                    barrier.countDown();
                }
            });
        }
        ThreadUtils.awaitUninterruptibly(barrier);
    }

    /**
     * Like runBlocking, but it returns the task's Boolean result. It gives false if the handler is
     * gone or if the task throws, which includes a non-Boolean result.
     */
    private boolean callBlocking(final Callable callable) {
        final class Result {
            public boolean value;

            public Result() {
                this.value = false;
            }
        }

        final Callable caller = callable;
        final Result result = new Result();
        final CountDownLatch barrier = new CountDownLatch(1);

        synchronized (this.handlerLock) {
            if (this.handler == null)
                return false;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        result.value = ((Boolean) caller.call()).booleanValue();
                    } catch (Exception e) {
                        result.value = false;
                    }
                    barrier.countDown();
                }
            });
        }
        ThreadUtils.awaitUninterruptibly(barrier);
        return result.value;
    }

    /**
     * Posting happens under handlerLock so it cannot race with requestRender clearing the handler.
     * A false return tells the caller the task will never run.
     */
    private boolean post(Runnable runner) {
        synchronized (this.handlerLock) {
            return this.handler != null && this.handler.post(runner);
        }
    }

    /**
     * Binds the native channel to the given id on the handler thread and waits for the Boolean
     * result.
     */
    @Override
    public boolean bindRemoteId(final long peerId) {
        return callBlocking(new Callable() {
            @Override
            public Object call() {
                return VideoSender.this.nativeSender.bindChannel(peerId);
            }
        });
    }

    /**
     * Asks for a codec reset only when the codec that CodecUtils would now choose for the current
     * crop differs from the one in use. Either way it restarts the delay tracking logs.
     */
    @Override
    public void reset() {
        synchronized (this.codecLock) {
            if (this.codecType != CodecUtils.selectCodec(this.context, this.cropWidth, this.cropHeight)) {
                this.codecResetNeeded = true;
                Trace.info(TAG, "reset video codec");
            }
        }
        resetTrackingCount();
    }

    /**
     * True only when rendering is enabled and the decoder reset was posted. The reset then runs
     * asynchronously on the handler thread.
     */
    @Override
    public boolean isReceiving() {
        return isRenderingEnabled() && post(new Runnable() {
            @Override
            public void run() {
                nativeSender.resetDecoder();
            }
        });
    }

    /**
     * Posts a key-frame request to the native sender. It returns without waiting for it.
     */
    @Override
    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                VideoSender.this.nativeSender.requestKeyFrame(nativeSender.handle);
            }
        });
    }

    /**
     * Stores the protocol version that picks the packet header layout in onEncoded and the layered
     * codec options in registerSendCodec. It does not reset the codec, so the codec options change
     * only at the next registration.
     */
    @Override
    public void setDelay(final int delay) {
        synchronized (this.codecLock) {
            Trace.info(TAG, "set protocol ver -> " + delay);
            this.protocolVersion = delay;
        }
    }

    /**
     * Stores the frame-skip preference. registerSendCodec uses it only for codec type 1 at codec
     * level 4 or higher, and only at the next registration.
     */
    @Override
    public void enableReceiving(boolean enable) {
        synchronized (this.codecLock) {
            Trace.info(TAG, "set codec frame skip -> " + enable);
            this.codecFrameSkip = enable;
        }
    }

    /**
     * A changed value requests a codec reset for the next frame, and setting the same value again
     * does nothing.
     */
    @Override
    public void setOrientation(int format) {
        synchronized (this.codecLock) {
            if (this.pixelFormat != format) {
                this.pixelFormat = format;
                this.codecResetNeeded = true;
            }
            Trace.info(TAG, "set format -> " + format);
        }
    }

    @Override
    public void enableRendering(boolean enable) {
        synchronized (this.renderLock) {
            Trace.info(TAG, " enable rending -> " + enable);
            this.renderingEnabled = enable;
        }
    }

    /**
     * Returns whether sending is enabled; setSendingEnabled sets this flag.
     */
    @Override
    public boolean isSendingEnabled() {
        synchronized (this.sendLock) {
            return this.sendingEnabled;
        }
    }

    /**
     * Flag 7 turns local rendering off whatever renderingEnabled says.
     */
    private boolean isRenderingEnabled() {
        if (Flags.hasFlag(7L))
            return false;
        boolean opened;
        synchronized (this.renderLock) {
            opened = this.renderingEnabled;
        }
        return opened;
    }

    @Override
    public void setSendingEnabled(boolean enabled) {
        synchronized (this.sendLock) {
            Trace.info(TAG, " enable sending -> " + enabled);
            this.sendingEnabled = enabled;
        }
    }

    /**
     * The value is stored under codecLock for the next registration and also applied to the live
     * native encoder on the handler thread. registerSendCodec replaces 0 with the default bitrate
     * and raises values below the configured minimum.
     */
    @Override
    public void setBufferSize(final int bitrate) {
        synchronized (this.codecLock) {
            this.bitrate = bitrate;
            Trace.info(TAG, "set bitrate -> " + bitrate);
        }
        post(new Runnable() {
            @Override
            public void run() {
                nativeSender.setBitrate(VideoSender.this.nativeSender.handle, bitrate);
            }
        });
    }

    /**
     * Stores the fixed crop ratio mode. Any change makes the next frame recompute the crop, which
     * resets the codec if the size changes.
     */
    @Override
    public void setProtocolVersion(int mode) {
        synchronized (codecLock) {
            if (fixedCropRatio != mode) {
                fixedCropRatio = mode;
                cropDirty = true;
                Trace.info(TAG, "set fixed crop ratio : " + fixedCropRatio);
            }
        }
    }

    @Override
    public int getCameraId() {
        synchronized (cameraIdLock) {
            return cameraId;
        }
    }

    /**
     * Must run on the handler thread. For codec type 1 the new fps is applied by re-registering
     * the codec on the next frame; other codecs get setFramerate directly.
     */
    private void updateFramerate() {
        this.threadChecker.checkThread();
        int fps = getTargetFps();
        synchronized (this.codecLock) {
            if (this.codecType == 1) {
                this.codecResetNeeded = true;
            } else {
                this.nativeSender.setFramerate(this.nativeSender.handle, fps);
            }
        }
    }

    /**
     * Reports whether the current codec type is a hardware codec. The frame task uses it to decide
     * whether to fall back to software.
     */
    @Override
    public boolean isRendering() {
        synchronized (codecLock) {
            return CodecUtils.isHwCodec(codecType);
        }
    }

    /**
     * Returns the requested capture fps capped at the max of the last reported fps range. A
     * request of 30 with a range max of 24 gives 24.
     */
    private int getTargetFps() {
        int fps;
        synchronized (this.captureFormatLock) {
            fps = this.captureFps;
        }
        synchronized (this.cropLock) {
            if (this.sizeLimit != null && fps > this.sizeLimit.max) {
                fps = this.sizeLimit.max;
            }
        }
        return fps;
    }

    /**
     * Must run on the handler thread. It re-selects the codec for the current crop, derives the
     * network speed class and any layered-codec JSON, normalizes the bitrate, and registers with
     * the native sender. The native return value is passed back, where 0 means success.
     */
    private int registerSendCodec() {
        this.threadChecker.checkThread();
        int targetFps = getTargetFps();
        synchronized (this.codecLock) {
            this.codecType = CodecUtils.selectCodec(this.context, this.cropWidth, this.cropHeight);
            VideoConfigManager.getInstance().setCodecType(this.codecType);
            int netSpeed = 0;
            // Network types 1 and 2 map to class 0, 3 and 4 to class 1, and everything else to
            // class 2.
            switch (NetworkUtils.getNetworkType()) {
                case 1:
                case 2:
                    netSpeed = 0;
                    break;
                case 3:
                case 4:
                    netSpeed = 1;
                    break;
                default:
                    netSpeed = 2;
                    break;
            }

            String jsonParams = "";
            // Layered options are sent only for codec type 1 with a protocol version above 0.
            // Otherwise the JSON stays empty.
            if (this.protocolVersion > 0 && this.codecType == 1) {
                this.sendFlags = 1;
                CodecParams params = new CodecParams();
                params.layers = 4;
                params.refFrames = 16;
                params.refIndex = -1;
                params.frameSkip = this.codecFrameSkip && CodecUtils.getCodecLevel(this.cropWidth, this.cropHeight) >= 4;
                jsonParams = params.serialize();
            }

            VideoConfig config = VideoConfigManager.getInstance().getConfig();
            // The stored bitrate is rewritten, so a 0 becomes the configured default and stays
            // that way until setBufferSize changes it.
            this.bitrate = this.bitrate == 0 ? config.defaultBitrate : this.bitrate;
            this.bitrate = this.bitrate < config.minBitrate ? config.minBitrate : this.bitrate;

            // With flag 6 set the native sender is told to encode raw data. This goes with the
            // crop step leaving frames at their full size under the same flag.
            if (Flags.hasFlag(6L)) {
                nativeSender.encodeRawData(this.nativeSender.handle, true);
            }

            return this.nativeSender.registerSendCodec(
                    this.nativeSender.handle,
                    this.codecType,
                    this.cropWidth,
                    this.cropHeight,
                    targetFps,
                    this.bitrate,
                    5 * 1024 * 1024,
                    netSpeed,
                    jsonParams
            );
        }

    }

    /**
     * Returns the lowest free slot index and marks it busy, or -1 when both slots are in use.
     */
    private int acquireBuffer() {
        synchronized (this.bufferLock) {
            for (int i = 0; i < this.bufferFree.length; i++) {
                if (this.bufferFree[i]) {
                    this.bufferFree[i] = false;
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Indexes out of range, including -1, are ignored, so callers may pass a failed acquire
     * result.
     */
    private void releaseBuffer(int idx) {
        synchronized (this.bufferLock) {
            if (idx >= 0 && idx < this.bufferFree.length) {
                this.bufferFree[idx] = true;
            }
        }
    }

    public static VideoSender create(Context context, EglBase.Context eglContext, Transport transport, SenderListener listener) {
        return new VideoSender(context, eglContext, transport, listener);
    }

    /**
     * Tears the sender down. Native release runs on the handler thread, then the handler is
     * cleared and its thread quit, then the renderers and the capturer are released. A second call
     * returns early because the handler is already null.
     */
    @Override
    public void requestRender() {
        Trace.info(TAG, "dispose");
        synchronized (this.handlerLock) {
            if (this.handler == null)
                return;

            // runBlocking takes handlerLock again while it is already held here, which Java's
            // reentrant monitors allow. The handler is still set at this point, so the release
            // task does run.
            runBlocking(new Runnable() {
                @Override
                public void run() {
                    nativeSender.setRenderer(0);
                    nativeSender.release();
                }
            });
            // Once the handler is null, post, runBlocking and callBlocking do nothing. Frames
            // still in flight then release their slots without being processed.
            this.handler = null;
        }

        this.handlerThread.quit();

        synchronized (this.rendererLock) {
            if (this.nativeRenderer != null) {
                this.nativeRenderer.dispose();
                this.nativeRenderer = null;
            }
            if (this.renderer != null) {
                this.renderer.release();
                this.renderer = null;
            }
        }

        // The capturer is stopped before it is released. An interrupt during stopCapture is only
        // printed, and the release still happens.
        synchronized (this.captureLock) {
            if (this.capturer != null) {
                try {
                    capturer.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                capturer.release();
                capturer = null;
            }
            if (this.textureHelper != null) {
                textureHelper.dispose();
            }
        }
        Trace.info(TAG, "statistics -> (send:" + this.sentCount + ")");
    }

    /**
     * Stores the device orientation that the frame task adds to the base orientation for the
     * encode rotation.
     */
    @Override
    public void setRotation(int rotation) {
        synchronized (orientationLock) {
            deviceOrientation = rotation;
            Trace.info(TAG, "device orientation->" + rotation);
        }
    }

    /**
     * Stores the capture base orientation, which is used in the target, encode and render
     * rotations of each frame.
     */
    @Override
    public void setDecodeFormat(int format) {
        synchronized (baseOrientationLock) {
            captureBaseOrientation = format;
            Trace.info(TAG, "capture base orientation->" + format);
        }
    }

    private int getCurrentDeviceOrientation() {
        synchronized (orientationLock) {
            return deviceOrientation;
        }
    }

    private int getCaptureBaseOrientation() {
        synchronized (baseOrientationLock) {
            return captureBaseOrientation;
        }
    }

    /**
     * A renderer set before the channel id was known is attached to the session here. One that is
     * already attached is left alone.
     */
    @Override
    public void setRemoteUid(long id) {
        Trace.info(TAG, "setChannelId->" + id);
        synchronized (channelLock) {
            channelId = id;
        }
        synchronized (rendererLock) {
            if (renderer != null && (!renderer.isAttachedToSession())) {
                renderer.attachSession(id);
            }
        }
    }

    private long getChannelId() {
        synchronized (channelLock) {
            return channelId;
        }
    }

    /**
     * Reports the crop size once one exists, otherwise the requested capture size, with the rate
     * controller's output fps.
     */
    @Override
    public CaptureFormat getPrimaryReceiver() {
        int width = 0, height = 0;
        synchronized (codecLock) {
            if (cropHeight * cropWidth > 0) {
                width = cropWidth;
                height = cropHeight;
            }
        }
        if (width * height == 0) {
            synchronized (captureFormatLock) {
                width = captureWidth;
                height = captureHeight;
            }
        }
        int fps = rateController.getOutputFps();
        return new CaptureFormat(width, height, fps);
    }

    /**
     * Reports the requested capture format, not what the camera actually delivers.
     */
    @Override
    public CaptureFormat getSecondaryReceiver() {
        synchronized (captureFormatLock) {
            return new CaptureFormat(captureWidth, captureHeight, captureFps);
        }
    }

    /**
     * Starts capture with the front (facing 1) or back (facing 0) camera. It refuses if a capturer
     * already exists. On success it sets the rate controller target, registers for config events
     * and restarts the stats window.
     */
    @Override
    public void setScalingLayout(boolean frontFace, int width, int height, int framerate) {
        Trace.info(TAG, "start : " + (frontFace?"front":"back") + width + "x" + height + "@" + framerate);
        synchronized (captureLock) {
            if (capturer != null) {
                Trace.error(TAG, "startSend : Capturer is running!");
                return;
            }
        }
        // The requested format is stored before the camera is opened, so getSecondaryReceiver and
        // getTargetFps see it even if opening fails.
        synchronized (this.captureFormatLock) {
            this.captureWidth = width;
            this.captureHeight = height;
            this.captureFps = framerate;
        }
        Capturer tempCapturer = null;
        SurfaceTextureHelper tempTextureHelp = null;
        synchronized (captureLock) {
            int facing = frontFace ? 1 : 0;
            String specificDevice = CameraIds.getCameraId(facing);

            Trace.info(TAG, "startSend on camera : " + specificDevice);

            try {
                tempCapturer = new CameraCapturer(specificDevice, cameraListener);
            } catch (Exception e) {
                Trace.error(TAG, e.getMessage());
            }
            // If startCapture or applyFormat throws, the capturer and texture helper are released,
            // so a failed start leaves both null.
            if (tempCapturer != null) {
                try {
                    tempTextureHelp = SurfaceTextureHelper.create("nrtc_video_input", null);
                    tempCapturer.startCapture(tempTextureHelp, this.context, this.captureCallback, this.surfaceView);
                    tempCapturer.applyFormat(width, height, framerate);
                } catch (Exception e) {
                    tempCapturer.release();
                    tempCapturer = null;
                    if (tempTextureHelp != null) {
                        tempTextureHelp.dispose();
                    }
                    tempTextureHelp = null;
                    Trace.error(TAG, e.getMessage());
                }
            }
            capturer = tempCapturer;
            textureHelper = tempTextureHelp;
            // A failed start is reported as onCaptureStart(false) and skips the rate controller
            // and config registration below.
            if (capturer == null) {
                if (this.eventListener != null) {
                    this.eventListener.onCaptureStart(false);
                }
                return;
            }
        }

        this.rateController.setTargetFps(framerate);
        VideoConfigManager.getInstance().register(this, true);

        synchronized (this.statsLock) {
            this.lastStatsTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Unregisters from config events, then stops and releases the capturer and disposes the
     * texture helper, leaving both null so setScalingLayout can start again.
     */
    @Override
    public void stopWorker() {
        Trace.info(TAG, "stop");
        VideoConfigManager.getInstance().register(this, false);
        synchronized (captureLock) {
            if (capturer == null) {
                Trace.error(TAG, "stopSend : capturer is null");
            } else {
                try {
                    capturer.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                capturer.release();
                capturer = null;
            }

            if (textureHelper != null) {
                textureHelper.dispose();
                textureHelper = null;
            }
        }
    }

    /**
     * Asks the capturer to switch cameras, with the result reported through cameraSwitchListener.
     * With no capturer it reports event 11 at once, and a capturer that cannot switch is ignored.
     */
    @Override
    public void finish() {
        Trace.info(TAG, "switchCamera");
        synchronized (captureLock) {
            if (capturer == null) {
                if (eventListener != null) {
                    eventListener.onCameraEvent(
                            getChannelId(),
                            11, "switchCamera : capturer is null");
                }
            } else if (capturer instanceof SwitchableCapturer) {
                SwitchableCapturer switchableCapturer = (SwitchableCapturer) capturer;
                switchableCapturer.switchCamera(cameraSwitchListener);
            }
        }
    }

    /**
     * Any connected or available network resets the bitrate to the configured default through
     * setBufferSize.
     */
    @Override
    public void onNetworkChanged(boolean connected, boolean wifi, boolean available) {
        if (connected || available) {
            setBufferSize(VideoConfigManager.getInstance().getConfig().defaultBitrate);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        if (eventListener != null) {
            eventListener.onStatus(getChannelId(), status);
        }
    }

    @Override
    public void onFrameReady() {
        if (eventListener != null)
            eventListener.onReady(getChannelId());
    }

    @Override
    public void onCaptureFormat(int width, int height, int framerate) {
        if (eventListener != null)
            eventListener.onVideoSize(getChannelId(), width, height, framerate);
    }

    /**
     * Must run on the handler thread. It copies the native output into encodeBuffer, fills
     * encodeFrame, and when sending is enabled adds a header for the current protocol version and
     * sends it. Frames are sent on transport channel 2 if reliable, otherwise channel 0. It relies
     * on createEncodeFrame having run, which the first crop change guarantees.
     */
    @Override
    public int onEncoded(ByteBuffer srcBuffer, final int frameLen, byte type, byte layer, long timestamp, long encodeTime, boolean flip, int rotation) {
        // called by jni
        this.threadChecker.checkThread();
        // The whole capacity of srcBuffer is copied, not just frameLen bytes. dataLen then limits
        // what is packed.
        if (this.encodeBuffer == null || this.encodeBuffer.capacity() < srcBuffer.capacity()) {
            this.encodeBuffer = ByteBuffer.allocateDirect(srcBuffer.capacity());
        }

        ((Buffer) srcBuffer).rewind();
        ((Buffer) this.encodeBuffer).rewind();
        this.encodeBuffer.put(srcBuffer);

        this.encodeFrame.dataLen = frameLen;
        this.encodeFrame.data = this.encodeBuffer;
        this.encodeFrame.frameType = type;
        this.encodeFrame.layerId = layer;
        this.encodeFrame.timestamp = timestamp;
        // A flipped frame stores the mirrored rotation: 90 becomes 270, and 0 becomes 360, which
        // the version 2 header maps back to code 0.
        this.encodeFrame.rotation = flip ? 360 - rotation : rotation;

        long entryTime = SystemClock.elapsedRealtime();
        if (isSendingEnabled()) {
            this.threadChecker.checkThread();
            if (this.encodeFrame.frameType == 1) {
                pictureId++;
                if (pictureId == 127) {
                    pictureId = 0;
                }
            }
            this.encodeFrame.pictureId = pictureId;
            this.encodeFrame.flags = this.sendFlags;
            this.encodeFrame.reliable = false;
            // Type-1 frames are always reliable. With a protocol version above 0 and bit 0 of
            // sendFlags set, layers 0 and 1 are reliable too.
            if (this.encodeFrame.frameType == 1
                    || (this.protocolVersion > 0
                    && (this.sendFlags & 1) != 0
                    && (this.encodeFrame.layerId == 0
                    || this.encodeFrame.layerId == 1))) {
                this.encodeFrame.reliable = true;
            }

            // encodeArray gets 24 spare bytes, which fits the largest header written below.
            if(this.encodeArray == null || this.encodeArray.length < this.encodeFrame.data.capacity() + 24) {
                this.encodeArray = ByteBuffer.allocateDirect(this.encodeFrame.data.capacity() + 24).array();
            }

            // pack the frame header and payload according to the protocol version
            Packer packer = this.packer;
            EncodedFrame frame = this.encodeFrame;
            int len;
            switch (this.protocolVersion) {
                case 0: {
                    // The version 0 header is 20 bytes: int length, long timestamp, int width, int
                    // height.
                    int size = frame.dataLen + 20;
                    if (packer.buffer.capacity() < size) {
                        packer.buffer = ByteBuffer.allocateDirect(size);
                    }
                    packer.writer.wrap(packer.buffer.array());
                    packer.writer.putInt(frame.dataLen).putLong(frame.timestamp);
                    packer.writer.putInt(frame.width).putInt(frame.height);
                    packer.writer.putBytes(frame.data, frame.dataLen);
                    len = packer.writer.writeTo(this.encodeArray);
                    break;
                }
                case 1: {
                    // The version 1 header is 24 bytes, and its first field is the header size 24.
                    // Width and height are narrowed to shorts, followed by picture id, frame type,
                    // layer, a zero byte and int flags.
                    int size = frame.dataLen + 24;
                    if (packer.buffer.capacity() < size) {
                        packer.buffer = ByteBuffer.allocateDirect(size);
                    }
                    packer.writer.wrap(packer.buffer.array());
                    packer.writer.putInt(24).putLong(frame.timestamp);
                    packer.writer.putShort((short) frame.width).putShort((short) frame.height);
                    packer.writer.putByte(frame.pictureId).putByte(frame.frameType);
                    packer.writer.putByte(frame.layerId).putByte((byte) 0);
                    packer.writer.putInt(frame.flags);
                    packer.writer.putBytes(frame.data, frame.dataLen);
                    len = packer.writer.writeTo(this.encodeArray);
                    break;
                }
                case 2: {
                    int size = frame.dataLen + 24;
                    if (packer.buffer.capacity() < size) {
                        packer.buffer = ByteBuffer.allocateDirect(size);
                    }
                    packer.writer.wrap(packer.buffer.array());
                    packer.writer.putInt(24).putLong(frame.timestamp);
                    packer.writer.putShort((short) frame.width).putShort((short) frame.height);
                    packer.writer.putByte(frame.pictureId).putByte(frame.frameType);
                    packer.writer.putByte(frame.layerId);
                    int rotationCode;
                    // Version 2 is laid out like version 1 but puts a rotation code 0 to 3 in
                    // place of the zero byte. Any rotation other than 90, 180 or 270 is sent as 0.
                    switch (frame.rotation) {
                        case 0:
                        case 360:
                            rotationCode = 0;
                            break;
                        case 90:
                            rotationCode = 1;
                            break;
                        case 180:
                            rotationCode = 2;
                            break;
                        case 270:
                            rotationCode = 3;
                            break;
                        default:
                            rotationCode = 0;
                            break;
                    }
                    packer.writer.putByte((byte) rotationCode);
                    packer.writer.putInt(frame.flags);
                    packer.writer.putBytes(frame.data, frame.dataLen);
                    len = packer.writer.writeTo(this.encodeArray);
                    break;
                }
                default:
                    len = -1;
                    break;
            }

            if (this.transport != null) {
                // sentCount counts frames handed to the transport and is logged on dispose.
                // Nothing is sent when the transport is null.
                this.transport.send(this.encodeArray, len, this.encodeFrame.reliable ? 2 : 0);
                this.sentCount++;
            }
        }
        // Logs at most 10 delay lines, one every 25 encoded frames, until reset or setVideoSize
        // restarts the count. The delay adds back the time offset subtracted before encoding.
        if (this.trackingCount.get() < 10) {
            int mod = 25;
            if (this.frameCounter++ % mod == 0) {

                long now = SystemClock.elapsedRealtime();
                long delay = now - timestamp - TimeSync.timeOffset;

                Trace.info(TAG, "tracking frame to send:" + delay
                        + " encTime:" + encodeTime
                        + " sendTime:" + (now - entryTime)
                        + " keyFrame:" + (type == 1));
                this.trackingCount.incrementAndGet();
            }
        }
        return 0;
    }

    /**
     * Binds, replaces or removes the local preview renderer. With flag 7 set or the sender
     * disposed it does nothing and returns false. A null render releases the current renderer and
     * native renderer, and any accepted render gets a fresh native renderer on the handler thread.
     */
    @Override
    public boolean setRender(final IVideoRender remoteRender, boolean mirror, int mode) {
        if (Flags.hasFlag(7L)) {
            Trace.info(TAG, "local preview provided by system");
            return false;
        }

        synchronized (this.handlerLock) {
            if (this.handler == null)
                return false;
        }

        synchronized (this.rendererLock) {
            if (remoteRender != null) {
                // A render already attached to a session is accepted only if this sender has a
                // renderer and the session is this channel. Then only mirror and scaling are
                // updated, and the method returns before the native rebuild.
                if (remoteRender.isAttachedToSession()) {
                    if (this.renderer == null) {
                        throw new RuntimeException("the canvas already attached a user");
                    }
                    if (remoteRender.attachedSession() != getChannelId()) {
                        throw new RuntimeException("A render already exists");
                    }
                    if (!remoteRender.isExternalRender()) {
                        SurfaceViewRender render = (SurfaceViewRender) remoteRender;
                        render.setMirror(mirror);
                        render.setScalingType(ViewUtils.toScalingType(mode));
                        render.requestLayout();
                    }
                    return true;
                } else {
                    // With a known channel id the render must attach to it, or the call fails.
                    // With id 0 attachment waits for setRemoteUid.
                    if (this.getChannelId() != 0 && !remoteRender.attachSession(this.getChannelId())) {
                        Trace.errorWithId(TAG, this.getChannelId(), "try attach id error");
                        return false;
                    }

                    // A new render is initialized first, and the old one is released only after
                    // that, so a failed external initialize keeps the old renderer. A
                    // SurfaceViewRender gets the EGL context and this object for its events.
                    if (remoteRender != this.renderer) {
                        if (!remoteRender.isExternalRender()) {
                            SurfaceViewRender render = (SurfaceViewRender) remoteRender;
                            render.init(this.eglContext, this);
                            render.setMirror(mirror);
                            render.setScalingType(ViewUtils.toScalingType(mode));
                            if (this.renderer != null) {
                                this.renderer.release();
                                this.renderer = null;
                            }
                            render.requestLayout();
                        } else {
                            if (!remoteRender.initialize()) {
                                Trace.errorWithId(TAG, this.getChannelId(), "render init error");
                                return false;
                            }
                            if (this.renderer != null) {
                                this.renderer.release();
                                this.renderer = null;
                            }
                        }
                        this.renderer = remoteRender;
                    } else {
                        // Passing the current renderer again only refreshes mirror and scaling for
                        // a SurfaceViewRender, while an external one returns straight away.
                        if (remoteRender.isExternalRender()) {
                            return true;
                        }
                        ((SurfaceViewRender) this.renderer).setMirror(mirror);
                        ((SurfaceViewRender) this.renderer).setScalingType(ViewUtils.toScalingType(mode));
                        ((SurfaceViewRender) this.renderer).requestLayout();
                    }
                }
            }
        }

        // build render instance in jni layer
        runBlocking(new Runnable() {
            @Override
            public void run() {
                // Runs under rendererLock on the handler thread so that the native sender never
                // keeps a handle to a disposed NativeVideoRenderer. The old handle is cleared
                // before the old renderer is disposed, and the new handle is set after the new one
                // is created.
                synchronized (rendererLock) {

                    if (remoteRender == null) {
                        nativeSender.setRenderer(0L);
                        if (renderer != null) {
                            renderer.release();
                            renderer = null;
                        }
                        if (nativeRenderer != null) {
                            nativeRenderer.dispose();
                            nativeRenderer = null;
                        }
                    }

                    if (renderer != null) {
                        if (nativeRenderer != null) {
                            nativeSender.setRenderer(0L);
                            nativeRenderer.dispose();
                        }
                        nativeRenderer = new NativeVideoRenderer(renderer);
                        nativeSender.setRenderer(nativeRenderer.handle);
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void onSendResult(long taskId, boolean success, String extInfo) {
        if (this.eventListener != null) {
            this.eventListener.onSendResult(this.getChannelId(), success, extInfo);
        }
    }

    /**
     * Changes the live capture format and records the new request. captureFormatLock is taken
     * before captureLock here, so any other code holding both must use the same order. A changed
     * fps is applied through updateFramerate on the handler thread, and stats and tracking
     * restart.
     */
    @Override
    public void setVideoSize(int width, int height, int framerate) {
        boolean fpsUpdate = false;
        Trace.info(TAG, "setVideoProfile " + width + "x" + height + "@" + framerate);
        synchronized (this.captureFormatLock) {
            synchronized (this.captureLock) {
                if (this.capturer == null) {
                    Trace.error(TAG, "changeCaptureFormat : Capturer is null!");
                } else {
                    this.capturer.changeFormat(width, height, framerate);
                }
            }
            fpsUpdate = framerate != this.captureFps;
            this.captureWidth = width;
            this.captureHeight = height;
            this.captureFps = framerate;
        }
        this.rateController.setTargetFps(framerate);
        if (fpsUpdate) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateFramerate();
                }
            });
        }
        synchronized (this.statsLock) {
            this.statsIntervalScale = 1;
        }
        resetTrackingCount();
    }


    /**
     * Reports whether the capturer has started and not yet stopped, as set by captureCallback.
     */
    @Override
    public boolean isHwDecodeEnabled() {
        return capturing.get();
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        synchronized (this.captureLock) {
            this.surfaceView = surfaceView;
        }
    }

    /**
     * Turns the frame filter on or off. The flag is read per frame on the handler thread, so it
     * takes effect on the next frame.
     */
    @Override
    public void setAutoRotate(boolean enable) {
        Trace.info(TAG, "set frame filter " + enable);
        frameFilterEnabled.set(enable);
    }

    @Override
    public boolean isEnabled() {
        return frameFilterEnabled.get();
    }

    /**
     * Must run on the handler thread, because onEncoded reads encodeFrame there without a lock. It
     * also requests a codec reset, so the codec is re-registered at the new size.
     */
    private void createEncodeFrame(int width, int height) {
        this.threadChecker.checkThread();
        this.encodeFrame = new EncodedFrame();
        this.encodeFrame.format = 999;
        this.encodeFrame.width = width;
        this.encodeFrame.height = height;

        this.codecResetNeeded = true;
    }
}
