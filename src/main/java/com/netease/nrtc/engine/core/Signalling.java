/*
 * Carries small control commands between call participants as JSON strings, sending them through
 * the listener's onRawMessage and taking incoming ones through handleMessage. Outgoing commands
 * with a timeout are tracked in pendingMessages by serial and resent by RetryTask on a Timer until
 * every target acknowledges or the retries run out. Incoming state commands are acknowledged, then
 * applied per sender in syncStates only when their serial is newer than the last one applied to
 * that field. The listener hears only about first values and changes. Public calls check running
 * under the object's lock and queue work on one executor thread, where the timer, maps, serials
 * and listener are handled in submission order; start must come before send or handleMessage can
 * succeed.
 */
package com.netease.nrtc.engine.core;

import com.netease.nrtc.base.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class Signalling {
    /**
     * Created on the executor by each start and cancelled by shutdown; a cancelled Timer cannot
     * schedule again, hence a new one per start.
     */
    Timer timer;
    SignallingListener listener = null;
    /**
     * Holds the listener while stopped: shutdown moves listener here, and start moves it back if
     * no listener is set.
     */
    private SignallingListener savedListener = null;
    private boolean running = false;
    /**
     * Advanced only on the executor thread and not reset by start, so serials keep rising across
     * restarts.
     */
    long nextSerial = 0;
    /**
     * Maps a serial to the latest RetryTask for that message; the entry leaves when all targets
     * acknowledge or the retries are exhausted.
     */
    ConcurrentHashMap<Long, RetryTask> pendingMessages = new ConcurrentHashMap<>();
    /**
     * Per sender id, the last applied values and their serials; a plain HashMap touched only by
     * executor tasks.
     */
    Map<Long, SyncStatus> syncStates = new HashMap();
    /**
     * A single thread, so queued tasks run one at a time in the order they were submitted.
     */
    final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public final Thread newThread(Runnable runnable) {
            return new Thread(runnable, "nrtc_signalling");
        }
    });

    public interface SignallingListener {
        void onAudioMute(long j, boolean z);

        void onKeyFrameRequested(long j);

        void onMode(long j, int i);

        void onRawMessage(String str, long j);

        void onVideoCamera(long j, boolean z);
    }

    public enum Command {
        /**
         * Each constant holds the wire tag, the retry interval in ms (0 means send once with no
         * tracking), the resend count, broadcast (sent with target 0) and stateful. For
         * SYNC_AUDIO_MUTE the first send is followed by up to 5 resends 300 ms apart, six sends in
         * all, and the entry is dropped on the timer tick after the last send.
         */
        REQ_VIDEO_KEY_FRAME(1, 0, 0, false, false),
        SYNC_AUDIO_MUTE(2, 300, 5, true, true),
        SYNC_VIDEO_CAMERA(3, 300, 10, true, true),
        SYNC_MODE(4, 300, 10, true, true),
        SYNC_ALL_STATUS(10, 300, 10, false, true),
        ACK(100, 0, 0, false, false);

        public int mTag;
        public int mTimeout;
        public int mRetry = 0;
        public boolean mBroadcast = false;
        public boolean mStateful = false;

        Command(int i, int i2, int i3, boolean z, boolean z2) {
            this.mTag = i;
            this.mTimeout = i2;
            this.mRetry = i3;
            this.mBroadcast = z;
            this.mStateful = z2;
        }
    }

    static final class SyncStatus {
        Boolean camera;
        Boolean mute;
        Integer mode = null;
        Boolean record = null;
        /**
         * -1 means no value has been applied yet for that field; the fields are boxed so an absent
         * value can stay null.
         */
        long muteSerial = -1;
        long cameraSerial = -1;
        long modeSerial = -1;
        long statusSerial = -1;

        SyncStatus(boolean z, boolean z2, int i) {
            this.mute = Boolean.valueOf(z);
            this.camera = Boolean.valueOf(z2);
            this.mode = Integer.valueOf(i);
            this.record = Boolean.valueOf(false);
        }

        SyncStatus() {
        }
    }

    static final class SignalMessage {
        boolean broadcast;
        int retry;
        long serial;
        SyncStatus status;
        boolean stateful;
        int tag;
        List<Long> targets;
        int timeout;
    }

    /**
     * Produces {"c":tag,"v":{"serial":n,...}} with only the status fields the tag needs;
     * SYNC_ALL_STATUS adds each non-null field. Returns null if building the JSON throws.
     */
    private static String encodeMessage(SignalMessage signalMessage) {
        String str;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("c", signalMessage.tag);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("serial", signalMessage.serial);
            if (signalMessage.tag == Command.SYNC_AUDIO_MUTE.mTag) {
                jSONObject2.put("mute", signalMessage.status.mute);
            }
            if (signalMessage.tag == Command.SYNC_VIDEO_CAMERA.mTag) {
                jSONObject2.put("camera", signalMessage.status.camera);
            }
            if (signalMessage.tag == Command.SYNC_MODE.mTag) {
                jSONObject2.put("mode", signalMessage.status.mode);
            }
            if (signalMessage.tag == Command.SYNC_ALL_STATUS.mTag) {
                if (signalMessage.status.mute != null) {
                    jSONObject2.put("mute", signalMessage.status.mute);
                }
                if (signalMessage.status.camera != null) {
                    jSONObject2.put("camera", signalMessage.status.camera);
                }
                if (signalMessage.status.mode != null) {
                    jSONObject2.put("mode", signalMessage.status.mode);
                }
                if (signalMessage.status.record != null) {
                    jSONObject2.put("record", signalMessage.status.record);
                }
            }
            jSONObject.put("v", jSONObject2);
            str = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    final class RetryTask extends TimerTask {
        SignalMessage message;

        RetryTask(SignalMessage signalMessage) {
            this.message = signalMessage;
        }

        @Override
        public final void run() {
            // Runs on the Timer thread, so the check and the resend move onto the executor, where
            // they are serialized with ack handling.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // resend while the message is unacknowledged and retries remain
                    if (pendingMessages.containsKey(Long.valueOf(RetryTask.this.message.serial))) {
                        if (RetryTask.this.message.retry > 0) {
                            SignalMessage signalMessage = RetryTask.this.message;
                            signalMessage.retry--;
                            // sendMessage schedules a fresh RetryTask and replaces this one in
                            // pendingMessages under the same serial.
                            sendMessage(RetryTask.this.message);
                            return;
                        }
                        pendingMessages.remove(Long.valueOf(RetryTask.this.message.serial));
                    }
                }
            });
        }
    }

    public Signalling(SignallingListener signallingListener) {
        this.listener = signallingListener;
    }

    public final synchronized void start() {
        Trace.info("RtcSignalling", "start");
        if (!this.running) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // Clearing here, in queue order, drops anything left from an earlier session
                    // before new messages are handled.
                    Signalling.this.timer = new Timer("nrtc_signalling_timer");
                    if (Signalling.this.listener == null) {
                        Signalling.this.listener = Signalling.this.savedListener;
                    }
                    Signalling.this.pendingMessages.clear();
                    Signalling.this.syncStates.clear();
                }
            });
            this.running = true;
        }
    }

    public final synchronized void shutdown() {
        Trace.info("RtcSignalling", "shutdown start");
        if (this.running) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // Queued behind earlier tasks, so messages queued before shutdown are still
                    // sent before the timer stops.
                    Signalling.this.timer.cancel();
                    Signalling.this.pendingMessages.clear();
                    Signalling.this.syncStates.clear();
                    Signalling.this.savedListener = Signalling.this.listener;
                    Signalling.this.listener = null;
                }
            });
            // running flips at once, so later send and handleMessage calls return -1 even though
            // the teardown runs later.
            this.running = false;
            Trace.info("RtcSignalling", "shutdown done");
        } else {
            Trace.info("RtcSignalling", "shutdown no start");
        }
    }

    public final synchronized int send(final Command command, final SyncStatus syncStatus, final List<Long> list) {
        int i = -1;
        synchronized (this) {
            // Returns 0 when the work is queued, or -1 if the command is null, the target list is
            // empty or the instance is stopped. The list itself becomes the message's target list
            // and acks remove entries from it, so it must be mutable and not shared.
            if (command != null && list.size() != 0 && this.running) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        SignalMessage signalMessage = new SignalMessage();
                        // Serials are taken on the executor, so they follow execution order.
                        signalMessage.serial = Signalling.this.nextSerial;
                        Signalling.this.nextSerial++;
                        signalMessage.tag = command.mTag;
                        signalMessage.broadcast = command.mBroadcast;
                        signalMessage.retry = command.mRetry;
                        signalMessage.targets = list;
                        signalMessage.timeout = command.mTimeout;
                        signalMessage.status = syncStatus;
                        signalMessage.stateful = command.mStateful;
                        Signalling.this.sendMessage(signalMessage);
                    }
                });
                i = 0;
            }
        }
        return i;
    }

    /**
     * j identifies the sender: acks go back to it, and its state is kept under it in syncStates.
     * Returns -1 when stopped, otherwise 0 once the work is queued.
     */
    public final synchronized int handleMessage(final String str, final long j) {
        int i;
        if (!this.running) {
            i = -1;
        } else {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    SignalMessage decodeMessage = Signalling.decodeMessage(str);
                    if (decodeMessage.tag == Command.ACK.mTag) {
                        long j2 = decodeMessage.serial;
                        Signalling signalling = Signalling.this;
                        long j3 = j;
                        // An ack removes its sender from the pending targets. When none remain the
                        // entry is dropped, so the next RetryTask run finds it gone and stops.
                        RetryTask retryTask = (RetryTask) signalling.pendingMessages.get(Long.valueOf(j2));
                        if (retryTask != null) {
                            SignalMessage signalMessage = retryTask.message;
                            signalMessage.targets.remove(Long.valueOf(j3));
                            if (signalMessage.targets.size() == 0) {
                                signalling.pendingMessages.remove(Long.valueOf(j2));
                            }
                        }
                    } else {
                        // acknowledge every message that carries a serial
                        if (decodeMessage.serial >= 0) {
                            // decodeMessage leaves serial at 0 when it is absent, so such messages
                            // are still acknowledged.
                            SignalMessage ackMessage = new SignalMessage();
                            ackMessage.tag = Command.ACK.mTag;
                            ackMessage.serial = decodeMessage.serial;
                            ackMessage.broadcast = false;
                            ackMessage.timeout = 0;
                            ackMessage.retry = 0;
                            ackMessage.stateful = false;
                            List<Long> ackTargets = new ArrayList<>();
                            ackTargets.add(Long.valueOf(j));
                            ackMessage.targets = ackTargets;
                            Signalling.this.sendMessage(ackMessage);
                        }
                        if (decodeMessage.tag == Command.REQ_VIDEO_KEY_FRAME.mTag) {
                            if (listener != null) {
                                listener.onKeyFrameRequested(j);
                            }
                        } else if (decodeMessage.tag == Command.SYNC_AUDIO_MUTE.mTag) {
                            boolean z = false;
                            SyncStatus syncStatus = (SyncStatus) syncStates.get(Long.valueOf(j));
                            SyncStatus syncStatus2 = syncStatus == null ? new SyncStatus() : syncStatus;
                            // Only a serial newer than the last applied one counts, and the
                            // listener fires for the first value or a change. If the last serial
                            // was 4 with mute true, serial 6 with true is stored silently, and a
                            // late serial 5 is then ignored.
                            if (decodeMessage.serial > syncStatus2.muteSerial) {
                                // Boolean.valueOf returns the shared TRUE and FALSE instances, so
                                // != here compares values.
                                if (syncStatus2.muteSerial < 0 || (syncStatus2.muteSerial >= 0 && syncStatus2.mute != decodeMessage.status.mute)) {
                                    z = true;
                                }
                                syncStatus2.muteSerial = decodeMessage.serial;
                                syncStatus2.mute = decodeMessage.status.mute;
                                syncStates.put(Long.valueOf(j), syncStatus2);
                                if (listener != null && z) {
                                    listener.onAudioMute(j, syncStatus2.mute.booleanValue());
                                }
                            }
                        } else if (decodeMessage.tag == Command.SYNC_VIDEO_CAMERA.mTag) {
                            boolean z2 = false;
                            SyncStatus syncStatus3 = (SyncStatus) syncStates.get(Long.valueOf(j));
                            SyncStatus syncStatus4 = syncStatus3 == null ? new SyncStatus() : syncStatus3;
                            if (decodeMessage.serial > syncStatus4.cameraSerial) {
                                if (syncStatus4.cameraSerial < 0 || (syncStatus4.cameraSerial >= 0 && syncStatus4.camera != decodeMessage.status.camera)) {
                                    z2 = true;
                                }
                                syncStatus4.cameraSerial = decodeMessage.serial;
                                syncStatus4.camera = decodeMessage.status.camera;
                                syncStates.put(Long.valueOf(j), syncStatus4);
                                if (listener != null && z2) {
                                    listener.onVideoCamera(j, syncStatus4.camera.booleanValue());
                                }
                            }
                        } else if (decodeMessage.tag == Command.SYNC_MODE.mTag) {
                            boolean z3 = false;
                            SyncStatus syncStatus5 = (SyncStatus) syncStates.get(Long.valueOf(j));
                            SyncStatus syncStatus6 = syncStatus5 == null ? new SyncStatus() : syncStatus5;
                            if (decodeMessage.serial > syncStatus6.modeSerial) {
                                // Boxed mode values are compared with equals, since Integer
                                // objects are not guaranteed to be shared instances.
                                if (syncStatus6.modeSerial < 0 || (syncStatus6.modeSerial >= 0 && !syncStatus6.mode.equals(decodeMessage.status.mode))) {
                                    z3 = true;
                                }
                                syncStatus6.modeSerial = decodeMessage.serial;
                                syncStatus6.mode = decodeMessage.status.mode;
                                syncStates.put(Long.valueOf(j), syncStatus6);
                                if (listener != null && z3) {
                                    listener.onMode(j, syncStatus6.mode.intValue());
                                }
                            }
                        } else if (decodeMessage.tag == Command.SYNC_ALL_STATUS.mTag) {
                            SyncStatus syncStatus7 = (SyncStatus) syncStates.get(Long.valueOf(j));
                            if (syncStatus7 == null) {
                                syncStatus7 = new SyncStatus();
                            }
                            // Each present field is checked against the serial last applied to
                            // that field, whichever command carried it, so a SYNC_ALL_STATUS older
                            // than a single-field update leaves that field alone.
                            if (decodeMessage.status.mode != null && decodeMessage.serial > syncStatus7.modeSerial) {
                                // z4 is true only when a mode was applied before and equals the
                                // new one; the callback fires otherwise, such as for a first mode
                                // of 2 or a change from 2 to 3.
                                boolean z4 = syncStatus7.modeSerial >= 0 && (syncStatus7.modeSerial < 0 || syncStatus7.mode.equals(decodeMessage.status.mode));
                                syncStatus7.modeSerial = decodeMessage.serial;
                                syncStatus7.mode = decodeMessage.status.mode;
                                if (listener != null && !z4) {
                                    listener.onMode(j, syncStatus7.mode.intValue());
                                }
                            }
                            if (decodeMessage.status.camera != null && decodeMessage.serial > syncStatus7.cameraSerial) {
                                boolean z5 = syncStatus7.cameraSerial >= 0 && (syncStatus7.cameraSerial < 0 || syncStatus7.camera.equals(decodeMessage.status.camera));
                                syncStatus7.cameraSerial = decodeMessage.serial;
                                syncStatus7.camera = decodeMessage.status.camera;
                                if (listener != null && !z5) {
                                    listener.onVideoCamera(j, syncStatus7.camera.booleanValue());
                                }
                            }
                            if (decodeMessage.status.mute != null && decodeMessage.serial > syncStatus7.muteSerial) {
                                // Unlike the mode and camera flags, z6 marks a change rather than
                                // an unchanged value, so the callback fires when it is true.
                                boolean z6 = syncStatus7.muteSerial < 0 || (syncStatus7.muteSerial >= 0 && !syncStatus7.mute.equals(decodeMessage.status.mute));
                                syncStatus7.muteSerial = decodeMessage.serial;
                                syncStatus7.mute = decodeMessage.status.mute;
                                if (listener != null && z6) {
                                    listener.onAudioMute(j, syncStatus7.mute.booleanValue());
                                }
                            }
                            // Stored even when no field was applied, which creates an entry for a
                            // new sender.
                            syncStates.put(Long.valueOf(j), syncStatus7);
                        } else {
                            Trace.info("RtcSignalling", "unsupported command ->" + decodeMessage.tag);
                        }
                    }
                }
            });
            i = 0;
        }
        return i;
    }

    /**
     * Forgetting a sender's serials lets its later updates apply even if their serials start
     * lower.
     */
    final synchronized void removeSyncState(final long j) {
        if (this.running) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    Signalling.this.syncStates.remove(Long.valueOf(j));
                }
            });
        }
    }

    /**
     * If "v" is absent, serial stays 0 and status stays null. For single-field tags a missing
     * field throws, leaving the tag set but serial 0 and status null. For SYNC_ALL_STATUS each
     * field is read separately, so missing ones stay null. Unparseable input or a missing "c"
     * gives tag 0, which handleMessage reports as unsupported.
     */
    static SignalMessage decodeMessage(String str) {
        SignalMessage signalMessage = new SignalMessage();
        try {
            JSONObject jSONObject = new JSONObject(str);
            int i = jSONObject.getInt("c");
            signalMessage.tag = i;
            if (!jSONObject.isNull("v")) {
                SyncStatus syncStatus = new SyncStatus();
                JSONObject jSONObject2 = jSONObject.getJSONObject("v");
                long j = 0;
                if (!jSONObject2.isNull("serial")) {
                    j = jSONObject2.getLong("serial");
                }
                if (i == Command.SYNC_AUDIO_MUTE.mTag) {
                    syncStatus.mute = Boolean.valueOf(jSONObject2.getBoolean("mute"));
                }
                if (i == Command.SYNC_VIDEO_CAMERA.mTag) {
                    syncStatus.camera = Boolean.valueOf(jSONObject2.getBoolean("camera"));
                }
                if (i == Command.SYNC_MODE.mTag) {
                    syncStatus.mode = Integer.valueOf(jSONObject2.getInt("mode"));
                }
                if (i == Command.SYNC_ALL_STATUS.mTag) {
                    try {
                        syncStatus.mute = Boolean.valueOf(jSONObject2.getBoolean("mute"));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        syncStatus.camera = Boolean.valueOf(jSONObject2.getBoolean("camera"));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    try {
                        syncStatus.mode = Integer.valueOf(jSONObject2.getInt("mode"));
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    try {
                        syncStatus.record = Boolean.valueOf(jSONObject2.getBoolean("record"));
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
                signalMessage.serial = j;
                signalMessage.status = syncStatus;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return signalMessage;
    }

    final void sendMessage(SignalMessage signalMessage) {
        if (this.listener != null) {
            // Broadcast messages go out with target 0; others go only to the first remaining
            // target.
            this.listener.onRawMessage(encodeMessage(signalMessage), signalMessage.broadcast ? 0L : signalMessage.targets.get(0).longValue());
        }
        // Only commands with a timeout are tracked, so acks and key frame requests are sent once.
        // If the timer is cancelled, schedule throws and the message is not tracked.
        if (signalMessage.timeout > 0) {
            try {
                RetryTask retryTask = new RetryTask(signalMessage);
                this.timer.schedule(retryTask, retryTask.message.timeout);
                this.pendingMessages.put(Long.valueOf(signalMessage.serial), retryTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
