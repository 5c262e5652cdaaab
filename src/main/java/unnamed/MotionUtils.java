package unnamed;

/**
 * Tells the chat's sticker and motion pickers that their packages changed, so they reload their
 * lists (they listen for AudioConfig.RefreshEvent).
 */
public class MotionUtils {

    public static void refresh() {
        EventBus2.getDefault().post(new AudioConfig.RefreshEvent());
    }

    public static void init() {
        refresh();
    }

    public static void notifyChanged() {
        refresh();
    }

    public static void onMotionPackagesChanged() {
        refresh();
    }

    public static void onStickerCollectChanged() {
        refresh();
    }

    public static void refreshMotions() {
        refresh();
    }

    public static void refreshStickers() {
        refresh();
    }
}
