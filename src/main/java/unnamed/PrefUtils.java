package unnamed;

/**
 * PrefsReflector under another name.
 */
public class PrefUtils extends PrefsReflector {
}
