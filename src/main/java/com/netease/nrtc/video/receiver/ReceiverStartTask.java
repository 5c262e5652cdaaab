/*
 * Sets up the native side of a VideoReceiver on its worker thread. It creates the native video
 * instance and its observer, optionally attaches an EGL context, builds a native renderer for the
 * current render view and binds the stored remote id. VideoReceiver posts it at the front of a new
 * worker queue, so this setup runs before the render loop and health check that are posted after
 * it.
 */
package com.netease.nrtc.video.receiver;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.utility.CompatFlags;
import com.netease.nrtc.video.NativeVideoObserver;
import com.netease.nrtc.video.VideoNative;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.render.NativeVideoRenderer;

import java.util.concurrent.CountDownLatch;

final class ReceiverStartTask implements Runnable {

    /**
     * Receiver whose package-private native, render and lock fields this task writes.
     */
    final VideoReceiver owner;
    /**
     * Counted down once setup has finished, so a holder of the latch can wait for it.
     */
    final CountDownLatch latch;

    ReceiverStartTask(VideoReceiver receiver, CountDownLatch latch) {
        owner = receiver;
        this.latch = latch;
    }

    @Override
    public final void run() {
        // Records the worker as the checker's thread, so later check() calls from
        // registerDecodeCodec and the render loop run against this thread.
        owner.threadMonitor.thread = Thread.currentThread();
        owner.nativeVideo.create(owner.getSessionId());
        owner.nativeVideo.setObserver(new NativeVideoObserver(owner.context, owner.getSessionId(), owner));
        // When compat flag 8 is set, any earlier EglBase is released and replaced by one built on
        // the receiver's shared context, and native video gets that context through
        // setVideoHwAcceleration.
        if (CompatFlags.isSet(8L)) {
            if (owner.eglBase != null) {
                Trace.error(owner.logTag, "Egl context already set.");
                owner.eglBase.release();
            }
            owner.eglBase = EglBase.create(owner.eglContext);
            VideoNative videoNative = owner.nativeVideo;
            EglBase.Context context = owner.eglBase.getContext();
            videoNative.setVideoHwAcceleration(videoNative.handle, context);
        }
        // renderLock keeps this from racing setRender, which swaps renderView and nativeRenderer
        // under the same lock.
        synchronized (owner.renderLock) {
            if (owner.renderView != null) {
                if (owner.nativeRenderer != null) {
                    owner.nativeRenderer.release();
                }
                owner.nativeRenderer = new NativeVideoRenderer(owner.renderView);
                owner.nativeVideo.setRenderer(owner.nativeRenderer.nativeHandle);
            } else {
                // With no render view, native video is detached before the Java-side renderer is
                // released, so native code never keeps a released handle.
                owner.nativeVideo.setRenderer(0);
                if (owner.nativeRenderer != null) {
                    owner.nativeRenderer.release();
                    owner.nativeRenderer = null;
                }
            }
        }
        // Binds the id that bindRemoteId stored, including one stored while no worker or native
        // instance existed.
        synchronized (owner.remoteIdLock) {
            owner.nativeVideo.bindRemoteId(owner.remoteId);
        }

        latch.countDown();
    }
}
