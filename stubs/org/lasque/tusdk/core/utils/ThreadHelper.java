// Stand-in for TuSDK's ThreadHelper: runs work on a new thread.
package org.lasque.tusdk.core.utils;

/** Thread helpers. */
public class ThreadHelper {

    public static void runThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
