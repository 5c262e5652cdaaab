// Stand-in for TuSDK's StringHelper: string helpers.
package org.lasque.tusdk.core.utils;

/** String helpers. */
public class StringHelper {

    /** The current time in milliseconds, as text (for unique file names). */
    public static String timeStampString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }
}
