/*
 * Static builders that fill new message content objects from plain values. Sticker and motion
 * messages also get a display text made of the name in brackets, for example "smile" becomes
 * "[smile]".
 */
package unnamed;

import com.nordenex.imsdk.entity.HepStickerMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.entity.MotionMessage;
import com.nordenex.imsdk.uikit.GroupATMessage;
import com.nordenex.imsdk.uikit.GroupAitEntity;
import com.nordenex.imsdk.uikit.module.emoji.Sticker;

import java.util.List;
import java.util.Locale;

public class MessageFactory {
    public static HepTextMessage createTextMessage(String content) {
        HepTextMessage message = new HepTextMessage();
        message.setContent(content);
        return message;
    }

    public static HepStickerMessage createStickerMessage(String name, String url, String stickerThumbUrl, String stickerUUID) {
        HepStickerMessage message = new HepStickerMessage();
        message.setContent(String.format(Locale.getDefault(), "[%s]", name));
        message.setStickerName(name);
        message.setStickerUrl(url);
        message.setStickerUUID(stickerUUID);
        message.setStickerThumbUrl(stickerThumbUrl);
        return message;
    }

    public static GroupATMessage createGroupAtMessage(String content, List<GroupAitEntity> aitEntities) {
        GroupATMessage message = new GroupATMessage();
        message.setContent(content);
        message.setType(2);
        // The list is handed to the message as given.
        message.setGroupAtList(aitEntities);
        return message;
    }

    /**
     * The sticker supplies the name, id, url and content. The user id and name become the receiver
     * info. A null sticker fails on its first read.
     */
    public static MotionMessage createMotionMessage(String userId, String userName, Sticker sticker) {
        MotionMessage message = new MotionMessage();
        message.setMotionName(sticker.getName());
        message.setMotionUUID(sticker.getUuid());
        message.setMotionUrl(sticker.getUrl());
        message.setContent(String.format(Locale.getDefault(), "[%s]", sticker.getName()));

        // Unlike the bracketed display text, the push content is the bare sticker name.
        message.setPushContent(sticker.getName());
        message.setMotionContent(sticker.getContent());
        MotionMessage.MotionUser user = new MotionMessage.MotionUser();
        user.setId(userId);
        user.setName(userName);
        message.setReceiverUserInfo(user);
        return message;
    }
}
