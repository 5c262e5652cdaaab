package unnamed;

/**
 * Tells the chat's sticker and motion pickers that their packages changed, so they reload their
 * lists (the motion picker listens for AudioConfig.RefreshEvent, the sticker picker for
 * AudioConfig.ReloadEvent).
 */
public class MotionUtils {

    public static void refresh() {
        EventBus2.getDefault().post(new AudioConfig.RefreshEvent());
    }

    public static void init() {
        refresh();
    }

    public static void notifyChanged() {
        EventBus2.getDefault().post(new AudioConfig.ReloadEvent());
    }

    public static void onMotionPackagesChanged() {
        refresh();
    }

    public static void onStickerCollectChanged() {
        notifyChanged();
    }

    public static void refreshMotions() {
        refresh();
    }

    public static void refreshStickers() {
        notifyChanged();
    }
}
