// Stand-in for TuSDK's CameraConfigs: camera settings.
package org.lasque.tusdk.core.utils.hardware;

/** Camera settings. */
public class CameraConfigs {

    /** Which camera. */
    public enum CameraFacing {
        Front, Back
    }
}
