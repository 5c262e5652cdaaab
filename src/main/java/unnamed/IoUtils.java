package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * I/O-related utility methods.
 */
public class IoUtils {

    /** Returns text content of specified stream */
    public static String readString(InputStream stream) {
        // Decodes with the platform default charset; line terminators are kept as read.
        BufferedReader dis = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        try {
            char[] buf = new char[4096];
            int n;
            while ((n = dis.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // Always closes the caller's stream, even after a failure.
                stream.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    /**
     * Close {@link Closeable} so it is not null and close without exceptions. Assures no exceptions when {@link
     * Closeable#close()} is called.
     *
     * @param closeable {@link Closeable} object to close
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    public static byte[] readFileBytes(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long longlength = f.length();
            // Narrowing the length to int only keeps its value below 2^31 bytes; a 3 GB file would
            // truncate, so it is rejected instead.
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            // readFully fills the whole array or throws EOFException if the file shrinks during
            // the read.
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }

    public static byte[] readStreamBytes(InputStream mInputStream)
            throws IOException {

        ByteArrayOutputStream columnBuffer = new ByteArrayOutputStream();
        int nextChar;
        // Reads a single byte per call with no buffering and does not close the input stream.
        while ((nextChar = mInputStream.read()) != -1)
            columnBuffer.write(nextChar);
        byte[] buff = columnBuffer.toByteArray();
        columnBuffer.close();

        return buff;
    }
}
