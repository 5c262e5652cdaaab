// Stand-in for TuSDK's CameraHelper: checks through the framework whether the device has a camera, and tells the
// user when it has none.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

/** Camera helpers. */
public class CameraHelper {

    /** Shows an alert and answers true when the device has no camera. */
    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        new AlertDialog.Builder(activity).setMessage("No camera on this device")
                .setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
