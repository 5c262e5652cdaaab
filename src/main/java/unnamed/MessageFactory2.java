/*
 * Builds ChatMessage objects from a type code, content text and optional user data, and the encode
 * methods turn them into JSON strings through GsonUtil. createMessageWithUser returns the object
 * itself instead of JSON, and fills sendUser from an IM SDK user through userToInfo.
 */
package unnamed;

import com.nordenex.imsdk.dao.HepUserEntity;

public class MessageFactory2 {

    private static final String tag = "MessageUtil";

    public static String encodeCode(int code) {
        ChatMessage messageData = new ChatMessage();
        messageData.messageType = code;
        // Content is set to an empty string rather than left null, so the serialized message still
        // has a content value.
        messageData.content = "";
        return GsonUtil.toJson(messageData);
    }


    public static String encodeMessage(int code, String content) {
        ChatMessage messageData = new ChatMessage();
        messageData.messageType = code;
        messageData.content = content;
        return GsonUtil.toJson(messageData);
    }

    public static String encodeMessageWithExtra(int code, String content, UserEntity user) {
        ChatMessage messageData = new ChatMessage();
        messageData.messageType = code;
        messageData.content = content;
        messageData.user = user;
        return GsonUtil.toJson(messageData);
    }

    public static ChatMessage createMessageWithUser(int code, String content, HepUserEntity hepUserEntity) {
        ChatMessage messageData = new ChatMessage();
        messageData.messageType = code;
        messageData.content = content;
        messageData.sendUser = userToInfo(hepUserEntity);
        return messageData;
    }
    /**
     * Copies five fields, mapping name to nickname, userVip to level and liveLevel to zbLevel. A
     * null argument throws NullPointerException at the first getter.
     */
    public static UserEntity userToInfo (HepUserEntity hepUserEntity){
        UserEntity userInfo = new UserEntity();
        userInfo.setNickname(hepUserEntity.getName());
        userInfo.setUserId(hepUserEntity.getUserId());
        userInfo.setPortrait(hepUserEntity.getPortrait());
        userInfo.setLevel(hepUserEntity.getUserVip());
        userInfo.setZbLevel(hepUserEntity.getLiveLevel());
        return userInfo;
    }

}
