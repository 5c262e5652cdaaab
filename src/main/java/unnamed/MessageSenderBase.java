package unnamed;

import android.util.Log;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the senders whose messages need an upload first (pictures, videos): stored messages are
 * queued and uploaded one at a time, each by a task that the subclass makes; a task's finish() starts
 * the next one.
 */
public abstract class MessageSenderBase {
    private static final String TAG = "MessageSenderBase";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected final TaskQueue taskQueue = new TaskQueue();

    /**
     * A stored message is handed on to the upload queue.
     */
    protected final SendListener sendListener = new SendListener() {
        @Override
        public void onSent(HepMessage message) {
            taskQueue.enqueue(message);
        }
    };

    protected abstract MessageTask createTask(ExecutorService queue);

    /**
     * Drops the messages still waiting for upload.
     */
    public void reset() {
        taskQueue.clear();
    }

    protected void onPrepareFailed(HepConversationType type, String targetId) {
        Log.e(TAG, "storing the message failed: " + type + " " + targetId);
    }

    protected void retry(HepConversationType type, String targetId) {
        Log.e(TAG, "storing the message failed, nothing queued: " + type + " " + targetId);
    }

    public interface SendListener {
        void onSent(HepMessage message);
    }

    /**
     * The waiting messages; one task runs at a time.
     */
    protected class TaskQueue {
        private final LinkedList<HepMessage> pending = new LinkedList<>();
        private boolean running;

        public synchronized void enqueue(HepMessage message) {
            pending.add(message);
            if (!running) {
                next();
            }
        }

        synchronized void next() {
            HepMessage message = pending.poll();
            running = message != null;
            if (running) {
                MessageTask task = createTask(executor);
                task.message = message;
                task.start();
            }
        }

        synchronized void clear() {
            pending.clear();
        }
    }

    /**
     * Uploads and sends one message; every path through run() ends in finish().
     */
    protected abstract class MessageTask implements Runnable {
        private final ExecutorService queue;
        protected HepMessage message;

        protected MessageTask(ExecutorService queue) {
            this.queue = queue;
        }

        void start() {
            queue.execute(this);
        }

        protected void finish() {
            taskQueue.next();
        }
    }
}
