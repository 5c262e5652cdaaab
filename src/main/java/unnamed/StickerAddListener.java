/*
 * Click handler for the popup's add-sticker action that saves the message's image, sticker or
 * motion content into the user's collection. onClick dispatches on the exact content class. An
 * image is downloaded with Glide and uploaded through ImageUploadCallback. A sticker is appended
 * to the locally stored package kept by StickerManager2, and a motion is collected through
 * StickerManager. The popup is dismissed once the chosen branch has started, so for images it
 * closes before the download finishes. ImageUploadCallback reads isAnimatedImage and the context
 * from here.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import pl.droidsonroids.gif.GifDrawable;
import com.bumptech.glide.Glide;

import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepStickerMessage;
import com.nordenex.imsdk.entity.MotionMessage;

import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.util.ArrayList;

final class StickerAddListener implements View.OnClickListener {
    final MessageContent content;
    final Context context;
    final AnchorPopupWindow popup;

    StickerAddListener(MessageContent content, Context context,
                                    AnchorPopupWindow popup) {
        this.content = content;
        this.context = context;
        this.popup = popup;
    }

    @Override public void onClick(View v) {
        if (content.getClass().equals(HepImageMessage.class)) {
            loadAndUploadImage(((HepImageMessage)content).getImageUri().toString());
        } else if (content.getClass().equals(HepStickerMessage.class)) {
            HepStickerMessage stickerMessage = (HepStickerMessage) content;
            StickerPackageRespEntity localStickers = StickerManager2.getInstance().getStickerPackage();
            if (null == localStickers) {
                localStickers = new StickerPackageRespEntity();
            }
            String name = stickerMessage.getStickerName();
            // Strips one pair of surrounding brackets: "[smile]" becomes "smile", while "[]" has
            // length 2 and stays as is.
            if (name.startsWith("[") && name.endsWith("]") && name.length() > 2) {
                name = name.substring(1, name.length() - 1);
            }
            StickerRespEntity sticker = new StickerRespEntity();
            sticker.setUuid(stickerMessage.getStickerUUID());
            sticker.setName(name);
            sticker.setUrl(stickerMessage.getStickerUrl());
            // A stored package may have no list yet, so one is created before the lookup.
            if (null == localStickers.getStickers()) {
                localStickers.setStickers(new ArrayList<StickerRespEntity>());
            }
            // The duplicate check relies on StickerRespEntity.equals; a sticker already present
            // causes no upload, save, broadcast or refresh.
            if (!localStickers.getStickers().contains(sticker)) {
                StickerManager2.getInstance().uploadStickerUrl(sticker.getUuid(), sticker.getUrl());
                localStickers.getStickers().add(sticker);
                StickerManager2.getInstance().saveStickerPackage(localStickers);
                Intent intent = new Intent();
                intent.setAction("ACTION_CUSTOMER_STICKERE_CHANGE");
                context.sendBroadcast(intent);
                MotionUtils.refreshStickers();
            }
        } else if (content.getClass().equals(MotionMessage.class)) {
            saveMotionSticker((MotionMessage) content);
        }
        popup.dismissIfShowing();
    }


    /**
     * The upload to StickerManager is started whatever the outcome, but the broadcast and motion
     * refresh happen only when collectSticker returns true.
     */
    private void saveMotionSticker(MotionMessage content) {
        StickerRespEntity motion = new StickerRespEntity();
        motion.setMotionContent(content.getMotionContent());
        motion.setUuid(content.getMotionUUID());
        motion.setName(content.getMotionName());
        motion.setUrl(content.getMotionUrl());
        StickerManager.getInstance().uploadSticker(content.getMotionUUID(), content.getMotionName(),
            content.getMotionContent());
        boolean ret = StickerManager.getInstance().collectSticker(motion);
        if (ret) {
            Intent intent = new Intent();
            intent.setAction("ACTION_CUSTOMER_MOTION_CHANGE");
            context.sendBroadcast(intent);
            MotionUtils.refreshMotions();
        }
    }

    private void loadAndUploadImage(String url) {
        Glide.with(context).load(url).downloadOnly(new ImageUploadCallback(this));
    }

    /**
     * Counts frames by decoding the file as a GIF; more than one frame means animated. A
     * single-frame GIF returns false, and a file GifDrawable cannot open throws, which is caught
     * and also gives false.
     */
    boolean isAnimatedImage(File file) {
        try {
            GifDrawable drawable = new GifDrawable(file);
            int frames = drawable.getNumberOfFrames();
            drawable.recycle();
            if (frames > 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
