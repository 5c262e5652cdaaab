package unnamed;

/**
 * A platform offered for login in the account dialog: its name (as SHARE_MEDIA knows it), title,
 * icon and place in the list.
 */
public class SocialPlatform {
    public final String name;
    public final String title;
    public final int iconRes;
    public final int sortOrder;

    public SocialPlatform(String name, String title, int iconRes, int sortOrder) {
        this.name = name;
        this.title = title;
        this.iconRes = iconRes;
        this.sortOrder = sortOrder;
    }
}
