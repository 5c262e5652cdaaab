/*
 * Intent service that receives GeTui push callbacks. Every callback except onHandleIntent asks
 * ConnectionManager to reconnect. A new client id is registered with PushHelper under 1 and then
 * saved. A transmitted payload is parsed as JSON, and its objectname and content are dispatched to
 * PushHelper under the same 1.
 */
package com.nordenex.hepaiandroidnew.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonUtils;
import unnamed.ConnectionManager;
import unnamed.PushHelper;

public class GeTuiService extends GTIntentService {
    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        ConnectionManager.getInstance().reconnect();

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Registration happens before saveClientId stores the new id.
        PushHelper.getInstance().registerPush(clientId, 1);
        PushHelper.getInstance().saveClientId(clientId);
        ConnectionManager.getInstance().reconnect();
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        ConnectionManager.getInstance().reconnect();
        if (CommonUtils.isNotNull(msg.getPayload())) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String content = new String(msg.getPayload());
            if (!TextUtils.isEmpty(content)) {
                try {
                    // Bad JSON is logged and the message is dropped; by then a reconnect has
                    // already been requested.
                    JSONObject json = new JSONObject(content);
                    if (CommonUtils.isNotNull(json)) {
                        String objectName = json.optString("objectname", "");
                        JSONObject jValue = json.optJSONObject("content");
                        PushHelper.getInstance().dispatchMessage(objectName, jValue, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        ConnectionManager.getInstance().reconnect();

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        ConnectionManager.getInstance().reconnect();

    }
}
