package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.imlib.HepIMClient;

import org.json.JSONObject;

import java.lang.reflect.Constructor;

/**
 * Push glue shared by the push receivers: keeps the push ids of each channel (1 GeTui, 2 Xiaomi,
 * 3 Huawei) and turns a pushed IM message into a message notification.
 */
public class PushHelper {
    private static final String TAG = PushHelper.class.getSimpleName();
    private static final String PREFS = "push";

    private static PushHelper instance;

    public static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return ToastUtils3.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the id under which this device gets pushes of the channel. */
    public void registerPush(String pushId, int channel) {
        getPrefs().edit().putString("push_id_" + channel, pushId).apply();
    }

    public void saveClientId(String clientId) {
        getPrefs().edit().putString("client_id", clientId).apply();
    }

    public void saveToken(String token) {
        getPrefs().edit().putString("token", token).apply();
    }

    public String getCurrentUserId() {
        return MessageSender.getCurrentUserId();
    }

    /**
     * Builds the IM message content of the pushed type from its JSON and hands it to the message
     * notifier as a private message of its sender; unknown types are only logged.
     */
    public void dispatchMessage(String objectName, JSONObject content, int channel) {
        Constructor constructor = HepIMClient.getInstance().getContentConstructors().get(objectName);
        if (constructor == null || content == null) {
            Log.w(TAG, "push of channel " + channel + " not handled: " + objectName);
            return;
        }
        try {
            HepMessageContent messageContent = (HepMessageContent) constructor.newInstance(
                    (Object) content.toString().getBytes("UTF-8"));
            String senderId = messageContent.getUserEntity() != null
                    ? messageContent.getUserEntity().getUserId() : null;
            HepMessage message = HepMessage.obtain(senderId, HepConversationType.PRIVATE, messageContent);
            message.setSenderUserId(senderId);
            message.setSentTime(System.currentTimeMillis());
            MessageNotifier.getInstance().handleIncomingMessage(message);
        } catch (Exception e) {
            Log.e(TAG, "push of channel " + channel + " not readable: " + objectName, e);
        }
    }
}
