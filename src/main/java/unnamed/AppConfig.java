package unnamed;

/**
 * The app's fixed keys for outside services: placeholders, as LoginActivity and LoginFragment give the QQ ones.
 */
public class AppConfig {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
}
