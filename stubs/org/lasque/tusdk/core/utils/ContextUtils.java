// Stand-in for TuSDK's ContextUtils: device helpers.
package org.lasque.tusdk.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import org.lasque.tusdk.core.struct.TuSdkSize;

/** Device helpers. */
public class ContextUtils {

    public static TuSdkSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new TuSdkSize(metrics.widthPixels, metrics.heightPixels);
    }
}
