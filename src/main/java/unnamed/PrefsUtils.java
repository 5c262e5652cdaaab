package unnamed;

/**
 * PrefsReflector under another name.
 */
public class PrefsUtils extends PrefsReflector {
}
