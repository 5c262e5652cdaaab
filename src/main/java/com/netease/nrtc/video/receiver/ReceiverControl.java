/*
 * Abstract control surface for a receiver. By its members it covers starting and stopping a
 * worker, buffer size and delay, surface view and render binding, scaling layout, rotation and
 * orientation, sending and receiving switches, decode format, protocol version and remote uid
 * binding. It also offers queries for the camera id, rendering, receiving and hardware decoding
 * state, an enabled flag, and primary and secondary ReceiverInfo. No behaviour is defined here, so
 * subclasses set any required order between start, reset, stopWorker and finish.
 */
package com.netease.nrtc.video.receiver;

import android.view.SurfaceView;

import com.netease.nrtc.video.engine.ReceiverInfo;
import com.netease.nrtc.video.render.IVideoRender;

public abstract class ReceiverControl {

    public abstract void start();

    public abstract void setBufferSize(int size);

    public abstract void setSurfaceView(SurfaceView surfaceView);

    public abstract void setSendingEnabled(boolean enabled);

    public abstract void setScalingLayout(boolean on, int scaleMode, int width, int height);

    public abstract boolean bindRemoteId(long remoteId);

    public abstract boolean setRender(IVideoRender render, boolean useGles, int scaleMode);

    public abstract void setRotation(int rotation);

    public abstract void setVideoSize(int left, int top, int scaleType);

    public abstract void reset();

    public abstract void enableRendering(boolean pause);

    public abstract void setDelay(int delayMs);

    public abstract void setRemoteUid(long remoteUid);

    public abstract boolean isSendingEnabled();

    public abstract void setAutoRotate(boolean autoRotate);

    public abstract void setOrientation(int orientation);

    public abstract void stopWorker();

    public abstract void enableReceiving(boolean pause);

    public abstract void finish();

    public abstract void setDecodeFormat(int format);

    public abstract void requestRender();

    public abstract void setProtocolVersion(int version);

    public abstract int getCameraId();

    public abstract boolean isRendering();

    public abstract boolean isReceiving();

    public abstract ReceiverInfo getPrimaryReceiver();

    public abstract ReceiverInfo getSecondaryReceiver();

    public abstract boolean isHwDecodeEnabled();

    public abstract boolean isEnabled();
}
