package unnamed;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessageContent;

/**
 * The chat session of this device: connects the IM after a login and drops it on logout, sends
 * messages, and keeps the hpid that the report server hands out, so that later requests carry it.
 */
public class ChatManager {

    private static ChatManager instance;

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    private ChatManager() {
    }

    public String getHpid() {
        return PrefsReflector.getValue("chat_manager", "hpid", "");
    }

    public void saveHpid(String hpid) {
        PrefsReflector.putValue("chat_manager", "hpid", hpid);
    }

    public void onLogin() {
        IMManager.getInstance().reconnect();
    }

    public void logout() {
        IMManager.getInstance().disconnect();
    }

    public void disconnect() {
        IMManager.getInstance().disconnect();
    }

    public void sendMessage(HepConversationType type, String targetId, HepMessageContent content,
                            SendCallbacks.SendCallback callback) {
        MessageSender.getInstance().sendMessage(type, targetId, content, callback);
    }
}
