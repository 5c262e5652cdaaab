// Stand-in for RongCloud's FileUtils: reads a whole file into bytes.
package io.rong.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    public static byte[] file2byte(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }
}
