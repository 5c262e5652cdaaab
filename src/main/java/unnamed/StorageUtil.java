/*
 * Reports free and total space on the primary external storage in whole megabytes, and treats it
 * as ready only when it is mounted with more than MIN_AVAILABLE_MB free.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {
    private static final long MIN_AVAILABLE_MB = 1;

    public static boolean isExternalStorageReady() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && getAvailableExternalMemorySize() > MIN_AVAILABLE_MB;
    }

    // sizes are returned in megabytes
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Block count times block size is computed in long, then two integer divisions truncate.
        // So 1,572,864 bytes gives 1 MB, which isExternalStorageReady rejects because it needs
        // more than 1.
        return (availableBlocks * blockSize) / 1024 / 1024;
    }

    public static long getTotalExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return (totalBlocks * blockSize) / 1024 / 1024;
    }
}
