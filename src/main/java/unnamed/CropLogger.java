/*
 * Sends messages to the Android log under one fixed tag.
 */
package unnamed;

import android.util.Log;

public class CropLogger {
	private static final String TAG = "android-crop";

	CropLogger() {}

	public static void logError(String msg, String msg2) {
		Log.e(TAG, msg2);
	}

	public static void logError(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}
}
