// Stand-in for TuSDK's TLog: formatted debug log.
package org.lasque.tusdk.core.utils;

import android.util.Log;

/** Debug log. */
public class TLog {

    public static void d(String format, Object... args) {
        Log.d("TuSdk", String.format(format, args));
    }
}
