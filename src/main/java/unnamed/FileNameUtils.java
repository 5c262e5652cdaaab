package unnamed;

/**
 * Md5Utils under another name (file names from URLs).
 */
public class FileNameUtils extends Md5Utils {
}
