/*
 * Handles Xiaomi push callbacks through the NetEase mix-push receiver, and every callback first
 * asks ConnectionManager to reconnect. Payloads from pass-through messages, arrived notifications
 * and handlePushMessage are parsed the same way and dispatched to PushHelper tagged with 2. A
 * successful register command sets an alias and a tag and registers that alias with PushHelper.
 */
package com.nordenex.hepaiandroidnew.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.nordenex.hepaiandroid.account.dao.Account;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountHelper;
import unnamed.CommonUtils;
import unnamed.ConnectionManager;
import unnamed.MiPushHelper;
import unnamed.PushHelper;

public class XiaoMiPushReceiver extends MiPushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        ConnectionManager.getInstance().reconnect();
        // Content is expected to be a JSON object; text that fails to parse is logged and dropped.
        String content = message.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                if (CommonUtils.isNotNull(json)) {
                    // A missing objectname becomes an empty string, and a missing or non-object
                    // content becomes null.
                    String objectName = json.optString("objectname", "");
                    JSONObject jValue = json.optJSONObject("content");
                    PushHelper.getInstance().dispatchMessage(objectName, jValue, 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A click only triggers the reconnect; its payload is not dispatched.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage
            message) {
        ConnectionManager.getInstance().reconnect();
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage
            message) {
        ConnectionManager.getInstance().reconnect();
        String content = message.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                if (CommonUtils.isNotNull(json)) {
                    String objectName = json.optString("objectname", "");
                    JSONObject jValue = json.optJSONObject("content");
                    PushHelper.getInstance().dispatchMessage(objectName, jValue, 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the same reconnect-and-dispatch steps as the two receiver callbacks, but can be called
     * directly.
     */
    public void handlePushMessage(Context context, MiPushMessage message) {
        ConnectionManager.getInstance().reconnect();
        String content = message.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                if (CommonUtils.isNotNull(json)) {
                    String objectName = json.optString("objectname", "");
                    JSONObject jValue = json.optJSONObject("content");
                    PushHelper.getInstance().dispatchMessage(objectName, jValue, 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        ConnectionManager.getInstance().reconnect();

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // The superclass handler runs before this receiver's own handling.
        super.onCommandResult(context, message);
        String command = message.getCommand();
        if ("register".equals(command)) {
            // Only a register command with result code 0 goes on to set the alias.
            if (message.getResultCode() == 0L) {
                // The alias is hp_ plus a user id, so user id 42 gives hp_42. If the user is
                // logged in but getAccount returns null, the alias stays empty and is still set
                // and registered.
                String account = "";
                if (AccountHelper.getInstance().isLogin()) {
                    Account loginAccount = AccountHelper.getInstance().getAccount();
                    if (CommonUtils.isNotNull(loginAccount)) {
                        account = "hp_" + loginAccount.getUser_id();
                    }
                } else {
                    // When nobody is logged in, the id comes from PushHelper instead.
                    account = "hp_" + PushHelper.getInstance().getCurrentUserId();
                }
                MiPushHelper.setAlias(context, account, null);
                MiPushHelper.addTag(context, "NORDENEX", null);
                // PushHelper receives the alias, not a Xiaomi registration id.
                PushHelper.getInstance().registerPush(account, 2);
            }
        }
        // Runs for every command, whether or not it is a register command.
        ConnectionManager.getInstance().reconnect();
    }
}
