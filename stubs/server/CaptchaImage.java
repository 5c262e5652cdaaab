// Stand-in for the app's backend (see ApiServer): draws a captcha code (digits) as a grey PNG, with the JDK only.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** The picture of a captcha: each digit from a 5x7 dot font, scaled up, dark on light, with a few stray dots. */
class CaptchaImage {
    private static final int SCALE = 4;
    /** Rows of each digit 0-9, five dots each (highest bit left). */
    private static final int[][] FONT = {
            {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31},
            {31, 2, 4, 2, 1, 17, 14}, {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14},
            {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8}, {14, 17, 17, 14, 17, 17, 14},
            {14, 17, 17, 15, 1, 2, 12}};

    static byte[] png(String digits) throws IOException {
        int width = (digits.length() * 7 + 2) * SCALE;
        int height = 11 * SCALE;
        byte[][] pixels = new byte[height][width];
        Random random = new Random();
        for (byte[] row : pixels) {
            java.util.Arrays.fill(row, (byte) 0xee);
        }
        for (int i = 0; i < width * height / 30; i++) {
            pixels[random.nextInt(height)][random.nextInt(width)] = (byte) 0x99;
        }
        for (int d = 0; d < digits.length(); d++) {
            int[] glyph = FONT[digits.charAt(d) - '0'];
            int left = (1 + d * 7) * SCALE + random.nextInt(SCALE);
            int top = 2 * SCALE + random.nextInt(SCALE) - SCALE / 2;
            for (int y = 0; y < 7 * SCALE; y++) {
                for (int x = 0; x < 5 * SCALE; x++) {
                    if ((glyph[y / SCALE] >> (4 - x / SCALE) & 1) != 0) {
                        pixels[top + y][left + x] = (byte) 0x22;
                    }
                }
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
        for (byte[] row : pixels) {
            deflate.write(0);
            deflate.write(row);
        }
        deflate.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 0, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
