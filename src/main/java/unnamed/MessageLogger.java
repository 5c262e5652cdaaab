package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps track of sending: the send times per conversation (to tell a too-frequent send), the last
 * status of each sent message, named flags, and logs reported events.
 */
public class MessageLogger {
    private static final String TAG = "MessageLogger";
    /* more than this many sends within a second is too frequent */
    private static final int MAX_SENDS_PER_SECOND = 5;

    private static final MessageLogger instance = new MessageLogger();
    private static final Map<String, List<Long>> sendTimes = new HashMap<>();
    private static final Map<Long, Integer> sendStatus = new HashMap<>();
    private final Map<String, Boolean> flags = new HashMap<>();

    public static MessageLogger getInstance() {
        return instance;
    }

    /**
     * Records a send in the conversation and tells whether the last second saw too many.
     */
    public static synchronized boolean isSendTooFrequent(int conversationType, String targetId) {
        String key = conversationType + ":" + targetId;
        List<Long> times = sendTimes.get(key);
        if (times == null) {
            times = new ArrayList<>();
            sendTimes.put(key, times);
        }
        long now = System.currentTimeMillis();
        times.add(now);
        while (!times.isEmpty() && now - times.get(0) > 1000) {
            times.remove(0);
        }
        return times.size() > MAX_SENDS_PER_SECOND;
    }

    public static synchronized void recordSendStatus(long messageId, int status) {
        sendStatus.put(messageId, status);
    }

    public static void setFlag(String key, boolean enabled) {
        instance.updateFlag(key, enabled);
    }

    public synchronized void updateFlag(String key, boolean enabled) {
        flags.put(key, enabled);
    }

    public static void reportEvent(String category, String action, String name, int value, String desc) {
        Log.d(TAG, category + "/" + action + "/" + name + " " + value + " " + desc);
    }
}
