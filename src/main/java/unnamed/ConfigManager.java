/*
 * Process-wide IM settings in one eagerly created instance. init stores the context and starts
 * UploadTokenManager, which holds the message interceptor; getInterceptor and setInterceptor only
 * pass through to it. Listeners of every kind share one list with no duplicates or nulls, and
 * extension modules are kept per conversation type. The switches are plain fields with no side
 * effects.
 */
package unnamed;

import android.content.Context;

import com.nordenex.imsdk.entity.HepConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of the IM layer: the listeners handed in, the extension modules per conversation type and
 * the switches (enabled, silent mode, debug mode, user info in messages). It starts the chat kit's
 * settings (UploadTokenManager), which keep the send interceptor.
 */
public class ConfigManager {
    /**
     * Created with the class, so getInstance works before init; only the context waits for init.
     */
    private static ConfigManager instance = new ConfigManager();

    private Context context;
    /**
     * One list holds every listener type, in insertion order; contains and remove compare with
     * equals.
     */
    private final List<Object> listeners = new ArrayList<>();
    private final Map<HepConversationType, List<ExtensionModule>> extensionModules = new HashMap<>();
    private boolean enabled = true;
    private boolean silentMode;
    private boolean debugMode;
    private boolean userInfoEnabled = true;
    private boolean readReceiptEnabled;

    public static void init(Context context) {
        instance.context = context;
        UploadTokenManager.init(context);
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public MessageInterceptor getInterceptor() {
        return UploadTokenManager.getInstance().getMessageInterceptor();
    }

    public void setInterceptor(MessageInterceptor interceptor) {
        UploadTokenManager.getInstance().setMessageInterceptor(interceptor);
    }

    /**
     * Whether sent messages carry the sender's user info.
     */
    public boolean isUserInfoEnabled() {
        return userInfoEnabled;
    }

    public void setUserInfoEnabled(boolean userInfoEnabled) {
        this.userInfoEnabled = userInfoEnabled;
    }

    public void setReadReceiptEnabled(boolean readReceiptEnabled) {
        this.readReceiptEnabled = readReceiptEnabled;
    }

    public void setExtensionModules(HepConversationType type, List<ExtensionModule> modules) {
        // A later call for the same type replaces the earlier list; a null list is stored as is.
        extensionModules.put(type, modules);
    }

    private void addListener(Object listener) {
        // Nulls and listeners already present are skipped, so registering the same listener twice
        // leaves one entry.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setListener(EventListener2 listener) {
        addListener(listener);
    }

    public void setListener(ConnectionListener listener) {
        addListener(listener);
    }

    /**
     * Adds the listener, or with status false removes it.
     */
    public void setListener(ConnectionListener listener, boolean status) {
        if (status) {
            addListener(listener);
        } else {
            // Removal does nothing when the listener is absent.
            listeners.remove(listener);
        }
    }

    public void setListener(MessageListener listener) {
        addListener(listener);
    }

    public void setListener(UserListener listener) {
        addListener(listener);
    }

    public void setListener(NotificationListener listener) {
        addListener(listener);
    }

    public void setListener(GroupListener listener) {
        addListener(listener);
    }

    public void setListener(ChatRoomListener listener) {
        addListener(listener);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
