/*
 * Keeps a bounded cache of VideoFrame objects with direct ByteBuffers so frame buffers can be
 * reused instead of reallocated. The frames list stays sorted by buffer capacity, smallest first.
 * acquire takes the smallest cached frame that is large enough, or allocates a new one. release
 * and releaseAll insert returned frames in order, then drop frames from the small end while the
 * pooled byte total exceeds maxBytes or the count exceeds 30. Every public method locks the pool's
 * own monitor.
 */
package com.netease.nrtc.base.pool;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.common.VideoFrame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class FramePool {
    /**
     * Orders frames by capacity; the subtraction cannot overflow because capacities are never
     * negative.
     */
    protected static final Comparator COMPARATOR = new Comparator() {
        @Override
        public int compare(Object obj, Object obj2) {
            VideoFrame frame = (VideoFrame) obj;
            VideoFrame frame2 = (VideoFrame) obj2;
            return frame.data.capacity() - frame2.data.capacity();
        }
    };
    private Class elementType;
    private List frames;
    private int maxBytes;
    private int maxCount;
    private int pooledBytes;

    /**
     * i is the byte limit for the whole pool and also for any single frame. cls must be VideoFrame
     * or a subtype that newInstance can construct.
     */
    public FramePool(Class cls, int i) {
        this.frames = new ArrayList(64);
        this.maxBytes = i;
        this.maxCount = 30;
        this.elementType = cls;
        if (!VideoFrame.class.isAssignableFrom(cls)) {
            throw new IllegalArgumentException("The element type error");
        }
    }

    public final synchronized VideoFrame acquire(Integer num) {
        VideoFrame frame = null;
        synchronized (this) {
            int i = 0;
            while (true) {
                if (i >= this.frames.size()) {
                    break;
                }
                VideoFrame frame2 = (VideoFrame) this.frames.get(i);
                // Because the list is sorted ascending, the first match is the smallest buffer
                // that fits: with 100, 300 and 500 cached, a request for 200 returns the 300
                // frame.
                if (frame2.data.capacity() >= num.intValue()) {
                    this.pooledBytes -= frame2.data.capacity();
                    this.frames.remove(i);
                    frame = frame2;
                    break;
                }
                i++;
            }
            if (frame == null) {
                try {
                    Trace.debug("FramePool", "new instance, size " + num);
                    // If newInstance throws, the trace is printed and null is returned.
                    frame = (VideoFrame) this.elementType.newInstance();
                    frame.data = ByteBuffer.allocateDirect(num.intValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return frame;
    }

    public final synchronized void clear() {
        this.frames.clear();
        this.pooledBytes = 0;
    }

    public final synchronized boolean release(VideoFrame videoFrame) {
        return insertFrame(videoFrame);
    }

    /**
     * Returns true even when insertFrame rejects some of the frames.
     */
    public final synchronized boolean releaseAll(List list) {
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return true;
            }
            insertFrame((VideoFrame) it.next());
        }
    }

    private boolean insertFrame(VideoFrame videoFrame) {
        boolean z = false;
        synchronized (this) {
            // Rejects, and returns false for, a frame that is null, is alone larger than maxBytes,
            // or is already in the pool.
            if (videoFrame != null && videoFrame.data.capacity() <= this.maxBytes && !this.frames.contains(videoFrame)) {
                int binarySearch = Collections.binarySearch(this.frames, videoFrame, COMPARATOR);
                if (binarySearch < 0) {
                    binarySearch = -(binarySearch + 1);
                }
                this.frames.add(binarySearch, videoFrame);
                this.pooledBytes += videoFrame.data.capacity();
                // evict the smallest frames until the pool fits its limits again
                while (this.pooledBytes > this.maxBytes || this.frames.size() > this.maxCount) {
                    this.pooledBytes -= ((VideoFrame) this.frames.remove(0)).data.capacity();
                }
                z = true;
            }
        }
        return z;
    }
}
