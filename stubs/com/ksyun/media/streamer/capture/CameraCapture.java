// Stand-in for the KSYun streamer's CameraCapture: the camera source of the pusher. No camera is opened here, so
// there are no camera parameters.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

/** The pusher's camera. */
public class CameraCapture {

    public Camera.Parameters getCameraParameters() {
        return null;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
    }
}
