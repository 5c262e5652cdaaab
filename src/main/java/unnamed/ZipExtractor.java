/*
 * Extracts the file entries of a zip archive into a target directory on a background thread and
 * reports through ExtractListener. start launches a thread that runs extract. stop sets a
 * cancelled flag that both the entry loop and copyStream poll between steps. extract sums the
 * entries' uncompressed sizes, reports the total, and refuses the job when the total exceeds free
 * external storage. Otherwise it streams each entry through ProgressFileOutputStream, which adds
 * every written chunk to extractedBytes. Progress reaches the listener on the UI thread through
 * one reused ProgressRunnable when the context is an Activity, or directly on the worker thread
 * otherwise. In extract's finally block the two byte counters decide between onFinished and status
 * codes, and the extracting and cancelled flags are reset so start can be called again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {

    private static final String TAG = ZipExtractor.class.getSimpleName();

    /**
     * Passed to onStatus together with the total and extracted byte counts at the moment of the
     * report.
     */
    public static final int STATUS_NO_SPACE = 17;
    public static final int STATUS_SIZE_CHANGED = 18;
    public static final int STATUS_ZIP_ERROR = 19;
    public static final int STATUS_NOT_FOUND = 20;
    public static final int STATUS_IO_ERROR = 21;

    private final File zipFile;
    private final File targetDir;

    /**
     * Reset to zero at the start of every extract and advanced only from the worker thread by
     * ProgressFileOutputStream.
     */
    private long extractedBytes = 0;
    private long totalBytes = 0;

    private ExtractListener listener;

    /**
     * volatile so a stop() or start() on another thread sees the worker's latest values without
     * locking.
     */
    private volatile boolean cancelled = false;
    private volatile boolean extracting = false;
    private final Context context;

    /**
     * One runnable is reused for every progress post. Each write overwrites its progress field, so
     * a post that runs late reports the newest count, and lastProgress suppresses repeats.
     */
    ProgressRunnable progressTask = new ProgressRunnable();

    /**
     * The target directory is created here. A failure is only logged, and the per-entry mkdirs in
     * extract still creates parents later.
     */
    public ZipExtractor(Context context, String zipFile, String target, ExtractListener listener) {
        this.zipFile = new File(zipFile);
        this.targetDir = new File(target);
        if (!this.targetDir.exists()){
            if (!this.targetDir.mkdirs()){
                Log.e(TAG,"Failed to make directories:"+this.targetDir.getAbsolutePath());
            }

        }
        this.listener = listener;
        this.context = context;
    }

    public synchronized void start() {
        // The flag is set before the worker thread starts, so a second quick call sees it and is
        // ignored.
        if (extracting) {
            Log.w(TAG, "File is extracting... : " + zipFile.getAbsolutePath());
        } else {
            extracting = true;
            new Thread() {
                @Override
                public void run() {
                    extract();
                    super.run();
                }
            }.start();
        }

    }

    /**
     * Only requests cancellation. The worker notices at its next entry or 8 KB read, and the file
     * being written at that moment is left partly written. A call while nothing is extracting does
     * nothing.
     */
    public void stop() {
        if (extracting) {
            cancelled = true;
        }
    }

    /**
     * Runs on the worker thread. Returns the number of bytes written so far, which equals the
     * total only on a complete run.
     */
    private long extract() {
        ZipFile zipIn = null;
        extractedBytes = 0;
        totalBytes = 0;

        // Free space is measured for the external storage root, not necessarily the volume holding
        // targetDir.
        long availableBytes = availableExternalBytes();

        try {
            zipIn = new ZipFile(zipFile);
            // The sum is computed before any file is written, so onTotal always comes before the
            // first progress callback.
            totalBytes = totalSize(zipIn);
            if (listener != null) {
                listener.onTotal(totalBytes);
            }
            // Returning here still runs the finally block. Example: a 500 MB archive with 200 MB
            // free reports STATUS_SIZE_CHANGED (0 of 500 MB written) and then STATUS_NO_SPACE.
            if (totalBytes > availableBytes) {
                return extractedBytes;
            }

            Enumeration<?> entries = zipIn.entries();

            // Cancellation is checked before each entry. A cancelled run leaves extractedBytes
            // below the total, so the finally block reports STATUS_SIZE_CHANGED instead of
            // finished.
            while (!cancelled && entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Directory entries are skipped. Their folders come into being through the parent
                // mkdirs when a file inside them is written.
                if (!entry.isDirectory()) {
                    File outputFile = new File(targetDir, entry.getName());
                    // Rejects names such as "../x" whose resolved path leaves targetDir. The
                    // thrown ZipException ends the whole extraction with STATUS_ZIP_ERROR.
                    if (!isInsideTarget(outputFile)) {
                        throw new ZipException("Entry outside target directory: " + entry.getName());
                    }
                    if (!outputFile.getParentFile().exists()) {
                        Log.e(TAG,
                                "make=" + outputFile.getParentFile().getAbsolutePath());
                        outputFile.getParentFile().mkdirs();
                    }
                    if (outputFile.exists() && context != null) {
                    }

                    InputStream entryIn = zipIn.getInputStream(entry);
                    // copyStream closes its buffered wrappers, which close this stream and the
                    // entry stream.
                    FileOutputStream fos = new ProgressFileOutputStream(outputFile);
                    copyStream(entryIn, fos);
                    fos.close();
                }
            }
        } catch (ZipException e) {
            // Covers corrupt archives as well as entries rejected by isInsideTarget.
            notifyStatus(STATUS_ZIP_ERROR);
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so its catch has to come before
            // the IOException one to be reachable.
            notifyStatus(STATUS_NOT_FOUND);
            e.printStackTrace();
        } catch (IOException e) {
            notifyStatus(STATUS_IO_ERROR);
            e.printStackTrace();
        } finally {
            // Example: total 1000 and extracted 1000 gives onFinished(1000); extracted 600 gives
            // STATUS_SIZE_CHANGED. With a total of 0, or more bytes written than counted because
            // of entries of unknown size, neither fires.
            if (totalBytes > 0 && totalBytes == extractedBytes) {
                notifyFinished();
            } else if (totalBytes > 0 && totalBytes > extractedBytes) {
                notifyStatus(STATUS_SIZE_CHANGED);
            }

            // Sent after the size-changed report, so a refused archive produces two status
            // callbacks.
            if (totalBytes > availableBytes) {
                notifyStatus(STATUS_NO_SPACE);
            }

            // Cleared on every exit path so a later start() is accepted and begins uncancelled.
            extracting = false;
            cancelled = false;

            if (zipIn != null) {
                try {
                    zipIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return extractedBytes;
    }

    /**
     * A separator is appended so a target of /data/out does not match /data/out2/a. Canonical
     * paths resolve ".." and symbolic links before the comparison.
     */
    private boolean isInsideTarget(File file) throws IOException {
        String base = targetDir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Called from the worker thread, even when progress goes to the UI thread.
     */
    private void notifyFinished() {
        if (listener != null) {
            listener.onFinished(totalBytes);
        }
    }

    /**
     * Also runs on the worker thread and passes the counts as they stand at that moment.
     */
    private void notifyStatus(int status) {
        if (listener != null) {
            listener.onStatus(status, totalBytes, extractedBytes);
        }
    }

    /**
     * An entry whose size is unknown reports -1 and counts as 0 here, yet its bytes are still
     * counted as they are written.
     */
    private long totalSize(ZipFile zipFile) {
        Enumeration<?> entries = zipFile.entries();
        long totalBytes = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            totalBytes += entry.getSize() >= 0 ? entry.getSize() : 0;
        }
        return totalBytes;
    }

    /**
     * Copies in 8 KB chunks and returns the bytes copied. On a read or write error it reports
     * STATUS_IO_ERROR and sets cancelled, which also stops the entry loop in extract.
     */
    private int copyStream(InputStream in, OutputStream out) {
        int size = 8 * 1024;
        byte[] buffer = new byte[size];
        BufferedInputStream bufferIn = new BufferedInputStream(in, size);
        BufferedOutputStream bufferOut = new BufferedOutputStream(out, size);
        int count = 0, n = 0;
        try {
            // Checking cancelled before each read lets stop() interrupt a large entry in the
            // middle of the file.
            while (!cancelled && ((n = bufferIn.read(buffer, 0, size)) != -1)) {
                bufferOut.write(buffer, 0, n);
                count += n;
            }
            // Flushing pushes the last partial chunk through ProgressFileOutputStream so it is
            // counted before the close.
            bufferOut.flush();
        } catch (IOException e) {
            notifyStatus(STATUS_IO_ERROR);
            cancelled = true;
            e.printStackTrace();
        } finally {
            try {
                bufferOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bufferIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Public so callers can check free space before calling start.
     */
    public long availableExternalBytes() {
        return availableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    private long availableBytes(String path) {
        long avail = 0;

        try {
            StatFs statFs = new StatFs(path);
            // Available block count times block size is the free space usable by the app; on
            // failure 0 is returned, so any non-empty archive is refused.
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getAvailableBlocks();
            // Both factors are long, so the product cannot overflow int. Example: 4096-byte blocks
            // times 1,000,000 free blocks is 4,096,000,000, which is above the int range.
            avail = totalBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return avail;
    }

    /**
     * onTotal is called once per run before any file is written. onProgress carries the cumulative
     * byte count, not a per-chunk delta. onFinished and onStatus are called on the worker thread.
     */
    public interface ExtractListener {
        public void onFinished(long total);

        public void onProgress(long progress);

        public void onTotal(long total);

        public void onStatus(int status, long total, long progress);
    }

    /**
     * An inner class so each write can update the outer extractedBytes. The BufferedOutputStream
     * in copyStream hands its data through this three-argument write, so every copied byte is
     * counted here.
     */
    final class ProgressFileOutputStream extends FileOutputStream {

        public ProgressFileOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);

            // Zero-length writes are skipped so they cause no progress callback.
            if (byteCount != 0) {
                extractedBytes += byteCount;
                if (listener != null) {
                    // With an Activity context the callback is posted to the UI thread; any other
                    // context gets it synchronously on the worker thread.
                    if (context instanceof Activity) {
                        Activity activityContext = (Activity) context;
                        progressTask.progress = extractedBytes;
                        activityContext.runOnUiThread(progressTask);
                    } else {
                        listener.onProgress(extractedBytes);
                    }
                }
            }
        }
    }

    /**
     * Several posts may run after a single update of progress. Comparing against lastProgress
     * delivers each distinct value at most once.
     */
    public class ProgressRunnable implements Runnable {

        public long lastProgress = 0;
        public long progress = 0;

        @Override
        public void run() {
            if (progress != lastProgress) {
                lastProgress = progress;
                // listener is not null-checked here because a post is only made after the write
                // path has checked it.
                listener.onProgress(progress);
            }
        }
    }
}
