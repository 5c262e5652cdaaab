package com.nordenex.imsdk.uikit.module.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker package shown as one tab of the sticker picker: the system emoji tab, the user's own
 * (custom) stickers, or a downloaded package.
 */
public class StickerCategory {
    private String name;
    private String stickerPackageUUID;
    private String stickerPackageCoverUrl;
    private boolean custom;
    private boolean system;
    private List<Sticker> stickers = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getStickerPackageUUID() {
        return stickerPackageUUID;
    }

    public String getStickerPackageCoverUrl() {
        return stickerPackageCoverUrl;
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }
}
