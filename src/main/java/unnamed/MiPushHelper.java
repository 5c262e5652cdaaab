package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Xiaomi push account settings of this device: the alias and the tags that it gets pushes under.
 */
public class MiPushHelper {
    private static String alias;
    private static final Set<String> tags = new HashSet<>();

    public static void setAlias(Context context, String alias, String category) {
        MiPushHelper.alias = alias;
    }

    public static void addTag(Context context, String tag, String category) {
        tags.add(tag);
    }
}
