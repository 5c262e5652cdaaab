package unnamed;

/**
 * Keeps the sticker list of the server config in preferences, as JSON text.
 */
public class StickerConfig {

    public static void setStickers(String json) {
        PrefsReflector.putValue("file_name_config_common", "config_key_sticker", json);
    }
}
