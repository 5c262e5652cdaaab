package unnamed;

import java.nio.ByteBuffer;

/**
 * Takes audio buffers pushed to it, each with its timestamp and format.
 */
public interface AudioSink {

    void pushBuffer(ByteBuffer buf, long pts, int sampleFormat, int samplesPerFrame, int sampleRate);
}
