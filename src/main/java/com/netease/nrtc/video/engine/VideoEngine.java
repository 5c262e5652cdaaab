/*
 * Owns a local capturer and a manager of remote receivers keyed by uid, both sharing one EGL
 * context, and routes per-user calls to one or the other. Calls naming localUid go to the
 * capturer; other uids look up a receiver under the manager's read lock and are ignored when
 * absent. Adding and removing receivers take the write lock, and rotation and mirror settings are
 * stored in the manager so receivers added later inherit them.
 */
package com.netease.nrtc.video.engine;

import android.content.Context;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.pool.FramePool;
import com.netease.nrtc.engine.core.EngineInfo;
import com.netease.nrtc.video.VideoSessionManager;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.receiver.ReceiverBase;
import com.netease.nrtc.video.receiver.ReceiverControl;
import com.netease.nrtc.video.receiver.VideoReceiver;
import com.netease.nrtc.video.receiver.VideoSender;

import java.util.Collection;

public final class VideoEngine {
  public ReceiverControl capturer = null;
  public VideoSessionManager channels = null;
  /**
   * Created at field initialization, before the constructor body runs, so its context is ready
   * when the capturer and manager are built.
   */
  public EglBase eglBase = EglBase.create();
  // Calls for this uid go to the local capturer instead of a remote channel.
  public long localUid;

  /**
   * Builds the capturer from both configs and the manager from the engine config only, both on the
   * shared EGL context.
   */
  public VideoEngine(Context context, EngineInfo RqCfg, EngineConfig RpCfg) {
    this.capturer = VideoSender.create(context, eglBase.getEglBaseContext(), RqCfg, RpCfg);
    this.channels = new VideoSessionManager(context, eglBase.getEglBaseContext(), RpCfg);

    Trace.i("VideoEngine2_J", "video engine 2 create");
  }

  /**
   * A duplicate id is ignored; a new receiver copies the stored rotation and mirror setting so it
   * matches the receivers already present.
   */
  public final void addChannel(long id, int fromUidMode) {
    VideoSessionManager manager = this.channels;
    try {
      manager.lock.writeLock().lock();
      if (!manager.receivers.containsKey(id)) {
        Context context = manager.context;
        EglBase.Context eglContext = manager.eglContext;
        FramePool framePool = manager.framePool;
        EngineConfig config = manager.config;
        ReceiverBase receiver = new VideoReceiver(context, eglContext, framePool, config, id, fromUidMode);
        manager.receivers.put(id, receiver);
        receiver.setRotation(manager.rotation.get());
        receiver.setMirrorEnabled(manager.mirrorEnabled.get());
      }
    } finally {
      manager.lock.writeLock().unlock();
    }
  }

  public final void removeChannel(long id) {
    VideoSessionManager manager = this.channels;
    try {
      manager.lock.writeLock().lock();
      // Releasing only when the id was present makes removing an unknown id a no-op.
      ReceiverBase receiver = (ReceiverBase) manager.receivers.remove(Long.valueOf(id));
      if (receiver != null) {
        receiver.release();
      }
    } finally {
      manager.lock.writeLock().unlock();
    }
  }

  public final void setCaptureOrientation(int orientation) {
    // Forwards the value to the capturer's setProtocolVersion, not to any receiver.
    this.capturer.setProtocolVersion(orientation);
  }

  public final void setChannelVolume(long uid, int orientation) {
    // The local uid goes to the capturer's setOrientation; the read lock is enough here because
    // the map is only read.
    if (uid == this.localUid)
      this.capturer.setOrientation(orientation);
    else {
      VideoSessionManager manager = this.channels;
      try {
        manager.lock.readLock().lock();
        ReceiverBase receiver = (ReceiverBase) manager.receivers.get(uid);
        if (receiver != null) {
          receiver.setOrientation(orientation);
        }
      } finally {
        manager.lock.readLock().unlock();
      }
    }
  }

  public final void setChannelRenderMode(long uid, int renderMode) {
    if (uid == this.localUid)
      this.capturer.setDelay(renderMode);
    else {
      VideoSessionManager manager = this.channels;
      try {
        manager.lock.readLock().lock();
        ReceiverBase receiver = (ReceiverBase) manager.receivers.get(uid);
        if (receiver != null) {
          receiver.setDelay(renderMode);
        }
      } finally {
        manager.lock.readLock().unlock();
      }
    }
  }

  public final void startRemoteVideo(long uid) {
    // uid 0 also counts as local here, so it controls the capturer's rendering in the same way
    // localUid does.
    if ((uid == this.localUid) || (uid == 0L))
      this.capturer.enableRendering(true);
    else {
      VideoSessionManager manager = this.channels;
      try {
        manager.lock.readLock().lock();
        ReceiverBase receiver = (ReceiverBase) manager.receivers.get(uid);
        if (receiver != null) {
          receiver.enableRendering(true);
        }
      } finally {
        manager.lock.readLock().unlock();
      }
    }
  }

  public final void stopRemoteVideo(long uid) {
    if ((uid == this.localUid) || (uid == 0L))
      this.capturer.enableRendering(false);
    else {
      VideoSessionManager manager = this.channels;
      try {
        manager.lock.readLock().lock();
        ReceiverBase receiver = (ReceiverBase) manager.receivers.get(uid);
        if (receiver != null) {
          receiver.enableRendering(false);
        }
      } finally {
        manager.lock.readLock().unlock();
      }
    }
  }

  public final void startLocalVideo() {
    this.capturer.setSendingEnabled(true);
  }

  public final void stopLocalVideo() {
    this.capturer.setSendingEnabled(false);
  }

  public final void startChannelPreview(long uid) {
    // There is no capturer branch, so only a receiver stored under this uid is affected.
    VideoSessionManager manager = this.channels;
    try {
      manager.lock.readLock().lock();
      ReceiverBase receiver = (ReceiverBase) manager.receivers.get(uid);
      if (receiver != null) {
        receiver.setPreviewEnabled(true);
      }
    } finally {
      manager.lock.readLock().unlock();
    }
  }

  public final void stopChannelPreview(long uid) {
    VideoSessionManager manager = this.channels;
    try {
      manager.lock.readLock().lock();
      ReceiverBase receiver = (ReceiverBase) manager.receivers.get(uid);
      if (receiver != null) {
        receiver.setPreviewEnabled(false);
      }
    } finally {
      manager.lock.readLock().unlock();
    }
  }

  public final void setVolumeLevel(int level) {
    // Applies the value as rotation to the capturer and every receiver, then stores it so that
    // addChannel gives the same rotation to later receivers.
    this.capturer.setRotation(level);
    VideoSessionManager manager = this.channels;
    try {
      manager.lock.readLock().lock();
      for (ReceiverBase receiver : (Collection<ReceiverBase>) manager.receivers.values()) {
        receiver.setRotation(level);
      }
      manager.rotation.set(level);
    } finally {
      manager.lock.readLock().unlock();
    }
  }

  public final void setMirrorEnabled(boolean enabled) {
    // Mirroring affects receivers only; the stored flag is copied into receivers added later.
    VideoSessionManager manager = this.channels;
    try {
      manager.lock.readLock().lock();
      for (ReceiverBase receiver : (Collection<ReceiverBase>) manager.receivers.values()) {
        receiver.setMirrorEnabled(enabled);
      }
      manager.mirrorEnabled.set(enabled);
    } finally {
      manager.lock.readLock().unlock();
    }
  }

  public final void setVideoMuted(boolean muted) {
    // true resets only the capturer; false resets every receiver and leaves the capturer alone.
    if (muted)
      this.capturer.reset();
    else {
      VideoSessionManager manager = this.channels;
      try {
        manager.lock.readLock().lock();
        for (ReceiverBase receiver : (Collection<ReceiverBase>) manager.receivers.values()) {
          receiver.reset();
        }
      } finally {
        manager.lock.readLock().unlock();
      }
    }
  }

  public final void setCaptureProfile(int width, int height, int i) {
    // Passes the size and the third argument unchanged to the capturer's setVideoSize.
    this.capturer.setVideoSize(width, height, i);
  }
}
