package unnamed;

/**
 * AppConfigUtil under another name.
 */
public class UserPrefs extends AppConfigUtil {
}
