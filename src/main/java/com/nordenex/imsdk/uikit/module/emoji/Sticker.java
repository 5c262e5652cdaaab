/*
 * Holds one sticker's values, copied from a server response entity. Only getters are provided, so
 * every value is fixed once the sticker is constructed.
 */
package com.nordenex.imsdk.uikit.module.emoji;

import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;

/**
 * One sticker of a sticker package: its id, name, image url and file, and for motion stickers the
 * text shown with it.
 */
public class Sticker {
    private String uuid;
    private String packageId;
    private String name;
    private String url;
    private String fileName;
    private String content;
    private String motionContent;
    private String extra;

    /**
     * Each value is read from the entity once, at construction, so later changes to the entity do
     * not reach this sticker.
     */
    public Sticker(StickerRespEntity entity) {
        uuid = entity.getUuid();
        packageId = entity.getPackageUuid();
        name = entity.getName();
        url = entity.getUrl();
        fileName = entity.getFileName();
        content = entity.getMotionContent();
        motionContent = entity.getMotionContent();
    }

    public String getUuid() {
        return uuid;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContent() {
        return content;
    }

    public String getMotionContent() {
        return motionContent;
    }

    public String getExtra() {
        return extra;
    }
}
