/*
 * Plain text chat message whose only payload is the shared content field. On encoding, codes of
 * the form [/uXXXX] in the content are turned into the characters they name. The object itself
 * keeps the coded text, and decoding relies on the base class alone.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nordenex.imsdk.dao.HepUserEntity;

import io.rong.imlib.MessageTag;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 文字消息
 */
@MessageTag(value = "HEP:TxtMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class HepTextMessage extends HepMessageContent {

    protected HepTextMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<HepTextMessage> CREATOR = new Parcelable.Creator<HepTextMessage>() {

        @Override
        public HepTextMessage createFromParcel(Parcel source) {
            return new HepTextMessage(source);
        }

        public HepTextMessage[] newArray(int size) {
            return new HepTextMessage[size];
        }
    };

    public HepTextMessage() {
    }

    public HepTextMessage(byte[] data) {
        super(data);
    }

    @Override
    public void parseJsonToData(JSONObject jsonObject) {

    }

    @Override
    public void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // Overwrites the "content" key the base class already wrote. The content must be non-null
        // here, because it is handed to a regex matcher.
        jsonObject.put("content", getEmotion(getContent()));

        if(!TextUtils.isEmpty(getNtfContent())) {
            jsonObject.put("ntfContent", getNtfContent());
        }
    }

    // 将 [/uXXXX] 形式的表情编码替换为对应字符
    private String getEmotion(String content) {
        // Hex digits are parsed as a code point, e.g. "[/u1F600]" becomes that single emoji. An
        // invalid code point, or a hex run too long for parseInt, leaves the code as written.
        String pattern = "\\[/u([0-9A-Fa-f]+)\\]";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(content);
        // appendReplacement and appendTail copy the text between and after matches, so text that
        // does not match is kept exactly.
        StringBuffer sb = new StringBuffer();

        while (m.find()) {
            String value = m.group(1);
            String replacement = m.group();
            try {
                replacement = String.valueOf(Character.toChars(Integer.parseInt(value, 16)));
            } catch (IllegalArgumentException e) {
                // 非法编码保持原样
            }
            // Quoting keeps the replacement literal; without it, appendReplacement would treat $
            // and \ as group references and escapes.
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }

        m.appendTail(sb);
        return sb.toString();
    }

    @Override
    public String getPushContent() {
        // Cached after the first build, for example "Ann: hello" for user Ann and content "hello".
        // The content used is the coded text, not the emoji form.
        if(TextUtils.isEmpty(pushContent) && !TextUtils.isEmpty(getUserName())) {
            String formatter = "%s: %s";
            pushContent = String.format(Locale.getDefault(), formatter, getUserName(), getContent());
        }

        return pushContent;
    }

    /**
     * 构建HepTextMessage
     *
     * @param content content
     * @return HepTextMessage
     */
    public static HepTextMessage obtain(String content) {
        HepTextMessage textMessage = new HepTextMessage();
        textMessage.setContent(content);
        return textMessage;
    }

    /**
     * 构建HepTextMessage
     *
     * @param content    content
     * @param userEntity 用户信息 {@link HepUserEntity}
     * @return HepTextMessage
     */
    public static HepTextMessage obtain(String content, HepUserEntity userEntity) {
        HepTextMessage textMessage = new HepTextMessage();
        textMessage.setContent(content);
        // A null user leaves the sender unset, so getPushContent cannot build its default text.
        if (userEntity != null) {
            textMessage.setUserEntity(userEntity);
        }
        return textMessage;
    }
}
