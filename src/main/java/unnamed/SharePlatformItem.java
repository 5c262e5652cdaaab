/*
 * Serializable bean that pairs a share platform with a label and an icon resource id. After
 * construction only the platform can be changed; the label and icon come from the three-argument
 * constructor alone.
 */
package unnamed;

import com.zwf.youmengsharelib.ShareConfig;

import java.io.Serializable;

/**
 * One share target in a share panel: its platform, label and icon.
 */
public class SharePlatformItem implements Serializable {
    private ShareConfig.Platform platform;
    private String name;
    private int iconRes;

    /**
     * Leaves platform and name null and iconRes 0, and only setPlatform can fill a field
     * afterwards.
     */
    public SharePlatformItem() {
    }

    public SharePlatformItem(ShareConfig.Platform platform, String name, int iconRes) {
        this.platform = platform;
        this.name = name;
        this.iconRes = iconRes;
    }

    public ShareConfig.Platform getPlatform() {
        return platform;
    }

    public void setPlatform(ShareConfig.Platform platform) {
        this.platform = platform;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
