/*
 * Declares a controller that adds a status-listener setter to VideoBase, with two callback
 * interfaces: one reports enable changes and messages, the other reports level, error, warning,
 * start and stop events.
 */
package com.netease.nrtc.video.capture;

public abstract interface VideoController extends VideoBase {
  public abstract void setStatusListener(StatusListener statusListener);

  public static abstract interface StatusListener {
    public abstract void onEnabledChanged(boolean open);

    public abstract void onMessage(String session);
  }

  public static abstract interface ControlListener {
    public abstract void onLevel(int level);

    public abstract void onError(String session);

    public abstract void onWarning(String session);

    public abstract void onStart();

    public abstract void onStop();
  }
}
