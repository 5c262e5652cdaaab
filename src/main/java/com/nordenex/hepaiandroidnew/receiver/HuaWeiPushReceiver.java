/*
 * Receives Huawei push callbacks and hands them to PushHelper tagged with 3. A new token is saved
 * and then registered. A message payload is decoded as UTF-8 JSON, and its objectname and content
 * are passed to dispatchMessage.
 */
package com.nordenex.hepaiandroidnew.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonUtils;
import unnamed.PushHelper;

public class HuaWeiPushReceiver extends PushEventReceiver {
    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        // Null or empty tokens are ignored, so neither saveToken nor registerPush runs for them.
        if (!TextUtils.isEmpty(token)) {
                PushHelper.getInstance().saveToken(token);
                PushHelper.getInstance().registerPush(token, 3);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Any failure in decoding, parsing or dispatch is logged and swallowed; the method returns
        // false in every case.
        try {
            if (CommonUtils.isNotNull(msg)) {
                String content = new String(msg, "UTF-8");
                if (!TextUtils.isEmpty(content)) {
                    JSONObject json = new JSONObject(content);
                    if (CommonUtils.isNotNull(json)) {
                        String objectName = json.optString("objectname", "");
                        // optJSONObject yields null when content is missing or is not an object,
                        // and that null is passed on as is.
                        JSONObject jValue = json.optJSONObject("content");
                        PushHelper.getInstance().dispatchMessage(objectName, jValue, 3);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle bundle) {
    }

}
