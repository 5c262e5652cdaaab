/*
 * Turns a message's JSON content into an attachment by reading its "objectname" field and looking
 * up a registered constructor in the client's content-constructor map. Known names are built
 * reflectively from the raw content bytes. Unknown or missing names yield a placeholder unknown
 * message. Empty input, or any parse or reflection failure, yields null.
 */
package com.nordenex.imsdk.imlib;

import android.text.TextUtils;

import com.nordenex.imsdk.entity.HepUnknownMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachmentParser implements MsgAttachmentParser {

    public static final String OBJ_NAME = "objectname";

    @Override
    public MsgAttachment parse(String msgContent) {
        try {
            if (!TextUtils.isEmpty(msgContent)) {
                JSONObject jsonObject = new JSONObject(msgContent);
                String objectName = jsonObject.optString(OBJ_NAME);
                if (!TextUtils.isEmpty(objectName)) {
                    // A registered constructor must take a single byte[], because it is called
                    // with the content's bytes in the platform default charset.
                    Constructor constructor = HepIMClient.getInstance().getContentConstructors().get(objectName);
                    if (constructor == null) {
                        return new HepUnknownMessage(msgContent.getBytes());
                    }
                    return (MsgAttachment) constructor.newInstance(msgContent.getBytes());
                } else {
                    // Without an objectname, the placeholder is built with no content, unlike the
                    // unknown-name case, which keeps the bytes.
                    return new HepUnknownMessage();
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
