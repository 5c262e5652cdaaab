/*
 * Abstract contract for a per-stream video receiver. Callers feed it sequenced encoded packets,
 * bind a remote id, attach a render with mirror and scaling options, switch receiving and
 * rendering, refresh the codec or set its format, adjust orientation, and dispose it.
 * VideoReceiver is one implementation.
 */
package com.netease.nrtc.video.receiver;

import com.netease.nrtc.video.render.IVideoRender;

public abstract class ReceiverBase {

    public abstract void inputFrame(int sequence, byte[] data, int length);

    public abstract boolean isReceiving();

    public abstract boolean bindRemoteId(long remoteId);

    public abstract boolean setRender(IVideoRender render, boolean mirror, int scalingType);

    public abstract void setProtocolVersion(int version);

    public abstract void enableReceiving(boolean enable);

    public abstract void refreshCodec();

    public abstract void setFormat(int format);

    public abstract void enableRendering(boolean enable);

    public abstract void dispose();

    public abstract void setDeviceOrientation(int orientation);

    public abstract boolean requestFrameRender();

    public abstract void setAutoRotate(boolean autoRotate);

    public abstract boolean isHwDecodeEnabled();
}
