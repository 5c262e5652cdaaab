/*
 * Handles the server reply to a sticker image upload by recording the returned sticker. A null
 * reply returns false and changes nothing. Otherwise a toast is shown, the sticker's URL is
 * registered with StickerManager2, and the sticker is added to the stored package if equals finds
 * no match, followed by a save, a change broadcast and a sticker refresh.
 */
package unnamed;

import android.content.Intent;

import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;

import java.util.ArrayList;

class StickerUploadCallback extends ApiCallback<StickerRespEntity> {
        final ImageUploadCallback imageCallback;

        StickerUploadCallback(ImageUploadCallback imageCallback, Class cls) {
            super(cls);
            this.imageCallback = imageCallback;
        }

        @Override public boolean onSuccess(StickerRespEntity sticker) {
            if (null == sticker) {
                return false;
            }
            ToastUtils2.showMessage("收藏成功");
            StickerManager2.getInstance().uploadStickerUrl(sticker.getUuid(), sticker.getUrl());
            StickerPackageRespEntity localStickers = StickerManager2.getInstance().getStickerPackage();
            if (null == localStickers) {
                localStickers = new StickerPackageRespEntity();
            }
            if (null == localStickers.getStickers()) {
                localStickers.setStickers(new ArrayList<StickerRespEntity>());
            }
            if (!localStickers.getStickers().contains(sticker)) {
                localStickers.getStickers().add(sticker);
                StickerManager2.getInstance().saveStickerPackage(localStickers);
                Intent intent = new Intent();
                intent.setAction("ACTION_CUSTOMER_STICKERE_CHANGE");
                // The Context is reached through the image callback's StickerAddListener.
                imageCallback.listener.context.sendBroadcast(intent);
                MotionUtils.refreshStickers();
            }
            // Returns true even when the sticker was already stored.
            return true;
        }

        @Override public boolean onErrorCode(int errorCode) {
            return false;
        }
    }
