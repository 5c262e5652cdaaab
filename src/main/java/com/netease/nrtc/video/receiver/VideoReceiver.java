/*
 * Receives packetized remote video for one session and passes it to native decoding and rendering.
 * inputFrame unpacks each packet on the caller's thread into a pooled EncodedFrame and pushes it
 * into a jitter buffer. The first frame that arrives while receiving and with a render view set
 * starts a worker HandlerThread: ReceiverStartTask prepares native state on it, a
 * self-rescheduling FrameRenderLoop paces frames into native code, and a health check stops the
 * worker after about a minute without input. Codec registration waits until a key frame arrives
 * while codecDirty is set. setFormat, refreshCodec, stopWorker and some decode errors set that
 * flag. Separate small monitors guard shared state, workerLock decides whether a worker exists,
 * and native callbacks are reposted to the worker before they reach the ReceiverListener.
 */
package com.netease.nrtc.video.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.pool.ObjectPool;
import com.netease.nrtc.base.sync.LatchUtils;
import com.netease.nrtc.base.sync.ThreadChecker;
import com.netease.nrtc.utility.CompatFlags;
import com.netease.nrtc.utility.CpuInfo;
import com.netease.nrtc.utility.DecoderConfig;
import com.netease.nrtc.utility.RenderUtils;
import com.netease.nrtc.video.EncodedFrame;
import com.netease.nrtc.video.JitterBuffer;
import com.netease.nrtc.video.NativeVideoObserver;
import com.netease.nrtc.video.VideoNative;
import com.netease.nrtc.video.codec.HwDecoderSupport;
import com.netease.nrtc.video.engine.HwDecodeConfig;
import com.netease.nrtc.video.engine.ReceiverListener;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.protocol.DecoderType;
import com.netease.nrtc.video.protocol.unpack.Depacketizer;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.video.render.NativeVideoRenderer;
import com.netease.nrtc.video.render.RendererEvents;
import com.netease.nrtc.video.render.SurfaceViewRender;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class VideoReceiver extends ReceiverBase implements NativeVideoObserver.Callback, RendererEvents {
    /**
     * Suffix for worker thread names, shared by all receivers and never reset, so each started
     * worker gets a distinct name.
     */
    private static AtomicInteger workerCount = new AtomicInteger(0);
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Created on the worker by ReceiverStartTask only when compat flag 8 is set; dispose releases
     * it.
     */
    EglBase eglBase;
    /**
     * Written by bindRemoteId under remoteIdLock and re-bound by ReceiverStartTask on every worker
     * start, so a binding made while no worker runs is kept.
     */
    long remoteId;
    private FrameRenderLoop renderLoop;
    String logTag = "VideoReceiver_J";
    VideoNative nativeVideo = new VideoNative();
    /**
     * Never cleared, so onFirstFrame fires once per receiver even across worker restarts.
     */
    private boolean firstFrameNotified = false;
    /**
     * Mode last picked by registerDecodeCodec; it starts at 1 and is read under codecLock.
     */
    private int decodeMode = 1;
    private int format = 5;
    /**
     * Starts true so the first key frame on the render loop registers a codec.
     */
    private boolean codecDirty = true;
    /**
     * Once set after a -2001 result in mode 1, every later registration of this receiver picks
     * mode 2.
     */
    private boolean swFallbackDone = false;
    private final Object codecLock = new Object();
    /**
     * Elapsed-realtime of the last packet accepted by inputFrame.
     */
    private AtomicLong lastActiveTime = new AtomicLong(0);
    /**
     * Native wrapper around renderView; both are guarded by renderLock and rebuilt together.
     */
    NativeVideoRenderer nativeRenderer = null;
    IVideoRender renderView = null;
    final Object renderLock = new Object();
    private boolean receiving = false;
    private final Object receivingLock = new Object();
    private boolean rendering = false;
    private final Object renderingLock = new Object();
    private long sessionId = 0L;
    private final Object sessionLock = new Object();
    private int deviceOrientation = 0;
    private final Object orientationLock = new Object();
    /**
     * Guards workerThread, workerHandler and renderLoop; a null workerHandler means no worker
     * runs, and posting code skips its work.
     */
    private final Object workerLock = new Object();
    private boolean autoRotate = true;
    private final Object rotateLock = new Object();
    private final Object protocolLock = new Object();
    final Object remoteIdLock = new Object();
    // Stops the worker when no frame has arrived for a minute, otherwise checks again later.
    private Runnable healthCheck = new Runnable() {

        @Override
        public final void run() {
            // The check first runs 30 seconds after start and then every 30 seconds, so a worker
            // with no input stops roughly 60 to 90 seconds after the last packet.
            if (SystemClock.elapsedRealtime() - lastActiveTime.get() > 60000) {
                Trace.info(logTag, getSessionId(), "worker died!");
                // stopWorker waits on a task queued to this worker, so calling it on the worker
                // thread would never return; a separate thread runs it.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        stopWorker();
                    }
                }).start();
            } else {
                // Rescheduling stops once stopWorker has cleared the handler.
                synchronized (workerLock) {
                    if (workerHandler != null) {
                        workerHandler.postDelayed(this, 30000L);
                    }

                }
            }
        }
    };
    Context context;
    private ReceiverListener listener;
    private int protocolVersion;
    private ObjectPool frameQueue;
    private JitterBuffer frameBuffer;
    /**
     * ReceiverStartTask sets its thread field to the worker and teardown clears it;
     * registerDecodeCodec and the render loop call check() on it.
     */
    ThreadChecker threadMonitor;
    private Depacketizer decoder;
    /**
     * Shared EGL context used by EglBase.create on the worker and by init of internal
     * SurfaceViewRender instances.
     */
    EglBase.Context eglContext;

    /**
     * Chooses a decoder mode, stores it and registers it natively at the frame size. It is called
     * only from the render loop under codecLock, and the loop treats a nonzero return as failure.
     */
    private int registerDecodeCodec(int width, int height) {
        threadMonitor.check();
        int decodeMode = 1;
        // hw is 0 only when the protocol version is above 0 and no software fallback has happened;
        // otherwise mode 2 is forced below.
        int hw = getProtocolVersion() > 0 && !swFallbackDone ? 0 : 1;
        DecoderConfig config = DecoderConfig.getInstance();
        final boolean isCustomDecoder = config.forceDecoder && !TextUtils.isEmpty(config.decoderName);
        // Precedence: a forced named decoder, then compat flag 5 (mode 4), then mode 2 when hw is
        // nonzero, then a choice of mode 4 or the default 1.
        if (isCustomDecoder) {
            decodeMode = DecoderType.fromName(DecoderConfig.getInstance().decoderName);
        } else if (CompatFlags.isSet(5L)) {
            decodeMode = 4;
        } else if (hw != 0) {
            decodeMode = 2;
        } else {
            boolean preferHardware = false;
            // With preferHardware set, the probe result alone decides, whatever the resolution.
            if (HwDecodeConfig.preferHardware.get()) {
                HwDecoderSupport.probe();
                preferHardware = HwDecoderSupport.isAvailable();
            } else {
                long pixelLimit = (long) (width * height);
                long mediaCodecLimit = (long) (640 * 360);
                long highAPILimit = 409920L;
                // Example: 1280x720 is 921600 pixels, above 409920, so availability decides on any
                // core count; 640x480 is 307200 pixels, above 230400 but not 409920, so it checks
                // only with fewer than 7 cores; 640x360 never does.
                if (pixelLimit > mediaCodecLimit && (CpuInfo.getCoreCount() < 7 || pixelLimit > highAPILimit)) {
                    preferHardware = HwDecoderSupport.isAvailable();
                }
            }
            if (preferHardware) {
                decodeMode = 4;
            }

        }
        // Stored before registering, so the render loop's failure branch can test the attempted
        // mode with isHardware.
        this.decodeMode = decodeMode;
        return nativeVideo.registerReceiveCodec(nativeVideo.handle, this.decodeMode, width, height);
    }

    public VideoReceiver(Context context, EglBase.Context eglContext, ObjectPool frameQueue, ReceiverListener listener, long sessionId, int protocolVersion) {
        synchronized (workerLock) {
            this.context = context;
            this.listener = listener;
            this.sessionId = sessionId;
            this.protocolVersion = protocolVersion;
            this.frameQueue = frameQueue;
            this.frameBuffer = new JitterBuffer(sessionId, new JitterBuffer.Listener() {

                @Override
                public final void onReport(long value) {
                    if (listener != null) {
                        listener.onBufferReport(value);
                    }
                }
            });
            this.threadMonitor = new ThreadChecker();
            this.decoder = new Depacketizer();
            this.eglContext = eglContext;
            Trace.info(logTag, this.sessionId, "create receiver");
        }
    }

    /**
     * Runs the callable on the worker and blocks until it finishes. It returns false when no
     * worker exists. It must not be called on the worker thread, because the wait would block the
     * thread that has to run the task.
     */
    private boolean runOnWorkerSync(Callable callable) {
        class Result {
            public boolean value;
        }
        Result result = new Result();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        synchronized (workerLock) {
            if (workerHandler == null) {
                return false;
            }
            workerHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // A thrown exception leaves value at its default false, so a failed call
                        // and a false result look the same.
                        result.value = (boolean) callable.call();
                    } catch (Exception e1) {

                    }
                    countDownLatch.countDown();
                }
            });
        }
        LatchUtils.await(countDownLatch);
        return result.value;
    }

    final long getSessionId() {
        synchronized (sessionLock) {
            return sessionId;
        }
    }

    @Override
    public final void enableReceiving(boolean enable) {
        Trace.info(logTag, getSessionId(), "enableReceiving ->" + enable);
        synchronized (receivingLock) {
            receiving = enable;
        }
        // Enabling only sets the flag; a worker starts with the next frame that arrives while a
        // render view is set.
        if (!enable) {
            stopWorker();
        }
    }

    @Override
    public final void enableRendering(boolean enable) {
        Trace.info(logTag, getSessionId(), "enableRending ->" + enable);
        synchronized (renderingLock) {
            rendering = enable;
        }
    }

    public final boolean isRendering() {
        synchronized (renderingLock) {
            return rendering;
        }
    }

    @Override
    public final boolean isReceiving() {
        synchronized (receivingLock) {
            return receiving;
        }
    }

    @Override
    public final void setDeviceOrientation(int orientation) {
        Trace.info(logTag, getSessionId(), "setDeviceOrientation ->" + orientation);
        synchronized (orientationLock) {
            deviceOrientation = orientation;
        }
    }

    private int getDeviceOrientation() {
        synchronized (orientationLock) {
            return deviceOrientation;
        }
    }

    @Override
    public final void setAutoRotate(boolean autoRotate) {
        Trace.info(logTag, getSessionId(), "set video auto rotate");
        synchronized (rotateLock) {
            this.autoRotate = autoRotate;
        }
    }

    private boolean isAutoRotate() {
        synchronized (rotateLock) {
            return autoRotate;
        }
    }

    @Override
    public final boolean requestFrameRender() {
        // Posts only while receiving, rendering and a worker exist; the result is whether
        // postDelayed queued the task.
        if (isReceiving() && isRendering()) {
            synchronized (workerLock) {
                if (workerHandler != null) {
                    return workerHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            nativeVideo.requestRender();
                        }
                    }, 10L);
                }
            }
        }
        return false;
    }

    /**
     * Stops the worker synchronously. Native teardown runs on the worker thread after the tasks
     * already queued, and the thread quits only after that teardown has completed.
     */
    private void stopWorker() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        HandlerThread stoppingThread;
        synchronized (workerLock) {
            if (workerHandler == null) {
                Trace.info(logTag, sessionId, "worker is already stopped");
                return;
            }
            // Set before the teardown is posted, so the render loop leaves its loop and stops
            // rescheduling itself.
            renderLoop.stopped.set(true);
            workerHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Native video drops its renderer before it is destroyed, and only then is the
                    // Java-side renderer released.
                    nativeVideo.setRenderer(0L);
                    nativeVideo.destroy();
                    if (nativeRenderer != null) {
                        nativeRenderer.release();
                        nativeRenderer = null;
                    }
                    threadMonitor.thread = null;
                    countDownLatch.countDown();
                }
            });
            // Cleared right after the teardown post, so later posts see no worker, and inputFrame
            // may start a fresh worker from here on.
            workerHandler = null;
            stoppingThread = workerThread;
        }
        synchronized (codecLock) {
            // A new worker has a new native instance with no codec, so the next key frame must
            // register again.
            codecDirty = true;
        }
        LatchUtils.await(countDownLatch);
        // The thread quits only after the teardown ran; HandlerThread.quit drops still-queued
        // messages such as the render loop and health check.
        stoppingThread.quit();
        Trace.info(logTag, getSessionId(), "stop worker");
    }

    @Override
    public final void setProtocolVersion(int version) {
        Trace.info(logTag, getSessionId(), "set protocol ver -> " + version);
        synchronized (protocolLock) {
            protocolVersion = version;
        }
    }

    private int getProtocolVersion() {
        synchronized (protocolLock) {
            return protocolVersion;
        }
    }

    @Override
    public final void setFormat(int format) {
        Trace.info(logTag, getSessionId(), "set format -> " + format);
        synchronized (codecLock) {
            // Setting the same format again leaves the codec alone.
            if (this.format != format) {
                this.format = format;
                codecDirty = true;
            }
        }

    }

    @Override
    public final void refreshCodec() {
        Trace.info(logTag, getSessionId(), "refresh video codec");
        synchronized (codecLock) {
            codecDirty = true;
        }
    }

    @Override
    public final void dispose() {
        // The worker and native state go first, so nothing on the worker uses the render view or
        // EGL objects released below.
        stopWorker();
        // The worker is already gone, so this only clears the flag; its stopWorker call logs that
        // the worker is already stopped.
        enableReceiving(false);
        enableRendering(false);
        synchronized (renderLock) {
            if (renderView != null) {
                renderView.release();
                renderView = null;
            }
        }
        // Frames still held by the buffer are dropped and not recycled here.
        frameBuffer.reset();
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        Trace.info(logTag, getSessionId(), "dispose receiver");
    }

    @Override
    public final void inputFrame(int sequence, byte[] bdate, int bdateLen) {
        boolean plus = true;
        if (isReceiving()) {
            long timestamp = SystemClock.elapsedRealtime();
            lastActiveTime.set(timestamp);
            // The pooled frame is requested with the packet length as its size key.
            EncodedFrame frame = (EncodedFrame) frameQueue.acquire(Integer.valueOf(bdateLen));
            Depacketizer decoder = this.decoder;
            int unpackResult;
            // Any protocol version other than 0, 1 or 2 yields -1, and the packet is skipped.
            switch (getProtocolVersion()) {
                case 0:
                    unpackResult = decoder.unpackV0(bdate, bdateLen, frame);
                    break;
                case 1:
                    unpackResult = decoder.unpackV1(bdate, bdateLen, frame);
                    break;
                case 2:
                    unpackResult = decoder.unpackV2(bdate, bdateLen, frame);
                    break;
                default:
                    unpackResult = -1;
                    break;
            }
            // For protocol 0 and below the frame type is read from byte 24 below, so payloads of
            // 24 bytes or fewer are rejected before that index.
            if (unpackResult > 0 && getProtocolVersion() <= 0 && (bdateLen <= 24 || bdate.length <= 24)) {
                unpackResult = -1;
            }
            if (unpackResult > 0) {
                frame.sequence = sequence;
                frame.receiveTime = timestamp;
                if (getProtocolVersion() <= 0) {
                    // NAL unit type 1 (non-IDR slice) marks a delta frame
                    frame.frameType = (byte) (1 == (bdate[24] & 0x1f) ? 0 : 1);
                }
                // For other versions frameType comes from the unpacker; keyFrame is true only when
                // frameType is 1.
                boolean isKeyFrame = 1 == frame.frameType;
                if (!isKeyFrame) {
                    plus = false;
                }
                frame.keyFrame = plus;
                // A worker starts only while a render view is set; without one, frames still go
                // into the buffer.
                synchronized (renderLock) {
                    if (renderView != null) {
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        synchronized (workerLock) {
                            if (workerHandler == null) {
                                workerThread = new HandlerThread("nrtc_video_receiver_" + workerCount.getAndAdd(1), -8);
                                workerThread.start();
                                workerHandler = new Handler(workerThread.getLooper());
                                renderLoop = new FrameRenderLoop();
                                // Put at the front of the queue so native setup runs before the
                                // render loop and health check posted below.
                                workerHandler.postAtFrontOfQueue(new ReceiverStartTask(this, countDownLatch));
                            } else {
                                countDownLatch = null;
                            }
                        }
                        if (countDownLatch != null) {
                            // The latch is counted down here and not awaited; ordering comes from
                            // the start task sitting at the front of the worker queue.
                            countDownLatch.countDown();
                            // Clears frames buffered while no worker ran, before the current frame
                            // is pushed.
                            frameBuffer.reset();
                            synchronized (workerLock) {
                                if (workerHandler != null) {
                                    workerHandler.postDelayed(renderLoop, 10L);
                                    workerHandler.postDelayed(healthCheck, 30000L);
                                }
                            }
                            Trace.info(logTag, getSessionId(), "start worker");
                        }
                    }
                }
                // After each push at most one dropped frame is taken from the buffer and returned
                // to the pool.
                frameBuffer.push(frame);
                if (frameBuffer.hasDropped()) {
                    frameQueue.recycle(frameBuffer.pollDropped());
                }
            }

        }
    }

    @Override
    public final boolean isHwDecodeEnabled() {
        synchronized (codecLock) {
            // Reports the mode from the last registration, or 1 before any.
            return HwDecodeConfig.isHardware(decodeMode);
        }
    }

    @Override
    public final boolean setRender(IVideoRender render, boolean mirror, int scalingType) {
        // A null render skips attachment and clears the current view below.
        if (render != null) {
            if (render.isAttachedToSession()) {
                // A render attached to another session is a hard error.
                if (render.attachedSession() != getSessionId()) {
                    throw new RuntimeException("render session conflict!");
                }
                if (!render.isExternalRender()) {
                    SurfaceViewRender localRender = (SurfaceViewRender) render;
                    localRender.setMirror(mirror);
                    localRender.setScalingType(RenderUtils.toScalingType(scalingType));
                    localRender.requestLayout();
                }
                // Already attached to this session: only mirror and scaling are updated, and the
                // render is not swapped again.
                return true;
            } else if (!render.attachSession(getSessionId())) {
                Trace.error(logTag, getSessionId(), "try attach session error");
                return false;
            } else {
                if (!render.isExternalRender()) {
                    SurfaceViewRender localRender = (SurfaceViewRender) render;
                    // Internal renders get the shared EGL context and this receiver as their
                    // RendererEvents, so their onRenderReady reaches the listener.
                    localRender.init(eglContext, VideoReceiver.this);
                    localRender.setMirror(mirror);
                    localRender.setScalingType(RenderUtils.toScalingType(scalingType));
                    localRender.requestLayout();
                } else if (!render.initialize()) {
                    Trace.error(logTag, getSessionId(), "render init error");
                    return false;
                }

            }
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        synchronized (workerLock) {
            // With no worker, only the view is swapped; ReceiverStartTask builds the native
            // renderer when a worker starts.
            if (workerHandler == null) {
                replaceRender(render);
                return true;
            } else {
                // Put at the front so the swap comes before queued frames. The caller waits for
                // it, so setRender must not be called on the worker thread.
                workerHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public final void run() {
                        synchronized (renderLock) {
                            replaceRender(render);
                            if (nativeRenderer != null) {
                                nativeRenderer.release();
                                nativeRenderer = null;
                            }
                            if (renderView != null) {
                                nativeRenderer = new NativeVideoRenderer(renderView);
                                nativeVideo.setRenderer(nativeRenderer.nativeHandle);
                            } else {
                                nativeVideo.setRenderer(0L);
                            }
                        }
                        countDownLatch.countDown();
                    }
                });
            }
        }
        LatchUtils.await(countDownLatch);
        return true;
    }

    /**
     * Releases the previous view before storing the new one; passing the current view again would
     * release it.
     */
    private void replaceRender(IVideoRender render) {
        synchronized (renderLock) {
            if (renderView != null) {
                renderView.release();
                renderView = null;
            }
            renderView = render;
        }
    }

    @Override
    public final boolean bindRemoteId(long id) {
        synchronized (remoteIdLock) {
            remoteId = id;
        }
        // Without a worker this returns false, yet the id stays stored and is bound on the next
        // worker start.
        return runOnWorkerSync(new Callable() {

            @Override
            public final Object call() {
                return nativeVideo.bindRemoteId(id);
            }
        });
    }

    @Override
    public final void onVideoStatus(long remoteId, boolean resend, String s) {
        // Native callbacks are moved to the worker before reaching the listener, and are dropped
        // when no worker exists.
        synchronized (workerLock) {
            if (workerHandler != null) {
                workerHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onVideoStatus(remoteId, resend, s);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final void onVideoRotation(int rotation) {
        synchronized (workerLock) {
            if (workerHandler != null) {
                workerHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onVideoRotation(getSessionId(), rotation);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final void onRenderReady() {
        synchronized (workerLock) {
            if (workerHandler != null) {
                workerHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onRenderReady(getSessionId());
                        }
                    }
                });
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(final int width, final int height, final int rotation) {
        synchronized (workerLock) {
            if (workerHandler != null) {
                workerHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onVideoSizeChanged(getSessionId(), width, height, rotation);
                        }
                    }
                });
            }
        }
    }

    /**
     * Render pacing task that reschedules itself on the worker. Each run renders at most one
     * frame, then posts itself again after renderDelay.
     */
    final class FrameRenderLoop implements Runnable {
        private int renderResult = -1;
        /**
         * Wait before the next run, in milliseconds.
         */
        private long renderDelay = 0;
        /**
         * Sequence of the last frame accepted, despite the name; older sequences are dropped.
         */
        private long lastTimestamp = -1L;
        /**
         * Local receive time and remote timestamp of the first frame rendered without error, used
         * as the pacing anchor.
         */
        private long firstLocalTime = 0;
        private long firstRemoteTime = 0;
        /**
         * Consecutive successful renders and consecutive empty polls, which lower or raise
         * extraDelay.
         */
        private int stableCount = 0;
        private int idleCount = 0;
        /**
         * Extra latency in milliseconds, kept between 0 and 300, added to the local side of the
         * pacing sum.
         */
        private int extraDelay = 0;
        AtomicBoolean stopped = new AtomicBoolean(false);

        @Override
        public final void run() {
            threadMonitor.check();
            while (!stopped.get()) {
                JitterBuffer buffer = frameBuffer;
                EncodedFrame frame;
                // Buffer mode 1 takes frames with popNext; any other mode uses popSmoothed.
                if (buffer.mode == 1) {
                    frame = buffer.popNext();
                } else {
                    frame = buffer.popSmoothed();
                }
                if (frameBuffer.hasDropped()) {
                    frameQueue.recycle(frameBuffer.pollDropped());
                }
                if (frame == null) {
                    // An empty buffer means polling again after 20 ms.
                    renderDelay = 20L;
                    idleCount += 1;
                    stableCount = 0;

                    // Example: a ninth empty poll in a row makes idleCount 8, so extraDelay rises
                    // by 60, from 0 to 60; five such rises reach the 300 cap.
                    if (idleCount > 7) {
                        extraDelay += 60;
                        idleCount = 0;
                        extraDelay = extraDelay > 300 ? 300 : extraDelay;
                        Trace.debug(logTag, "smooth render delay increase : " + extraDelay);
                    }

                    break;
                }

                // An out-of-order frame is recycled and the loop tries the next frame at once.
                if (frame.sequence < lastTimestamp) {
                    frameQueue.recycle(frame);
                } else {
                    lastTimestamp = frame.sequence;
                    int rotation = 0;
                    if (isAutoRotate()) {
                        // Example: device orientation 90, frame rotation 0 and display rotation 0
                        // give (270 + 0 + 0) % 360 = 270. The % 360 inside applies only to the
                        // display term.
                        rotation = (((360 - getDeviceOrientation()) + frame.rotation) + (360 - RenderUtils.getDisplayRotation(context)) % 360) % 360;
                    }
                    // A frame without valid dimensions is recycled and skipped.
                    if (frame.width * frame.height <= 0) {
                        frameQueue.recycle(frame);
                        continue;
                    }
                    if (!firstFrameNotified && listener != null) {
                        listener.onFirstFrame(getSessionId());
                        firstFrameNotified = true;
                    }
                    synchronized (codecLock) {
                        // Registration waits for a key frame; earlier delta frames still go to
                        // native rendering with the old codec state.
                        if (codecDirty && frame.keyFrame) {
                            if (registerDecodeCodec(frame.width, frame.height) != 0) {
                                Trace.error(logTag, getSessionId(), "register codec failed!");
                                if (HwDecodeConfig.isHardware(decodeMode)) {
                                    Trace.error(logTag, getSessionId(), "codec fallback to sw!");
                                    HwDecodeConfig.setEnabled(false);
                                    HwDecodeConfig.preferHardware.set(false);
                                    // The result of the retry is not checked, and codecDirty is
                                    // cleared either way.
                                    registerDecodeCodec(frame.width, frame.height);
                                }
                            }
                            codecDirty = false;
                        }
                    }
                    if (isRendering()) {
                        VideoNative vn = nativeVideo;
                        ByteBuffer byteBuffer = frame.data;
                        int dataLen = frame.dataLen;
                        boolean isKeyFrame = frame.keyFrame;
                        int width = frame.width;
                        int height = frame.height;
                        long timestamp = frame.timestamp;
                        renderResult = vn.onRemoteFrameRending(vn.handle, byteBuffer, dataLen, isKeyFrame, width, height, rotation, timestamp);
                    } else {
                        // While rendering is off, frames count as successes, so they are consumed
                        // and pacing continues.
                        renderResult = 0;
                    }

                    // On a failed render the frame is recycled and the loop moves to the next
                    // frame without waiting.
                    if (renderResult < 0) {
                        if (isHwDecodeEnabled()) {
                            // With hardware decoding active, -2000 disables hardware decoding
                            // globally and forces a new registration.
                            if (renderResult == -2000) {

                                HwDecodeConfig.setEnabled(false);
                                synchronized (codecLock) {
                                    codecDirty = true;
                                }
                            }
                        } else if (renderResult == -2001) {
                            synchronized (codecLock) {
                                if (decodeMode == 1) {
                                    swFallbackDone = true;
                                    codecDirty = true;
                                }
                            }
                        }
                        frameQueue.recycle(frame);
                    } else {
                        // Example: anchor at remote 1000 and local 5000; a frame stamped 1100
                        // rendered at 5060 with extraDelay 0 gives 100 - 60 = 40 ms. With
                        // extraDelay 60 it gives 100, then it is clamped to 10..200.
                        if (firstLocalTime > 0 && firstRemoteTime > 0) {
                            long localDifference = SystemClock.elapsedRealtime() - (extraDelay + firstLocalTime);
                            renderDelay = frame.timestamp - firstRemoteTime - localDifference;
                            if (renderDelay > 200) {
                                renderDelay = 200;
                            }
                            if (renderDelay < 10) {
                                renderDelay = 10;
                            }
                        } else {
                            // The anchor frame keeps the previous renderDelay, which is 0 on the
                            // first run.
                            firstLocalTime = frame.receiveTime;
                            firstRemoteTime = frame.timestamp;
                        }
                        frameQueue.recycle(frame);
                        stableCount = stableCount + 1;
                        idleCount = 0;
                        // After 61 successes in a row, extraDelay drops by 10, with a floor of 0.
                        if (stableCount > 60) {
                            extraDelay = extraDelay - 10;
                            stableCount = 0;
                            extraDelay = extraDelay <= 0 ? 0 : extraDelay;
                            Trace.debug(logTag, "smooth render delay decrease : " + extraDelay);
                        }

                        break;
                    }
                }
            }
            Trace.debug(logTag, getSessionId(), "video decoder wait " + renderDelay);
            // Once stopWorker has set stopped, the loop does not repost, and the teardown can
            // finish the thread.
            if (!stopped.get()) {
                synchronized (workerLock) {
                    if (workerHandler != null) {
                        workerHandler.postDelayed(this, renderDelay);
                    }
                }
            }
        }
    }
}
