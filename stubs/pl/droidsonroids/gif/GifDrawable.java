// Stand-in for the android-gif-drawable library's GifDrawable: shows the first frame of a GIF file (decoded by
// the framework's BitmapFactory), reads the frame count and frame delays from the file's blocks, and plays the
// animation's timing only: each loop lasts the sum of the frame delays (divided by the speed) and then tells
// the AnimationListeners, until the loop count is reached (0 loops forever).
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A drawable for a GIF file; it starts playing when made. */
public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private int frameCount;
    private int durationMs;
    private int loopCount;
    private int loop;
    private float speed = 1f;
    private boolean running;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            loop++;
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCompleted(loop);
            }
            if (loopCount == 0 || loop < loopCount) {
                scheduleLoop();
            } else {
                running = false;
            }
        }
    };

    public GifDrawable(File file) throws IOException {
        this(file.getPath());
    }

    public GifDrawable(String filePath) throws IOException {
        readBlocks(filePath);
        firstFrame = BitmapFactory.decodeFile(filePath);
        if (firstFrame == null) {
            throw new IOException("Cannot decode " + filePath);
        }
        start();
    }

    /** Walks the GIF blocks: counts image descriptors and adds up the delays of graphic control extensions. */
    private void readBlocks(String filePath) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(filePath));
        try {
            byte[] header = new byte[13];
            in.readFully(header);
            if (header[0] != 'G' || header[1] != 'I' || header[2] != 'F') {
                throw new IOException("Not a GIF file: " + filePath);
            }
            skipColorTable(in, header[10]);
            int block;
            while ((block = in.read()) != -1 && block != 0x3B) {
                if (block == 0x2C) {
                    byte[] descriptor = new byte[9];
                    in.readFully(descriptor);
                    skipColorTable(in, descriptor[8]);
                    in.read();
                    skipSubBlocks(in);
                    frameCount++;
                } else if (block == 0x21) {
                    int label = in.read();
                    if (label == 0xF9) {
                        int size = in.read();
                        byte[] data = new byte[size];
                        in.readFully(data);
                        if (size >= 3) {
                            durationMs += ((data[1] & 0xFF) | (data[2] & 0xFF) << 8) * 10;
                        }
                    }
                    skipSubBlocks(in);
                } else {
                    break;
                }
            }
        } catch (java.io.EOFException e) {
            // A cut-off file keeps the frames read so far.
        } finally {
            in.close();
        }
    }

    private static void skipColorTable(DataInputStream in, byte packed) throws IOException {
        if ((packed & 0x80) != 0) {
            in.skipBytes(3 * (1 << ((packed & 7) + 1)));
        }
    }

    private static void skipSubBlocks(DataInputStream in) throws IOException {
        int size;
        while ((size = in.read()) > 0) {
            in.skipBytes(size);
        }
    }

    private void scheduleLoop() {
        handler.removeCallbacks(loopEnd);
        handler.postDelayed(loopEnd, (long) (Math.max(durationMs, 10 * frameCount) / speed));
    }

    /** Stops playing and frees the first frame's pixels. */
    public void recycle() {
        stop();
        if (firstFrame != null) {
            firstFrame.recycle();
        }
    }

    public int getNumberOfFrames() {
        return frameCount;
    }

    public int getDuration() {
        return durationMs;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setSpeed(float factor) {
        if (factor > 0) {
            speed = factor;
        }
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void start() {
        if (frameCount > 1 && !running) {
            running = true;
            scheduleLoop();
        }
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(loopEnd);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Plays again from the first frame and loop. */
    public void reset() {
        stop();
        loop = 0;
        start();
    }

    public void pause() {
        stop();
    }

    public boolean canPause() {
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    /** The bytes that the drawable's decoded frame holds. */
    public long getAllocationByteCount() {
        return firstFrame == null ? 0 : firstFrame.getAllocationByteCount();
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
