package com.nordenex.imsdk.uikit.module.emoji;

import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;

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

    public StickerCategory() {
    }

    /** The tab of a stored package; custom marks the user's own collection. */
    public StickerCategory(StickerPackageRespEntity pkg, boolean custom) {
        name = pkg.getName();
        stickerPackageUUID = pkg.getUuid();
        stickerPackageCoverUrl = pkg.getCoverUrl();
        this.custom = custom;
        if (pkg.getStickers() != null) {
            for (StickerRespEntity sticker : pkg.getStickers()) {
                stickers.add(new Sticker(sticker));
            }
        }
    }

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
