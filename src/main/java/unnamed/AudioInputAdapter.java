/*
 * Receives raw audio buffers through the AudioSink callback and republishes them as AudioBufFrame
 * objects on a SrcPin. Each pushBuffer call compares its sample format, frame size and sample rate
 * with the cached values. On the first call or any difference, it builds a new AudioBufFormat and
 * announces it on the pin before sending the frame. Heap buffers are copied into one reused direct
 * buffer before being wrapped.
 */
package unnamed;

import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.SrcPin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioInputAdapter implements AudioSink {
    private static final String TAG = "AudioInputBase";

    private SrcPin<AudioBufFrame> srcPin = new SrcPin<AudioBufFrame>();

    /**
     * Shared by every heap input and reallocated only when a buffer's limit exceeds its capacity.
     * Its contents are overwritten by the next heap call.
     */
    private ByteBuffer directBuffer;
    private AudioBufFormat format;
    private int lastSampleFormat;
    private int lastSamplesPerFrame;
    private int lastSampleRate;

    public AudioInputAdapter() {
    }

    public SrcPin<AudioBufFrame> getSrcPin() {
        return srcPin;
    }

    @Override
    public void pushBuffer(ByteBuffer buf, long pts, int sampleFormat, int samplesPerFrame, int sampleRate) {
        // The format is taken from the first call and rebuilt whenever the rate, frame size or
        // sample format changes.
        if (format == null || sampleFormat != lastSampleFormat
                || samplesPerFrame != lastSamplesPerFrame || sampleRate != lastSampleRate) {
            lastSampleFormat = sampleFormat;
            lastSamplesPerFrame = samplesPerFrame;
            lastSampleRate = sampleRate;
            format = new AudioBufFormat(sampleRate, samplesPerFrame, sampleFormat);
            srcPin.onFormatChanged(format);
        }
        // A null buffer still updates and announces the format above, but emits no frame.
        if (null != buf) {
            if (!buf.isDirect()) {
                // copy heap buffers into a reusable direct buffer
                int length = buf.limit();
                if (null == directBuffer || directBuffer.capacity() < length) {
                    directBuffer = ByteBuffer.allocateDirect(length);
                    directBuffer.order(ByteOrder.nativeOrder());
                }
                directBuffer.clear();
                directBuffer.put(buf);
                directBuffer.flip();
                buf = directBuffer;
            }

            AudioBufFrame frame = new AudioBufFrame(format, buf, pts);
            srcPin.onFrameAvailable(frame);
        }
    }
}
