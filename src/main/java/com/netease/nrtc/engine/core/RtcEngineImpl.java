/*
 * Runs a real-time audio and video call engine that sits between the app's IRtcEventHandler and
 * the network, voice, video and record engines built in the constructor. The app drives it through
 * synchronized public methods: setParameters and getParameters at any time, then joinChannel, then
 * leaveChannel, and finally dispose. The AtomicInteger status moves from 1 to 2 to 3 during a join
 * and from 3 to 4 back to 1 during a leave, and most network callbacks do nothing unless status
 * reads 3. The network engine calls back into this object (onConnectedServer, onCallEstablished,
 * onUserJoin, onReceiveAudio and others), which starts local sending and per-user receiving once
 * the call is established and queues users who arrive earlier. The users map, keyed by uid and
 * holding the local user as well as remote ones, is what the per-user start, stop and delete loops
 * walk.
 */
package com.netease.nrtc.engine.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.netease.nrtc.base.Checks;
import com.netease.nrtc.base.LibraryLoader;
import com.netease.nrtc.base.PermissionChecker;
import com.netease.nrtc.base.SdkCompat;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.thread.ThreadUtils;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.engine.rawapi.RtcStatistic;
import com.netease.nrtc.net.NetEngine;
import com.netease.nrtc.net.Netlib;
import com.netease.nrtc.net.auth_result;
import com.netease.nrtc.net.net_config;
import com.netease.nrtc.net.rtc_parameter;
import com.netease.nrtc.net.user_info;
import com.netease.nrtc.rec.RecordEngine;
import com.netease.nrtc.rec.impl.RecEngine;
import com.netease.nrtc.sdk.common.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.VoiceStatRX;
import com.netease.nrtc.utility.AppUtils;
import com.netease.nrtc.utility.BroadcastHelper;
import com.netease.nrtc.utility.DeviceOrientationListener;
import com.netease.nrtc.utility.ForcedTurnConfig;
import com.netease.nrtc.utility.MonsterMode;
import com.netease.nrtc.utility.NativeVersion;
import com.netease.nrtc.utility.RotationUtils;
import com.netease.nrtc.utility.network.NetworkMonitor;
import com.netease.nrtc.utility.network.NetworkObserver;
import com.netease.nrtc.utility.qos.QosController;
import com.netease.nrtc.utility.qos.QosRange;
import com.netease.nrtc.video.ReceiverManager;
import com.netease.nrtc.video.capture.camera.CameraUtils;
import com.netease.nrtc.video.codec.HwCodecSupport;
import com.netease.nrtc.video.engine.ScreenResolution;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineCallback;
import com.netease.nrtc.video.engine.VideoFormat;
import com.netease.nrtc.video.engine.VideoResolutions;
import com.netease.nrtc.video.engine.VideoSettings;
import com.netease.nrtc.video.receiver.ReceiverBase;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineCallback;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.codec.CodecG711Inst;
import com.netease.nrtc.voice.codec.CodecILBCInst;
import com.netease.nrtc.voice.codec.CodecInst;
import com.netease.nrtc.voice.codec.CodecOpusInst;
import com.netease.nrtc.voice.config.AudioParameters;
import com.netease.nrtc.voice.device.AudioEffectConfig;
import com.netease.nrtc.voice.device.manager.CallProximityManager;
import com.netease.nrtc.voice.device.manager.RtcAudioDeviceManager;
import com.netease.nrtc.voice.device.manager.RtcBluetoothManager;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements every callback interface its sub-engines need, so the net, voice, video, record, QoS,
 * network monitor and audio device components all report back to this single object. Public API
 * methods are synchronized on the instance; onCallEstablished, onUserJoin and onUserLeave also
 * lock it, while most other callbacks run without the lock and read fields directly.
 */
public final class RtcEngineImpl extends IRtcEngine implements StatusSyncManager.Callback, EngineCallback, NetEngine.Callback, RecordEngine.Callback, RecordEngine.Registrar, QosController.Callback, NetworkObserver, VideoEngineCallback, VoiceEngineCallback, RtcAudioDeviceManager.Callback {
    /**
     * App callback sink, set in the constructor and nulled by dispose. Every runnable posted to
     * mainHandler checks it for null at run time, because dispose can clear it between the post
     * and the run.
     */
    private IRtcEventHandler eventHandler;
    /**
     * Bound to the main looper. App-facing events raised on engine threads are posted through it,
     * the orientation listener delivers sensor events on it, and onConnectionTypeChanged schedules
     * its delayed reconnect on it.
     */
    private Handler mainHandler;
    /**
     * Assigned by joinChannel only after every validation check passes, so it stays null until the
     * first valid join. setRole and setupLocalVideoCanvas test it for null before reading it.
     */
    private RtcConfig config;
    /**
     * Replaced with a new RtcStatistic on each successful validation in joinChannel. leaveChannel
     * fills in traffic and voice figures, and getStatistic hands it out only while status is 1.
     */
    private RtcStatistic statistic;
    /**
     * Created in setWakeLocks(true) from the constructor and released in setWakeLocks(false) from
     * dispose, so both locks span the engine's life, not just one call.
     */
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    private VoiceEngine voiceEngine;
    private VideoEngine videoEngine;
    private RecordEngine recEngine;
    private RtcAudioDeviceManager audioDeviceManager;
    private DeviceOrientationListener orientationListener;
    /**
     * ConcurrentHashMap from Long uid to ChannelUser. onCallEstablished adds the local user and
     * onUserJoin adds remote users; joinChannel clears it and onUserLeave removes entries. The
     * voice loops skip config.userId when walking it.
     */
    private Map users;
    /**
     * Started when a join succeeds, stopped on leave and dispose, and nulled by dispose.
     * notifySyncUsers and onReceiveCommand check it for null first.
     */
    private StatusSyncManager syncManager = null;
    /**
     * Call lifecycle. joinChannel requires 1 (its error log calls any other value "not stop"),
     * holds 2 while validating, and sets 3 on success. Callbacks log 3-mismatches as "status not
     * running". leaveChannel holds 4 while tearing down and ends at 1.
     */
    private AtomicInteger status = new AtomicInteger(1);
    /**
     * Set by joinChannel only after netEngine.join succeeds, and consumed by onConnectedServer, so
     * just the first connect result after a join is treated as the join result. leaveChannel
     * clears it, which drops a result still pending.
     */
    private AtomicBoolean joining = new AtomicBoolean(false);
    /**
     * Set from netEngine.reconnect() by updateReconnecting and consumed by onConnectedServer,
     * which then reports only a failed reconnect to the app.
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);
    /**
     * Last rotation in degrees pushed to the video engine by the orientation listener. Starting at
     * -1 means the first sensor event always differs from it and is applied.
     */
    private int orientation = -1;
    /**
     * Latched true once recEngine.init succeeds. After that initLocalRecord returns at once and
     * does not create a new record directory.
     */
    private boolean localRecordStarted;
    private NetEngine netEngine;
    private String logDir;
    /**
     * audioParameter, videoParameter and videoResolution are computed in joinChannel and sent to
     * the network in buildNetConfig.
     */
    private int audioParameter;
    private int videoParameter;
    private int videoResolution;
    /**
     * Negotiated values copied from rtc_parameter in onCallEstablished. startVoiceSend switches on
     * audioCodecIndex, and registerAVRecording registers only when videoCodecIndex is 5.
     */
    private int audioCodecIndex;
    private int videoCodecIndex;
    private boolean supportAudioRecord;
    private boolean supportVideoRecord;
    private boolean callProximity;
    private boolean rotateBeforeRendering;
    private boolean defaultFrontCamera;
    /**
     * Quality level that VideoSettings.resolveResolution turns into a resolution index. It is set
     * through parameters and also overwritten by onBitrateChanged with the QoS controller's value.
     */
    private int videoQuality;
    /**
     * In multi mode, the value 1 makes isAudience true. setRole changes it and starts or stops
     * local sending; setParameters only stores it.
     */
    private int multiRole;
    private boolean multiMode;
    private boolean fpsReported;
    /**
     * Stored in units that RotationUtils.toDegrees converts; joinChannel pushes the converted
     * value to the video engine, and the orientation listener adds rotationFixedOffset the same
     * way.
     */
    private int deviceRotation;
    private int rotationFixedOffset;
    private boolean liveMode;
    /**
     * True from a successful startLive request until onStartLiveResult or onStopLiveResult. While
     * true, live URL updates and stopLive requests are refused. Every read and write goes through
     * liveLock.
     */
    private boolean liveStarting = false;
    private final Object liveLock = new Object();
    /**
     * Pushed to the network with each join as the bypass URL. A non-empty value also sets
     * bypass_is_host in buildNetConfig.
     */
    private String liveUrl;
    private int videoFrameRate;
    private int pipMode;
    private int osCategory;
    /**
     * Kept in the range 0 to 1. The native engine always receives it rounded to one decimal place,
     * while setParameters leaves this field at the unrounded clamped value.
     */
    private float mixingVolume;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean audioDtxEnable;
    private boolean liveRecord;
    private int captureOrientation;
    private int cropRatio;
    /**
     * Resolution index the peer can decode, taken from onCallEstablished and 11 before any call.
     * New quality settings and the encode resolution are capped to it with Math.min.
     */
    private int remoteResolution;
    /**
     * Set once per join by onCallEstablished and cleared by leaveChannel. Most media starts, mute
     * sync and incoming packet handling wait for it.
     */
    private boolean callEstablished;
    /**
     * Reused report buffers for onReportSpeaker. They are reallocated only when a report holds
     * more entries than the current length.
     */
    private long[] speakerUids;
    private int[] speakerVolumes;
    /**
     * Users that onUserJoin saw before the call was established. onCallEstablished replays and
     * clears them; joinChannel also clears them so nothing leaks into the next call.
     */
    private Map pendingUsers = new HashMap();
    /**
     * elapsedRealtime of the last key-frame request sent to a peer. requestRemoteKeyFrame compares
     * against it to space out requests.
     */
    private long lastKeyFrameTime = 0L;
    /**
     * Resolution index used for the local send format. joinChannel derives it from videoQuality,
     * and onCallEstablished lowers it to remoteResolution when the peer can decode less.
     */
    private int encodeResolution;
    /**
     * Latest quality value from onNetChange, reset to 0 per join. requestRemoteKeyFrame widens its
     * minimum interval by one second per unit.
     */
    private int netQuality = 0;
    /**
     * Requested through parameters. onConnectedServer clears it when the server result disallows
     * it, and onCallEstablished clears it when the negotiated protocol version is below 24.
     */
    private boolean audioHighQuality = false;

    /**
     * Order matters: arguments are checked, the API level gate runs, native libraries load and
     * pass the version check, and tracing starts before any engine is built. Failures throw
     * (IllegalStateException, Error or RuntimeException) and leave no usable engine.
     */
    public RtcEngineImpl(Context context, IRtcEventHandler eventHandler_, String logDir_) {
        Checks.checkNotNull(context, "create rtc engine error [context is null]");
        Checks.checkNotNull(eventHandler_, "create rtc engine error [callback is null]");
        Checks.checkNotNull(logDir_, "create rtc engine error [log dir is null]");

        // Devices below API level 16 get IllegalStateException before any global state is written.
        if (!SdkCompat.isAtLeast(16)) {
            throw new IllegalStateException(String.valueOf("Rtc require sdk level 16!"));
        } else {
            Context applicationContext = context.getApplicationContext();
            long sysTime = SystemClock.elapsedRealtime();
            // RtcGlobals fields are static, so every component reads this application context and
            // start time, and a second engine instance overwrites them.
            RtcGlobals.context = applicationContext;
            RtcGlobals.startTime = sysTime;
            // Loads both native libraries and compares versions before anything else runs. A
            // mismatch throws Error, so a stale library fails construction instead of failing
            // during a call.
            checkNativeLibs();

            RtcEngineImpl.this.mainHandler = new Handler(Looper.getMainLooper());
            RtcEngineImpl.this.eventHandler = eventHandler_;
            RtcEngineImpl.this.logDir = logDir_;
            Trace.initialize();
            // The literal "rel".equals("dev") is false, so the expression reduces to: info level
            // unless the app is debuggable and verbose logging is enabled, in which case verbose.
            // Example: a debuggable build without verbose logging still gets kTraceInfo.
            Trace.setTraceFilter(!AppUtils.isDebuggable(RtcGlobals.context) && !"rel".equals("dev") || !AppUtils.isVerboseLogEnabled(RtcGlobals.context) ? Trace.Level.kTraceInfo.level : Trace.Level.kTraceVerbose.level);

            // Null was rejected above, so this only skips the trace file for an empty directory
            // string. An existing or newly made directory gets nrtc_engine.log inside it.
            if (!TextUtils.isEmpty(RtcEngineImpl.this.logDir)) {
                File logDirFile = new File(RtcEngineImpl.this.logDir);
                if (!logDirFile.exists()) {
                    logDirFile.mkdirs();
                }

                Trace.setTraceFile((new File(RtcEngineImpl.this.logDir, "nrtc_engine.log")).getAbsolutePath(), false);
            }

            // Missing permissions are only logged; construction goes on regardless.
            checkPermissions();
            Trace.i("RtcEngineImpl", "SDK:ver:" + versionName() + "." + versionCode() + ",rev:" + buildRevision() + ",branch:" + buildBranch() + ",date:" + buildDate() + ",server:" + serverEnv() + ",host:" + buildHost() + ",type:" + buildType());
            logHostInfo();
            // These defaults are what getParameters reports until setParameters changes them, and
            // joinChannel and buildNetConfig read many of them at join time.
            RtcEngineImpl.this.supportAudioRecord = false;
            RtcEngineImpl.this.supportVideoRecord = false;
            RtcEngineImpl.this.callProximity = true;
            RtcEngineImpl.this.rotateBeforeRendering = true;
            RtcEngineImpl.this.defaultFrontCamera = true;
            RtcEngineImpl.this.videoQuality = 0;
            RtcEngineImpl.this.multiRole = 1;
            RtcEngineImpl.this.multiMode = false;
            RtcEngineImpl.this.fpsReported = false;
            RtcEngineImpl.this.deviceRotation = 0;
            RtcEngineImpl.this.rotationFixedOffset = 0;
            RtcEngineImpl.this.liveMode = false;
            RtcEngineImpl.this.liveUrl = null;
            RtcEngineImpl.this.videoFrameRate = 15;
            RtcEngineImpl.this.pipMode = 0;
            RtcEngineImpl.this.osCategory = 1;
            RtcEngineImpl.this.mixingVolume = 0.2F;
            RtcEngineImpl.this.audioHighQuality = false;
            RtcEngineImpl.this.localVideoMuted = false;
            RtcEngineImpl.this.localAudioMuted = false;
            RtcEngineImpl.this.audioDtxEnable = true;
            RtcEngineImpl.this.liveRecord = false;
            RtcEngineImpl.this.captureOrientation = 0;
            RtcEngineImpl.this.cropRatio = 0;
            RtcEngineImpl.this.remoteResolution = 11;
            RtcEngineImpl.this.callEstablished = false;
            // A concurrent map, because callbacks such as requestRemoteKeyFrame and
            // onReceiveCommand read users without holding the instance lock.
            RtcEngineImpl.this.users = new ConcurrentHashMap();
            // Fresh flags reset any hardware codec forcing left from an earlier engine. The
            // encoder and decoder mode parameters write them later.
            VideoSettings.forceHwDecoder = new AtomicBoolean(false);
            VideoSettings.forceHwEncoder = new AtomicBoolean(false);
            // Loads and probes hardware codec support before getParameterValue can ask
            // HwCodecSupport whether hardware encoding or decoding is supported.
            HwCodecSupport.loadConfig();
            HwCodecSupport.detect();
            RtcEngineImpl.this.netEngine = new NetEngine(RtcEngineImpl.this);
            RtcEngineImpl.this.voiceEngine = new VoiceEngine(RtcGlobals.context, RtcEngineImpl.this, RtcEngineImpl.this);
            RtcEngineImpl.this.videoEngine = new VideoEngine(RtcGlobals.context, RtcEngineImpl.this, RtcEngineImpl.this);
            RtcEngineImpl.this.recEngine = new RecEngine();
            // A failed network engine init aborts construction with RuntimeException.
            if (!Checks.checkResult(RtcEngineImpl.this.netEngine.init(), "RtcEngineImpl", "net#init")) {
                throw new RuntimeException("net engine init error");
            }

            // acquire(true) appears only here; everywhere else a native call is wrapped in
            // acquire(false) and release(). The extra release in dispose balances this one. A
            // false result aborts construction.
            if (!Checks.checkResult(RtcEngineImpl.this.voiceEngine.nativeEngine.acquire(true), "RtcEngineImpl", "voe#create")) {
                throw new RuntimeException("voe create error");
            }

            if (RtcEngineImpl.this.videoEngine != null) {
                Checks.checkResult(true, "RtcEngineImpl", "vie#create");
            }

            // Created once per engine; joinChannel starts it and leaveChannel and dispose stop it.
            RtcEngineImpl.this.syncManager = new StatusSyncManager(RtcEngineImpl.this);
            // NetworkMonitor is a process-wide singleton created lazily with the caller's context.
            // Observers are added here and removed in dispose; joinChannel and leaveChannel switch
            // monitoring on and off.
            if (NetworkMonitor.instance == null) {
                NetworkMonitor.instance = new NetworkMonitor(context);
            }

            NetworkMonitor.addObserver(RtcEngineImpl.this);
            // Locks are taken at construction, not at join, and held until dispose.
            RtcEngineImpl.this.setWakeLocks(true);
            RtcEngineImpl.this.audioDeviceManager = new RtcAudioDeviceManager(RtcGlobals.context);
            // The listener is built here but registered with the sensor manager only in
            // joinChannel and unregistered in leaveChannel.
            RtcEngineImpl.this.orientationListener = new DeviceOrientationListener(context, RtcEngineImpl.this.mainHandler) {
                @Override
                public final void onOrientationChanged(int orientation) {
                    int deviceRotation;
                    // Maps the listener's index to degrees: 0 to 0, 1 to 270, 2 to 180, 3 to 90;
                    // any other value falls back to 0.
                    switch (orientation) {
                        case 0:
                            deviceRotation = 0;
                            break;
                        case 1:
                            deviceRotation = 270;
                            break;
                        case 2:
                            deviceRotation = 180;
                            break;
                        case 3:
                            deviceRotation = 90;
                            break;
                        default:
                            deviceRotation = 0;
                    }

                    // Adds the fixed offset in degrees and wraps at 360. Example: index 1 gives
                    // 270; if RotationUtils.toDegrees(rotationFixedOffset) returns 180, the result
                    // is (270 + 180) % 360 = 90.
                    orientation = (deviceRotation + RotationUtils.toDegrees(rotationFixedOffset)) % 360;
                    // Only a change is pushed, so repeated sensor events at the same rotation do
                    // not reach the video engine.
                    if (orientation != RtcEngineImpl.this.orientation) {
                        RtcEngineImpl.this.orientation = orientation;
                        Trace.i("RtcEngineImpl", "orientationChanged -> " + RtcEngineImpl.this.orientation);
                        if (RtcEngineImpl.this.videoEngine != null) {
                            RtcEngineImpl.this.videoEngine.setDeviceOrientation(RtcEngineImpl.this.orientation);
                        }
                    }

                }
            };
            // Loaded once per engine. When enabled with a non-empty turnAddress, buildNetConfig
            // replaces the configured TURN list with that single address.
            ForcedTurnConfig turnConfig = ForcedTurnConfig.getInstance();
            turnConfig.enabled = turnConfig.apply(ForcedTurnConfig.load(RtcGlobals.context));
        }
    }

    /**
     * Asks PermissionChecker for missing permissions and logs each non-empty name as an error;
     * nothing is thrown.
     */
    private static void checkPermissions() {
        List permList = PermissionChecker.missingPermissions(RtcGlobals.context);
        if (permList.isEmpty()) {
            Trace.i("RtcEngineImpl", "permission is OK");
        } else {
            Iterator iter = permList.iterator();

            while (iter.hasNext()) {
                String perm = (String) iter.next();
                if (!TextUtils.isEmpty(perm)) {
                    Trace.e("RtcEngineImpl", "permission miss : " + perm);
                }
            }

        }
    }

    /**
     * Both locks are taken only when the wake-lock permission is present. Both are
     * non-reference-counted, so one release undoes any number of acquires and a repeated enable
     * does not stack them.
     */
    private void setWakeLocks(boolean enable) {
        if (PermissionChecker.hasWakeLockPermission(RtcGlobals.context)) {
            Trace.i("RtcEngineImpl", (enable ? "acquire" : "release") + " high performance wifi lock");
            if (enable) {
                WifiManager wifiManager = (WifiManager) RtcGlobals.context.getSystemService(Context.WIFI_SERVICE);
                // A new WifiLock object is created on each enable call, replacing any reference
                // held before.
                this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "nrtc.voip.wifilock");
                this.wifiLock.setReferenceCounted(false);
                // The Wi-Fi lock is taken only when the supplicant state maps to OBTAINING_IPADDR
                // or CONNECTED; with no Wi-Fi connection at construction, no Wi-Fi lock is held.
                if (!this.wifiLock.isHeld()) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                        if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR || state == NetworkInfo.DetailedState.CONNECTED) {
                            this.wifiLock.acquire();
                        }
                    }
                }
            } else if (this.wifiLock != null && this.wifiLock.isHeld()) {
                // Nulling after release makes a later disable a no-op for this lock.
                this.wifiLock.release();
                this.wifiLock = null;
            }

            Trace.i("RtcEngineImpl", (enable ? "acquire" : "release") + " partial wake lock");
            if (enable) {
                PowerManager manager = (PowerManager) RtcGlobals.context.getSystemService(Context.POWER_SERVICE);
                // The wake lock object is reused across enables and created only when none exists.
                if (this.wakeLock == null) {
                    this.wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "nrtc.voip.wakelock");
                    this.wakeLock.setReferenceCounted(false);
                }

                if (!this.wakeLock.isHeld()) {
                    this.wakeLock.acquire();
                }
            } else if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
                this.wakeLock = null;
            }
        }

    }

    /**
     * Writes host package and device details to the trace. Any exception, such as a failed package
     * lookup, turns into a single "Unknown" line so construction is not interrupted.
     */
    @SuppressLint("NewApi")
    private static void logHostInfo() {
        try {
            PackageInfo packageInfo = RtcGlobals.context.getPackageManager().getPackageInfo(RtcGlobals.context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            int appTargetVersion = packageInfo.applicationInfo.targetSdkVersion;
            String[] abis = null;
            // Build.SUPPORTED_ABIS exists from API level 21; older devices report the single
            // CPU_ABI instead.
            if (SdkCompat.isAtLeast(21)) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                abis = new String[]{Build.CPU_ABI};
            }

            StringBuilder builder = new StringBuilder();
            builder.append("SUPPORTED_ABIS:[ ");
            if (abis != null) {
                int len = abis.length;

                for (int i = 0; i < len; ++i) {
                    String abi = abis[i];
                    builder.append(abi).append(" ");
                }
            }

            builder.append("]");
            StringBuilder builder2 = new StringBuilder("Host App->{");
            builder2.append("[").append(packageName).append("]");
            builder2.append("#version:").append(versionName);
            builder2.append("#build:").append(versionCode);
            builder2.append("#targetSdkVer:").append(appTargetVersion);
            builder2.append("#debuggable:").append(AppUtils.isDebuggable(RtcGlobals.context));
            Context appContext = RtcGlobals.context;
            Checks.notNull(appContext);
            // Logs whether the host app asked for a large heap, read from the ApplicationInfo
            // flags bit.
            builder2.append("#largeheap:").append((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0);
            builder2.append("}");
            Trace.i("RtcEngineImpl", builder2.toString());
            Trace.i("RtcEngineImpl", "Host Device->{MANUFACTURER:" + Build.MANUFACTURER + "#MODEL:" + Build.MODEL + "#VERSION.SDK_INT:" + Build.VERSION.SDK_INT + "#" + builder.toString() + "}");
        } catch (Exception ex) {
            Trace.i("RtcEngineImpl", "Host -> {Unknown}");
        }

    }

    /**
     * Both libraries load before the check, because NativeVersion.buildVersionCode reads the
     * version compiled into native code. A mismatch with the Java-side versionCode throws Error.
     */
    private static void checkNativeLibs() {
        LibraryLoader.load("nrtc_network");
        LibraryLoader.load("nrtc_engine");
        if (IRtcEngine.versionCode() != NativeVersion.buildVersionCode()) {
            throw new Error("native lib version wrong!!!");
        } else {
            Log.d("RtcEngineImpl", "check nrtc_engine.so ok");
        }
    }

    /**
     * True only in multi mode with multiRole 1, the default role. Such a user sends nothing after
     * call setup, and mute and mixing calls are refused for it.
     */
    private boolean isAudience() {
        return this.multiMode && this.multiRole == 1;
    }

    /**
     * With null, queries the fixed key list below; otherwise only the keys of params. Each value
     * is read live through getParameterValue, and keys whose value is null (unsupported keys, or
     * an unset live URL) are left out of the result.
     */
    @Override
    public final synchronized RtcParameters getParameters(RtcParameters params) {
        RtcParameters parameters = new RtcParameters();
        // key_video_max_bitrate is readable through getParameterValue but is not in the default
        // list, so it comes back only when asked for explicitly.
        Object keys = new ArrayList();
        if (params == null) {
            ((List) keys).add("key_video_encoder_mode");
            ((List) keys).add("key_video_decoder_mode");
            ((List) keys).add("key_video_supported_hw_decoder");
            ((List) keys).add("key_video_supported_hw_encoder");
            ((List) keys).add("key_video_mute_local_stream");
            ((List) keys).add("key_video_quality");
            ((List) keys).add("key_video_rotate_before_rending");
            ((List) keys).add("key_video_default_front_camera");
            ((List) keys).add("key_video_fps_reported");
            ((List) keys).add("key_audio_call_proximity");
            ((List) keys).add("key_audio_mute_local_stream");
            ((List) keys).add("key_audio_effect_acoustic_echo_canceler");
            ((List) keys).add("key_audio_effect_noise_suppressor");
            ((List) keys).add("key_session_multi_mode_user_role");
            ((List) keys).add("key_session_multi_mode");
            ((List) keys).add("key_server_audio_record");
            ((List) keys).add("key_server_video_record");
            ((List) keys).add("key_device_default_rotation");
            ((List) keys).add("key_device_rotation_fixed_offset");
            ((List) keys).add("key_session_live_mode");
            ((List) keys).add("key_session_live_url");
            ((List) keys).add("key_video_frame_rate");
            ((List) keys).add("key_monster_mode");
            ((List) keys).add("key_monster_supported");
            ((List) keys).add("key_video_system_preview");
            ((List) keys).add("key_video_frame_filter");
            ((List) keys).add("key_audio_frame_filter");
            ((List) keys).add("key_audio_report_speaker");
            ((List) keys).add("key_session_live_pip_mode");
            ((List) keys).add("key_os_category");
            ((List) keys).add("key_audio_mixing_stream_volume");
            ((List) keys).add("key_audio_high_quality");
            ((List) keys).add("key_audio_dtx_enable");
            ((List) keys).add("key_server_live_record");
            ((List) keys).add("key_video_capture_orientation");
            ((List) keys).add("key_video_fixed_crop_ratio");
        } else {
            ((List) keys).addAll(params.keys());
        }

        // getParameterValue is evaluated once for the null test and again for the stored value, so
        // keys read from native code are queried twice.
        Iterator keyIterator = ((List) keys).iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();

            if (this.getParameterValue(key) != null) {
                parameters.setObject(key, this.getParameterValue(key));
            }
        }

        return parameters;
    }

    /**
     * Applies a batch of parameters. Keys and values are copied into parallel arrays first. While
     * status is 3, every key is checked against RtcParameters.supportRuntime before any is
     * applied, so a rejected batch changes nothing. Values are cast to the type each key expects;
     * a wrong type throws ClassCastException after earlier keys in the batch were already applied.
     */
    @Override
    public final synchronized void setParameters(RtcParameters params) {
        // A null argument fails Checks.checkArgument; an empty key set falls through and changes
        // nothing.
        Checks.checkArgument(params != null, "RtcParameters is null");
        Set keys = params.keys();
        if (keys.size() != 0) {
            String[] keyArray = new String[keys.size()];
            Object[] valueArray = new Object[keys.size()];
            Iterator keyIterator = keys.iterator();
            int index = 0;

            // The outer loop runs once: the keys are copied, checked and applied, then the return
            // exits it.
            while (true) {
                while (keyIterator.hasNext()) {
                    String key1 = (String) keyIterator.next();
                    keyArray[index] = key1;
                    valueArray[index] = params.getObject(key1);
                    ++index;
                }

                // The runtime check applies only in a call; before a join any key may be set.
                if (this.status.get() == 3) {
                    String[] runtimeKeys = keyArray;
                    int count = keyArray.length;

                    for (int k = 0; k < count; ++k) {
                        String key = runtimeKeys[k];
                        if (!RtcParameters.supportRuntime(key)) {
                            throw new IllegalArgumentException("Rtc Engine is running, param unsupported runtime");
                        }
                    }
                }

                for (int i = 0; i < keyArray.length; ++i) {
                    String key = keyArray[i];
                    Object value = valueArray[i];
                    Trace.i("RtcEngineImpl", "set parameter: [" + key.toUpperCase() + ", " + value + "]");
                    // A null value is logged and skipped, so a key cannot be cleared to null
                    // through this method.
                    if (value == null) {
                        Trace.i("RtcEngineImpl", "ignore parameter: [" + key.toUpperCase() + "]");
                    } else {
                        switch (key) {
                            case "key_server_audio_record":
                                this.supportAudioRecord = ((Boolean) value).booleanValue();
                                break;
                            case "key_server_video_record":
                                this.supportVideoRecord = ((Boolean) value).booleanValue();
                                break;
                            case "key_audio_call_proximity":
                                this.callProximity = ((Boolean) value).booleanValue();
                                break;
                            case "key_audio_mute_local_stream":
                                this.localAudioMuted = ((Boolean) value).booleanValue();
                                break;
                            case "key_video_quality": {
                                // Stored for the next preview or join. If the camera is capturing,
                                // the send format changes at once to the new quality's resolution,
                                // capped at remoteResolution, at the current fps. Example: a
                                // resolved index of 13 with remoteResolution 11 uses
                                // VideoResolutions.get(11).
                                this.videoQuality = ((Integer) value).intValue();
                                if (this.videoEngine.localVideo.isCapturing()) {
                                    int resolutionIndex = VideoSettings.resolveResolution(this.videoQuality, VideoSettings.defaultResolution(RtcGlobals.context, this.multiMode));
                                    VideoFormat resolution = VideoResolutions.get(Math.min(this.remoteResolution, resolutionIndex));
                                    VideoFormat current = this.videoEngine.localVideo.getSendFormat();
                                    this.videoEngine.setSendFormat(resolution.width, resolution.height, current.fps);
                                }
                                break;
                            }
                            case "key_video_encoder_mode":
                                // The three mode strings set the forced flag and the enabled flag
                                // together; any other string leaves both unchanged but still
                                // resets the codec in a call.
                                switch ((String) value) {
                                    case "media_codec_auto":
                                        VideoSettings.forceHwEncoder.set(false);
                                        VideoSettings.setHwEncoderEnabled(true);
                                        break;
                                    case "media_codec_hardware":
                                        VideoSettings.forceHwEncoder.set(true);
                                        VideoSettings.setHwEncoderEnabled(true);
                                        break;
                                    case "media_codec_software":
                                        VideoSettings.forceHwEncoder.set(false);
                                        VideoSettings.setHwEncoderEnabled(false);
                                }

                                // In a call the encoder is rebuilt right away with
                                // resetCodec(true); the decoder branch below uses
                                // resetCodec(false). Outside a call the flags take effect when the
                                // codec is next created.
                                if (this.status.get() == 3) {
                                    this.videoEngine.resetCodec(true);
                                }
                                break;
                            case "key_video_decoder_mode":
                                switch ((String) value) {
                                    case "media_codec_software":
                                        VideoSettings.forceHwDecoder.set(false);
                                        VideoSettings.setHwDecoderEnabled(false);
                                        break;
                                    case "media_codec_auto":
                                        VideoSettings.forceHwDecoder.set(false);
                                        VideoSettings.setHwDecoderEnabled(true);
                                        break;
                                    case "media_codec_hardware":
                                        VideoSettings.forceHwDecoder.set(true);
                                        VideoSettings.setHwDecoderEnabled(true);
                                }

                                if (this.status.get() == 3) {
                                    this.videoEngine.resetCodec(false);
                                }
                                break;
                            case "key_video_rotate_before_rending":
                                this.rotateBeforeRendering = ((Boolean) value).booleanValue();
                                if (this.status.get() == 3) {
                                    // Pushed to the video engine only in a call; joinChannel
                                    // applies the stored value at the next join.
                                    this.videoEngine.setRotateBeforeRendering(this.rotateBeforeRendering);
                                }
                                break;
                            case "key_video_default_front_camera":
                                this.defaultFrontCamera = ((Boolean) value).booleanValue();
                                break;
                            case "key_video_fps_reported":
                                this.fpsReported = ((Boolean) value).booleanValue();
                                break;
                            // Not stored in a field; the QoS controller keeps it and
                            // getParameterValue reads it back from the video range maximum.
                            case "key_video_max_bitrate":
                                QosController.getInstance().setMaxVideoBitrate(((Integer) value).intValue());
                                break;
                            case "key_audio_effect_acoustic_echo_canceler":
                                // Disable turns AEC off; the two priority modes turn it on and
                                // choose between platform and SDK processing. Unknown strings
                                // change nothing. The noise suppressor key below follows the same
                                // rules.
                                switch ((String) value) {
                                    case "audio_effect_mode_disable":
                                        AudioEffectConfig.setAecEnabled(false);
                                        break;
                                    case "audio_effect_mode_platform_builtin_priority":
                                        AudioEffectConfig.setAecEnabled(true);
                                        AudioEffectConfig.setSdkAecPreferred(false);
                                        break;
                                    case "audio_effect_mode_sdk_builtin_priority":
                                        AudioEffectConfig.setAecEnabled(true);
                                        AudioEffectConfig.setSdkAecPreferred(true);
                                }
                                break;
                            case "key_audio_effect_noise_suppressor":
                                switch ((String) value) {
                                    case "audio_effect_mode_disable":
                                        AudioEffectConfig.setNsEnabled(false);
                                        break;
                                    case "audio_effect_mode_platform_builtin_priority":
                                        AudioEffectConfig.setNsEnabled(true);
                                        AudioEffectConfig.setSdkNsPreferred(false);
                                        break;
                                    case "audio_effect_mode_sdk_builtin_priority":
                                        AudioEffectConfig.setNsEnabled(true);
                                        AudioEffectConfig.setSdkNsPreferred(true);
                                }
                                break;
                            case "key_session_multi_mode_user_role":
                                // Only stored, with no media started or stopped; setRole is the
                                // path that also changes sending during a call.
                                this.multiRole = ((Integer) value).intValue();
                                break;
                            case "key_session_multi_mode":
                                this.multiMode = ((Boolean) value).booleanValue();
                                break;
                            case "key_video_mute_local_stream":
                                this.localVideoMuted = ((Boolean) value).booleanValue();
                                break;
                            case "key_device_default_rotation":
                                this.deviceRotation = ((Integer) value).intValue();
                                break;
                            case "key_device_rotation_fixed_offset":
                                this.rotationFixedOffset = ((Integer) value).intValue();
                                break;
                            case "key_session_live_mode":
                                this.liveMode = ((Boolean) value).booleanValue();
                                break;
                            // While a live start is pending the update is ignored. Otherwise the
                            // URL is stored and, in a call, pushed to Netlib when netEngine.state
                            // is 4 or 1, the same state pair the other Netlib setters check.
                            case "key_session_live_url": {
                                String url = (String) value;
                                // The break inside this block leaves the switch, so a pending live
                                // start skips the assignment and the Netlib update below.
                                synchronized (this.liveLock) {
                                    if (this.liveStarting) {
                                        Trace.i("RtcEngineImpl", "ignore update live url");
                                        break;
                                    }
                                }

                                this.liveUrl = url;
                                if (this.status.get() == 3) {
                                    NetEngine net = this.netEngine;
                                    if (net.state.get() == 4 || net.state.get() == 1) {
                                        Netlib.setLiveUrl(this.liveUrl);
                                    }
                                }
                                break;
                            }
                            case "key_video_frame_rate":
                                this.videoFrameRate = ((Integer) value).intValue();
                                break;
                            case "key_monster_mode":
                                // Process-wide switch held by MonsterMode, not by this engine;
                                // getParameterValue reads it back from there.
                                MonsterMode.setEnabled(((Boolean) value).booleanValue());
                                break;
                            case "key_video_preview_display": {
                                VideoEngine video = this.videoEngine;
                                SurfaceView sv = (SurfaceView) value;
                                // The value must be a SurfaceView; it goes straight to the local
                                // capturer without being stored here.
                                video.localVideo.setPreviewDisplay(sv);
                                break;
                            }
                            case "key_video_frame_filter": {
                                VideoEngine video = this.videoEngine;
                                boolean frameFilter = ((Boolean) value).booleanValue();
                                video.localVideo.setFrameFilter(frameFilter);
                                break;
                            }
                            case "key_audio_frame_filter": {
                                VoiceEngine voice = this.voiceEngine;
                                boolean frameFilter = ((Boolean) value).booleanValue();
                                Trace.i("VoiceEngine_J", "frame filter -> " + frameFilter);
                                voice.frameFilter.set(frameFilter);
                                break;
                            }
                            case "key_audio_report_speaker": {
                                VoiceEngine voice = this.voiceEngine;
                                boolean report = ((Boolean) value).booleanValue();
                                // Every native voice call in this class follows this pattern:
                                // acquire(false) guards the call, and release() runs whether or
                                // not acquire succeeded. When acquire fails, the setting is
                                // skipped without an error.
                                if (voice.nativeEngine.acquire(false)) {
                                    VoiceEngineNative nativeEngine = voice.nativeEngine;
                                    nativeEngine.setReportSpeaker(nativeEngine.nativeHandle, report);
                                }

                                voice.nativeEngine.release();
                                break;
                            }
                            case "key_session_live_pip_mode":
                                this.pipMode = ((Integer) value).intValue();
                                break;
                            case "key_os_category": {
                                // Stored for buildNetConfig, which sends it as os_type, and pushed
                                // to the native voice engine immediately.
                                this.osCategory = ((Integer) value).intValue();
                                VoiceEngine voice = this.voiceEngine;
                                int category = this.osCategory;
                                if (voice.nativeEngine.acquire(false)) {
                                    VoiceEngineNative nativeEngine = voice.nativeEngine;
                                    nativeEngine.setOsCategory(nativeEngine.nativeHandle, category);
                                }

                                voice.nativeEngine.release();
                                break;
                            }
                            case "key_audio_mixing_stream_volume": {
                                // Clamped to 0..1, then rounded to one decimal for the native
                                // engine. Example: 0.87 stays 0.87 in the field and reaches native
                                // code as 0.9; -0.5 becomes 0.0.
                                this.mixingVolume = ((Float) value).floatValue();
                                if (this.mixingVolume < 0.0F) {
                                    this.mixingVolume = 0.0F;
                                }

                                if (this.mixingVolume > 1.0F) {
                                    this.mixingVolume = 1.0F;
                                }

                                VoiceEngine voice = this.voiceEngine;
                                float volume = Math.round(this.mixingVolume * 10.0F) / 10.0F;
                                if (voice.nativeEngine.acquire(false)) {
                                    VoiceEngineNative nativeEngine = voice.nativeEngine;
                                    nativeEngine.setMixingStreamVolume(nativeEngine.nativeHandle, volume);
                                }

                                voice.nativeEngine.release();
                                break;
                            }
                            case "key_audio_high_quality":
                                // Takes effect at the next join, through buildNetConfig, and in
                                // the next startVoiceSend; a sender that is already running is not
                                // reconfigured.
                                this.audioHighQuality = ((Boolean) value).booleanValue();
                                break;
                            case "key_audio_dtx_enable": {
                                // Pushed to native code at once and also copied into the codec
                                // that startVoiceSend builds.
                                this.audioDtxEnable = ((Boolean) value).booleanValue();
                                VoiceEngine voice = this.voiceEngine;
                                boolean dtxEnable = this.audioDtxEnable;
                                if (voice.nativeEngine.acquire(false)) {
                                    VoiceEngineNative nativeEngine = voice.nativeEngine;
                                    nativeEngine.setDtx(nativeEngine.nativeHandle, dtxEnable);
                                }

                                voice.nativeEngine.release();
                                break;
                            }
                            case "key_server_live_record":
                                this.liveRecord = ((Boolean) value).booleanValue();
                                break;
                            case "key_video_capture_orientation": {
                                // Stored in the units RotationUtils.toDegrees converts; the
                                // capturer receives degrees.
                                this.captureOrientation = ((Integer) value).intValue();
                                VideoEngine video = this.videoEngine;
                                int rotation = RotationUtils.toDegrees(this.captureOrientation);
                                video.localVideo.setCaptureOrientation(rotation);
                                break;
                            }
                            case "key_video_fixed_crop_ratio":
                                // Applied immediately and again by startVideoSend, so the value
                                // survives a send restart.
                                this.cropRatio = ((Integer) value).intValue();
                                this.videoEngine.setCropRatio(this.cropRatio);
                                break;
                            // Unknown keys are logged and skipped; later keys in the batch are
                            // still applied.
                            default:
                                Trace.e("RtcEngineImpl", "set parameter [" + key.toUpperCase() + "] unsupported!");
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Returns the current value of one key, or null with an error log for unknown keys. Several
     * keys report the live engine state during a call instead of the stored setting.
     */
    private Object getParameterValue(String key) {
        Object value = null;
        long uid;
        switch (key) {
            case "key_video_encoder_mode":
                // Outside a call the reported mode follows hardware support plus the forced and
                // auto flags. In a call it reports what the encoder actually uses, so
                // "media_codec_auto" never appears there.
                if (this.status.get() != 3) {
                    if (HwCodecSupport.isHwEncoderSupported() && VideoSettings.forceHwEncoder.get()) {
                        value = "media_codec_hardware";
                    } else if (HwCodecSupport.isHwEncoderSupported() && HwCodecSupport.isHwEncoderAuto()) {
                        value = "media_codec_auto";
                    } else {
                        value = "media_codec_software";
                    }
                } else if (this.videoEngine.localVideo.isHardwareEncoding()) {
                    value = "media_codec_hardware";
                } else {
                    value = "media_codec_software";
                }
                break;
            case "key_video_decoder_mode":
                // Multi mode always reports the configured mode. A one-to-one call reports whether
                // the first remote receiver decodes in hardware.
                if (this.status.get() != 3 || this.multiMode) {
                    if (HwCodecSupport.isHwDecoderSupported() && VideoSettings.forceHwDecoder.get()) {
                        value = "media_codec_hardware";
                    } else if (HwCodecSupport.isHwDecoderSupported() && HwCodecSupport.isHwDecoderAuto()) {
                        value = "media_codec_auto";
                    } else {
                        value = "media_codec_software";
                    }
                } else {
                    VideoEngine video = this.videoEngine;
                    uid = 0L;
                    Iterator uidIterator = this.users.keySet().iterator();

                    // the first remote user decides the reported decoder mode
                    while (true) {
                        if (!uidIterator.hasNext()) {
                            // With no remote entry the loop leaves uid at 0, so the receiver
                            // manager is asked about uid 0.
                            uid = 0L;
                            break;
                        }

                        uid = (Long) uidIterator.next();
                        if (uid != this.config.userId) {
                            break;
                        }
                    }

                    boolean usingHW = video.receivers.isHardwareDecoding(uid);
                    if (usingHW) {
                        value = "media_codec_hardware";
                    } else {
                        value = "media_codec_software";
                    }
                }
                break;
            case "key_audio_effect_noise_suppressor":
                if (AudioEffectConfig.isNsEnabled()) {
                    if (AudioEffectConfig.isSdkNsPreferred()) {
                        value = "audio_effect_mode_sdk_builtin_priority";
                    } else {
                        value = "audio_effect_mode_platform_builtin_priority";
                    }
                } else {
                    value = "audio_effect_mode_disable";
                }
                break;
            case "key_audio_effect_acoustic_echo_canceler":
                if (AudioEffectConfig.isAecEnabled()) {
                    if (AudioEffectConfig.isSdkAecPreferred()) {
                        value = "audio_effect_mode_sdk_builtin_priority";
                    } else {
                        value = "audio_effect_mode_platform_builtin_priority";
                    }
                } else {
                    value = "audio_effect_mode_disable";
                }
                break;
            case "key_video_supported_hw_encoder":
                value = HwCodecSupport.isHwEncoderSupported();
                break;
            case "key_video_supported_hw_decoder":
                value = HwCodecSupport.isHwDecoderSupported();
                break;
            case "key_video_mute_local_stream":
                value = this.localVideoMuted;
                break;
            case "key_video_quality":
                // While capturing, the quality is derived from the capture width and height, which
                // can differ from the stored videoQuality.
                VideoFormat resolution = this.videoEngine.localVideo.getCaptureFormat();
                if (this.videoEngine.localVideo.isCapturing()) {
                    value = VideoSettings.qualityOf(resolution.width, resolution.height);
                } else {
                    value = this.videoQuality;
                }
                break;
            case "key_video_rotate_before_rending":
                value = this.rotateBeforeRendering;
                break;
            case "key_video_default_front_camera":
                value = this.defaultFrontCamera;
                break;
            case "key_video_fps_reported":
                value = this.fpsReported;
                break;
            case "key_video_max_bitrate":
                // Read from the QoS controller's current video range, so after setParameters it
                // reports the maximum the controller actually applies.
                value = QosController.getInstance().getVideoRange().max;
                break;
            case "key_audio_call_proximity":
                value = this.callProximity;
                break;
            case "key_audio_mute_local_stream":
                value = this.localAudioMuted;
                break;
            case "key_session_multi_mode_user_role":
                value = this.multiRole;
                break;
            case "key_session_multi_mode":
                value = this.multiMode;
                break;
            case "key_device_default_rotation":
                value = this.deviceRotation;
                break;
            case "key_device_rotation_fixed_offset":
                value = this.rotationFixedOffset;
                break;
            case "key_session_live_mode":
                // Reports multiMode && liveMode, not the raw flag. Example: key_session_live_mode
                // set to true in a one-to-one session reads back false.
                value = this.isLiveMode();
                break;
            case "key_session_live_url":
                value = this.liveUrl;
                break;
            case "key_video_frame_rate":
                // While capturing, reports the capture fps; otherwise the configured rate, 15 by
                // default.
                VideoFormat re = this.videoEngine.localVideo.getCaptureFormat();
                if (this.videoEngine.localVideo.isCapturing()) {
                    value = re.fps;
                } else {
                    value = Integer.valueOf(this.videoFrameRate);
                }
                break;
            case "key_monster_mode":
                value = MonsterMode.isEnabled();
                break;
            case "key_monster_supported":
                value = MonsterMode.isSupported();
                break;
            case "key_video_system_preview":
                value = MonsterMode.isFeatureSupported(7L);
                break;
            case "key_audio_report_speaker": {
                boolean enabled = false;
                VoiceEngine voice = this.voiceEngine;
                // Returns false when the native engine cannot be acquired, not the stored setting.
                if (voice.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = voice.nativeEngine;
                    enabled = nativeEngine.isReportSpeakerEnabled(nativeEngine.nativeHandle);
                }

                voice.nativeEngine.release();
                value = enabled;
                break;
            }
            case "key_video_frame_filter":
                value = this.videoEngine.localVideo.isFrameFilterEnabled();
                break;
            case "key_audio_frame_filter":
                value = this.voiceEngine.frameFilter.get();
                break;
            case "key_session_live_pip_mode":
                value = this.pipMode;
                break;
            case "key_os_category":
                value = this.osCategory;
                break;
            case "key_audio_mixing_stream_volume":
                value = this.mixingVolume;
                break;
            case "key_audio_high_quality":
                value = this.audioHighQuality;
                break;
            case "key_audio_dtx_enable":
                value = this.audioDtxEnable;
                break;
            case "key_server_live_record":
                value = this.liveRecord;
                break;
            case "key_server_audio_record":
                value = this.supportAudioRecord;
                break;
            case "key_server_video_record":
                value = this.supportVideoRecord;
                break;
            case "key_video_capture_orientation":
                value = this.captureOrientation;
                break;
            case "key_video_fixed_crop_ratio":
                value = this.cropRatio;
                break;
            default:
                Trace.e("RtcEngineImpl", "get parameter [" + key.toUpperCase() + "] unsupported!");
        }

        return value;
    }

    /**
     * Tears down the voice sender and native engine, the local video, every receiver and the
     * render manager, then the sync manager, audio devices, network observer, QoS controller and
     * locks, and finally nulls the engines and the event handler before shutting Trace down. The
     * instance cannot be reused afterwards.
     */
    @Override
    public final synchronized void dispose() {
        Trace.i("RtcEngineImpl", "dispose");
        // Read before teardown but acted on at the end, so disposing while still in a channel
        // finishes the whole teardown before throwing IllegalStateException.
        boolean stillInChannel = !this.netEngine.isIdle();
        VoiceEngine voice = this.voiceEngine;
        Trace.i("VoiceEngine_J", "dispose start");
        if (voice.sender != null) {
            voice.sender.stop();
        }

        // Balances the acquire(true) in the constructor.
        voice.nativeEngine.release();
        Trace.i("VoiceEngine_J", "dispose done");
        VideoEngine videoEngine1 = this.videoEngine;
        Trace.i("VideoEngine2_J", "vie2 dispose start");
        videoEngine1.localVideo.dispose();
        ReceiverManager userManager = videoEngine1.receivers;

        try {
            // The write lock keeps onReceiveVideo, which takes the read lock, from feeding frames
            // to receivers while they are disposed and cleared.
            userManager.lock.writeLock().lock();
            Iterator receiverIterator = userManager.receivers.values().iterator();

            while (receiverIterator.hasNext()) {
                ReceiverBase receiver = (ReceiverBase) receiverIterator.next();
                if (receiver != null) {
                    receiver.dispose();
                }
            }

            userManager.receivers.clear();
            userManager.renderManager.release();
        } finally {
            userManager.lock.writeLock().unlock();
        }

        // The local video, receivers and session context are nulled here, after the receiver loop
        // has finished using them.
        videoEngine1.localVideo = null;
        videoEngine1.receivers = null;
        videoEngine1.sessionContext.release();
        videoEngine1.sessionContext = null;
        Trace.i("VideoEngine2_J", "vie2 dispose done");
        this.syncManager.stop();
        this.audioDeviceManager.stop();
        NetworkMonitor.removeObserver(this);
        QosController.getInstance().release();
        this.setWakeLocks(false);
        this.voiceEngine = null;
        this.videoEngine = null;
        this.syncManager = null;
        this.audioDeviceManager = null;
        this.recEngine = null;
        this.orientationListener = null;
        this.eventHandler = null;
        Trace.i("RtcEngineImpl", "dispose done");
        // Last call in dispose, after its final log line, so every earlier trace line is written.
        Trace.shutdown();
        if (stillInChannel) {
            throw new IllegalStateException("need leave channel before dispose");
        }
    }

    /**
     * Runs only in rtcMode 2. Resolution comes from videoQuality alone, without the
     * remoteResolution cap used elsewhere, and capture uses videoFrameRate.
     */
    private void startVideoPreview() {
        Trace.i("RtcEngineImpl", "start video preview");
        if (this.config.rtcMode != 2) {
            Trace.e("RtcEngineImpl", "video unsupported！");
        } else {
            // No camera is only logged; startCapture is still attempted.
            if (Camera.getNumberOfCameras() <= 0) {
                Trace.e("RtcEngineImpl", "no video capture device");
            }

            int videoResolution = VideoSettings.resolveResolution(this.videoQuality, VideoSettings.defaultResolution(RtcGlobals.context, this.multiMode));
            VideoFormat resolution = VideoResolutions.get(videoResolution);
            boolean frontCamera = this.defaultFrontCamera;
            // A negative id means no camera is open, so the configured default decides.
            int cameraId = this.videoEngine.localVideo.getCameraId();
            boolean useFrontCamera = true;
            // an already opened camera wins over the configured default
            if (cameraId >= 0 ? CameraUtils.isFrontFacing(cameraId) : frontCamera) {
                // Front wanted: stays front unless CameraUtils.getCameraName(1) is empty. Back
                // wanted: useFrontCamera becomes false only when CameraUtils.getCameraName(0) is
                // non-empty; otherwise it stays true.
                if (TextUtils.isEmpty(CameraUtils.getCameraName(1))) {
                    useFrontCamera = false;
                }
            } else if (!TextUtils.isEmpty(CameraUtils.getCameraName(0))) {
                useFrontCamera = false;
            }

            this.videoEngine.localVideo.startCapture(useFrontCamera, resolution.width, resolution.height, this.videoFrameRate);
            // Uid 0 addresses the local renderer, matching stopVideoPreview.
            this.videoEngine.startRender(0L);
        }
    }

    /**
     * Rendering stops before capture, the reverse of startVideoPreview.
     */
    private void stopVideoPreview() {
        Trace.i("RtcEngineImpl", "stop video preview");
        this.videoEngine.stopRender(0L);
        this.videoEngine.localVideo.stopCapture();
    }

    /**
     * compareAndSet(1, 2) admits a single join from the stopped state, and each explicit throw and
     * return below sets status back to 1 or on to 3. The voice native engine is initialized,
     * per-call state reset, the config validated, optional parameters logged, QoS, video and codec
     * offers configured, and netEngine.join called.
     */
    @Override
    public final synchronized boolean joinChannel(RtcConfig config) {
        Trace.i("RtcEngineImpl", "joinChannel");
        Checks.checkNotNull(config, "join channel error [config is null]");
        if (!this.status.compareAndSet(1, 2)) {
            Trace.e("RtcEngineImpl", "joinChannel error (status not stop)");
            return false;
        } else {
            VoiceEngine voiceEngine = this.voiceEngine;
            boolean initialized = false;
            // A failed acquire leaves initialized false, which takes the same early return as a
            // failed native initialize.
            if (voiceEngine.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                initialized = nativeEngine.initialize(nativeEngine.nativeHandle) == 0;
            }

            voiceEngine.nativeEngine.release();
            // On this early return status goes back to 1, so a later join can try again.
            if (!initialized) {
                Trace.e("RtcEngineImpl", "joinChannel error (voe init error)");
                this.status.set(1);
                return false;
            } else {
                // Per-call state is reset before validation, so even a join that then throws
                // leaves pendingUsers, users, netQuality and lastKeyFrameTime cleared.
                this.pendingUsers.clear();
                this.lastKeyFrameTime = 0L;
                this.netQuality = 0;
                this.users.clear();
                // Only rtcMode 1 and 2 are accepted; any other mode reaches the final else, which
                // restores status 1 and throws.
                if (config.rtcMode == 2 || config.rtcMode == 1) {
                    // Each check below restores status 1 before throwing IllegalArgumentException,
                    // so a bad config never leaves status stuck at 2.
                    if (config.userId <= 0L) {
                        this.status.set(1);
                        throw new IllegalArgumentException("RtcConfig invalid [id]");
                    }

                    if (config.turn == null || config.turn.size() == 0) {
                        this.status.set(1);
                        throw new IllegalArgumentException("RtcConfig invalid [turn]");
                    }

                    if (config.channel == 0L) {
                        this.status.set(1);
                        throw new IllegalArgumentException("RtcConfig invalid [channel]");
                    }

                    // Accepted userType values are 0, 1, 2, 3, 101 and 201.
                    if (config.userType != 201 && config.userType != 101 && config.userType != 1 && config.userType != 0 && config.userType != 2 && config.userType != 3) {
                        this.status.set(1);
                        throw new IllegalArgumentException("RtcConfig invalid [userType]");
                    }

                    if (config.encryptToken == null) {
                        this.status.set(1);
                        throw new IllegalArgumentException("RtcConfig invalid [encryptToken]");
                    }

                    // encrypt_type must be 0, 1 or 2.
                    if (config.encrypt_type != 1 && config.encrypt_type != 2 && config.encrypt_type != 0) {
                        this.status.set(1);
                        throw new IllegalArgumentException("RtcConfig invalid [encrypt_type]");
                    }

                    Trace.i("Config_J", "type:" + config.rtcMode + ", userId:" + config.userId + ", userType:" + (int) config.userType + ", remote_user_type:" + (int) config.peerUserType);
                    Trace.i("Config_J", "channel:" + config.channel);
                    // The token is masked in the log; only its type is written out.
                    Trace.i("Config_J", "encrypt_type:" + config.encrypt_type + ", token:*********************");
                    // The optional network, audio and video blocks are only logged here; a null
                    // block prints "null" and a null entry prints "[null]".
                    StringBuilder builder = new StringBuilder("net optional = {");
                    if (config.netOptionalParam == null) {
                        builder.append("null");
                    } else {
                        builder.append("rtt_2g:");
                        if (config.netOptionalParam.rtt2G == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[min:").append(config.netOptionalParam.rtt2G.min);
                            builder.append(", max:").append(config.netOptionalParam.rtt2G.max).append("]");
                        }

                        builder.append(", rtt_3g:");
                        if (config.netOptionalParam.rtt3G == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[min:").append(config.netOptionalParam.rtt3G.min);
                            builder.append(", max:").append(config.netOptionalParam.rtt3G.max).append("]");
                        }

                        builder.append(", rtt_4g:");
                        if (config.netOptionalParam.rtt4G == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[min:").append(config.netOptionalParam.rtt4G.min);
                            builder.append(", max:").append(config.netOptionalParam.rtt4G.max).append("]");
                        }

                        builder.append(", rtt_wifi:");
                        if (config.netOptionalParam.rttWifi == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[min:").append(config.netOptionalParam.rttWifi.min);
                            builder.append(", max:").append(config.netOptionalParam.rttWifi.max).append("]");
                        }

                        builder.append(", p2p:");
                        if (config.netOptionalParam.p2p == null) {
                            builder.append("[null]");
                        } else {
                            builder.append(config.netOptionalParam.p2p.enable);
                        }

                        builder.append(", dTunnel:");
                        if (config.netOptionalParam.dTunnel == null) {
                            builder.append("[null]");
                        } else {
                            builder.append(config.netOptionalParam.dTunnel.enable);
                        }

                        builder.append(", other:");
                        if (config.netOptionalParam.threshold == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[bandwidth:").append(config.netOptionalParam.threshold.bandwidthThreshold);
                            builder.append(", packet loss:").append(config.netOptionalParam.threshold.packetLossThreshold);
                            builder.append("]");
                        }
                    }

                    builder.append("}");
                    Trace.i("Config_J", builder.toString());
                    builder = new StringBuilder("audio_optional = {");
                    if (config.audioOptionalParam == null) {
                        builder.append("null");
                    } else {
                        builder.append("2g:");
                        if (config.audioOptionalParam.bitrate2G == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[v:").append(config.audioOptionalParam.bitrate2G.value);
                            builder.append(", op:").append(config.audioOptionalParam.bitrate2G.operation);
                            builder.append("]");
                        }

                        builder.append(", 3g:");
                        if (config.audioOptionalParam.bitrate3G == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[v:").append(config.audioOptionalParam.bitrate3G.value);
                            builder.append(", op:").append(config.audioOptionalParam.bitrate3G.operation);
                            builder.append("]");
                        }

                        builder.append(", 4g:");
                        if (config.audioOptionalParam.bitrate4G == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[v:").append(config.audioOptionalParam.bitrate4G.value);
                            builder.append(", op:").append(config.audioOptionalParam.bitrate4G.operation);
                            builder.append("]");
                        }

                        builder.append(", wifi:");
                        if (config.audioOptionalParam.bitrateWifi == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[v:").append(config.audioOptionalParam.bitrateWifi.value);
                            builder.append(", op:").append(config.audioOptionalParam.bitrateWifi.operation);
                            builder.append("]");
                        }

                        builder.append(", weight:");
                        if (config.audioOptionalParam.weight == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[up:").append(config.audioOptionalParam.weight.up);
                            builder.append(", down:").append(config.audioOptionalParam.weight.down);
                            builder.append("]");
                        }
                    }

                    builder.append("}");
                    Trace.i("Config_J", builder.toString());
                    builder = new StringBuilder("video_optional = {");
                    if (config.videoOptionalParam == null) {
                        builder.append("null");
                    } else {
                        builder.append("cellular:");
                        if (config.videoOptionalParam.bitrateCellular == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[v:").append(config.videoOptionalParam.bitrateCellular.value);
                            builder.append(", op:").append(config.videoOptionalParam.bitrateCellular.operation);
                            builder.append("]");
                        }

                        builder.append(", wifi:");
                        if (config.videoOptionalParam.bitrateWifi == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[v:").append(config.videoOptionalParam.bitrateWifi.value);
                            builder.append(", op:").append(config.videoOptionalParam.bitrateWifi.operation);
                            builder.append("]");
                        }

                        builder.append(", ethernet:");
                        if (config.videoOptionalParam.bitrateEthernet == null) {
                            builder.append("[null]");
                        } else {
                            builder.append("[v:").append(config.videoOptionalParam.bitrateEthernet.value);
                            builder.append(", op:").append(config.videoOptionalParam.bitrateEthernet.operation);
                            builder.append("]");
                        }
                    }

                    builder.append("}");
                    Trace.i("Config_J", builder.toString());
                    // Stored only after validation passes, so config stays from the previous join
                    // (or null) when a join is rejected.
                    this.config = config;
                    // Must run before buildNetConfig, which reads the net type, thresholds,
                    // weights and audio range back from the QoS controller.
                    QosController.getInstance().configure(RtcGlobals.context, config.netOptionalParam, config.audioOptionalParam, config.videoOptionalParam);
                    this.audioDeviceManager.setProximityEnabled(this.callProximity);
                    VideoEngine videoEngine1 = this.videoEngine;
                    // The video engine's localUid is what takeSnapshot compares against to tell
                    // local from remote.
                    videoEngine1.localUid = config.userId;
                    videoEngine1.localVideo.setUid(videoEngine1.localUid);
                    this.videoEngine.setRotateBeforeRendering(this.rotateBeforeRendering);
                    this.videoEngine.setDeviceOrientation(RotationUtils.toDegrees(this.deviceRotation));
                    // The audio codec offer depends only on multiMode; the video codec offer is
                    // always 5, the value registerAVRecording later checks for.
                    this.audioParameter = AudioParameters.codecFor(this.multiMode);
                    this.videoParameter = 5;
                    // encodeResolution starts at the device default and is replaced by
                    // resolveResolution(videoQuality, default).
                    this.encodeResolution = VideoSettings.defaultResolution(RtcGlobals.context, this.multiMode);
                    this.videoResolution = VideoSettings.maxResolution(this.multiMode);
                    this.encodeResolution = VideoSettings.resolveResolution(this.videoQuality, this.encodeResolution);
                    // The offered resolution is the larger of the mode's maximum index and the
                    // encode index. Example: maximum 10 and encode 12 offer 12; maximum 12 and
                    // encode 9 offer 12.
                    this.videoResolution = Math.max(this.videoResolution, this.encodeResolution);
                    // A new statistic per join, so getStatistic after a leave returns only the
                    // last call's figures.
                    this.statistic = new RtcStatistic();
                    net_config cfg = this.buildNetConfig();
                    // joining is set only after a successful network join; if it was already true,
                    // the compareAndSet fails and the join is treated as failed.
                    boolean success = this.netEngine.join(cfg) && this.joining.compareAndSet(false, true);
                    if (success) {
                        this.status.set(3);
                    } else {
                        this.status.set(1);
                    }

                    if (success) {
                        // On success: sync manager, QoS registration, network monitoring,
                        // orientation sensor and local preview start, before the call is
                        // established.
                        this.syncManager.start();
                        QosController.getInstance().register(this, true);
                        NetworkMonitor monitor = NetworkMonitor.instance;
                        Trace.i("NetworkMonitor_J", "Start network monitoring");
                        monitor.setMonitoring(true);
                        DeviceOrientationListener listener = this.orientationListener;
                        // The listener's lock and enabled flag keep the sensor registered at most
                        // once; leaveChannel does the reverse under the same lock.
                        synchronized (listener.lock) {
                            if (listener.sensor == null) {
                                Trace.e("WindowOrientationListener_J", "Cannot detect sensors. Not enabled");
                            } else if (!listener.enabled) {
                                listener.sensorEventListener.reset();
                                listener.sensorManager.registerListener(listener.sensorEventListener, listener.sensor, listener.rate, listener.handler);
                                listener.enabled = true;
                            }
                        }
                        // Preview starts at join time in video mode, so the camera runs before the
                        // call is established; startVideoPreview itself returns early in audio
                        // mode.
                        this.startVideoPreview();
                    }

                    Trace.i("RtcEngineImpl", new StringBuilder("joinChannel (").append(success ? "ok" : "failed").append(")").toString());
                    return success;
                } else {
                    this.status.set(1);
                    throw new IllegalArgumentException("RtcConfig invalid [rtcMode]");
                }
            }
        }
    }

    /**
     * Clears joining and reconnecting before the status check, so a pending connect result is
     * dropped even when there is nothing to leave. From status 3 it stops video then voice media,
     * recording, devices, sync, QoS, monitoring and the orientation sensor, then collects
     * statistics, calls netEngine.leave and returns to status 1.
     */
    @Override
    public final synchronized void leaveChannel() {
        Trace.i("RtcEngineImpl", "leaveChannel");
        this.joining.set(false);
        this.reconnecting.set(false);
        if (!this.status.compareAndSet(3, 4)) {
            Trace.e("RtcEngineImpl", "leaveChannel error (status not running)");
        } else {
            // Cleared first so callbacks arriving during teardown see no established call and skip
            // media handling.
            this.callEstablished = false;
            // Video stops in this order: send, preview, render, receive, delete channel. Voice
            // follows: send, playout, receive, delete channel. Channels are deleted last in each
            // group.
            this.stopVideoSend();
            this.stopVideoPreview();
            this.stopVideoRendering(-1L);
            this.stopVideoReceive(-1L);
            this.deleteVideoChannel(-1L);
            this.stopVoiceSend();
            this.stopVoicePlayout(-1L);
            this.stopVoiceReceiving(-1L);
            // deleteVoiceChannel records each remote user's receive statistics before deleting the
            // channel, which fills voiceStatRXMap for the loop below.
            this.deleteVoiceChannel(-1L);
            this.recEngine.stopAll();
            this.audioDeviceManager.stop();
            this.syncManager.stop();
            QosController.getInstance().register(this, false);
            NetworkMonitor monitor = NetworkMonitor.instance;
            Trace.i("NetworkMonitor_J", "Stop network monitoring");
            monitor.setMonitoring(false);
            DeviceOrientationListener listener = this.orientationListener;
            // Mirrors the registration in joinChannel; the enabled flag makes a second leave a
            // no-op for the sensor.
            synchronized (listener.lock) {
                if (listener.sensor == null) {
                    Trace.e("WindowOrientationListener_J", "Cannot detect sensors. Invalid disable");
                } else if (listener.enabled) {
                    listener.sensorManager.unregisterListener(listener.sensorEventListener);
                    listener.enabled = false;
                }
            }
            VoiceEngine voice = this.voiceEngine;
            int[] voiceStats = null;
            // Send statistics are read before netEngine.leave; if acquire fails or the native call
            // returns false, voiceStats stays null and the record count becomes 0.
            if (voice.nativeEngine.acquire(false)) {
                int[] sendStats = new int[2];
                voiceStats = sendStats;
                VoiceEngineNative nativeEngine = voice.nativeEngine;
                if (!nativeEngine.getSendChannelStatistics(nativeEngine.nativeHandle, sendStats)) {
                    voiceStats = null;
                }
            }

            voice.nativeEngine.release();
            // Picks the receive entry with the smallest freeze and passes its freeze, gap and out
            // together. Example: freezes 5 and 3 select the second entry. With no entries all
            // three stay Integer.MAX_VALUE.
            int i = Integer.MAX_VALUE;
            int gap = Integer.MAX_VALUE;
            int out = Integer.MAX_VALUE;
            Iterator iter = this.statistic.voiceStatRXMap.values().iterator();

            while (iter.hasNext()) {
                VoiceStatRX vs = (VoiceStatRX) iter.next();
                if (vs.freeze < i) {
                    i = vs.freeze;
                    gap = vs.gap;
                    out = vs.out;
                }
            }

            // Index 0 is read as RX and index 1 as TX; a null array records zero traffic.
            long[] trafficStats = this.netEngine.leave(i, gap, out);
            if (trafficStats != null) {
                this.statistic.trafficStat.RX = trafficStats[0];
                this.statistic.trafficStat.TX = trafficStats[1];
            } else {
                this.statistic.trafficStat.RX = 0L;
                this.statistic.trafficStat.TX = 0L;
            }

            if (voiceStats != null) {
                this.statistic.voiceStatTX.record = voiceStats[0];
            } else {
                this.statistic.voiceStatTX.record = 0;
            }

            // Status 1 again, which is also what getStatistic requires before it returns the
            // figures.
            this.status.set(1);
            Trace.i("RtcEngineImpl", "leaveChannel done");
            Trace.i("RtcEngineImpl", this.statistic.toString());
        }
    }

    /**
     * Returns null while a join, call or leave is in progress, and also before the first join
     * because statistic is still null then.
     */
    @Override
    public final synchronized RtcStatistic getStatistic() {
        return this.status.get() != 1 ? null : this.statistic;
    }

    /**
     * Only in a call; the reconnect result becomes the reconnecting flag that onConnectedServer
     * consumes.
     */
    private void updateReconnecting() {
        if (this.status.get() == 3) {
            this.reconnecting.set(this.netEngine.reconnect());
        }

    }

    /**
     * Builds the net_config that netEngine.join takes from config and current settings. It reads
     * QoS values, so it must follow QosController.configure. With forced TURN enabled it also
     * rewrites config.turn on the caller's RtcConfig object.
     */
    private net_config buildNetConfig() {
        net_config config = new net_config();
        config.checkproxy = 0;
        config.client_type = this.config.userType;
        config.peer_client_type = this.config.peerUserType;
        config.app_key_source = this.config.appKeyChannel;
        // Non-empty proxies are joined with commas; no usable proxy leaves proxyip null and
        // checkproxy 0.
        StringBuilder proxyBuilder = new StringBuilder();
        if (this.config.proxy != null) {
            for (String proxy : (List<String>) this.config.proxy) {
                if (!TextUtils.isEmpty(proxy)) {
                    if (proxyBuilder.length() > 0) {
                        proxyBuilder.append(",");
                    }

                    proxyBuilder.append(proxy);
                }
            }
        }

        String proxyString = proxyBuilder.toString();
        if (TextUtils.isEmpty(proxyString)) {
            config.proxyip = null;
        } else {
            config.proxyip = proxyString;
        }

        // Forced TURN needs both the enabled flag and a non-empty address, and then replaces the
        // whole TURN list with one group holding that address.
        ForcedTurnConfig turnConfig = ForcedTurnConfig.getInstance();
        boolean forceTurn = turnConfig.enabled && !TextUtils.isEmpty(turnConfig.turnAddress);
        if (forceTurn) {
            List turnList = new ArrayList();
            List turnOne = new ArrayList();
            turnOne.add(ForcedTurnConfig.getInstance().turnAddress);
            turnList.add(turnOne);
            this.config.turn = turnList;
        }

        // Groups are separated by '#' and addresses within a group by ','; empty addresses are
        // skipped. Example: [["a","b"],["c"]] gives "a,b#c"; [["a"],[""],["c"]] gives "a##c",
        // since the empty group still adds its separator.
        StringBuilder turnBuilder = new StringBuilder();
        Iterator turnIterator = this.config.turn.iterator();

        while (turnIterator.hasNext()) {
            List addresses = (List) turnIterator.next();
            if (turnBuilder.length() > 0) {
                turnBuilder.append("#");
            }

            StringBuilder group = new StringBuilder();
            Iterator addressIterator = addresses.iterator();

            while (addressIterator.hasNext()) {
                String addr = (String) addressIterator.next();
                if (!TextUtils.isEmpty(addr)) {
                    if (group.length() > 0) {
                        group.append(",");
                    }

                    group.append(addr);
                }
            }

            turnBuilder.append(group.toString());
        }

        config.turnip = turnBuilder.toString();
        // checkproxy becomes 1 only when a proxy string was built above.
        if (!TextUtils.isEmpty(config.proxyip)) {
            config.checkproxy = 1;
        }

        config.id = "" + this.config.userId;
        config.channel = "" + this.config.channel;
        // Defaults are P2P on and double tunnel on; the optional network parameters can turn
        // either off.
        config.checkp2p = 1;
        config.double_tunnel = true;
        if (this.config.netOptionalParam != null) {
            if (this.config.netOptionalParam.p2p != null) {
                config.checkp2p = this.config.netOptionalParam.p2p.enable ? 1 : 0;
            }

            if (this.config.netOptionalParam.dTunnel != null) {
                config.double_tunnel = this.config.netOptionalParam.dTunnel.enable;
            }

            if (this.config.netOptionalParam.networkProxy != null) {
                config.use_net_proxy = true;
                config.net_proxy_scheme = this.config.netOptionalParam.networkProxy.scheme;
                config.net_proxy_username = this.config.netOptionalParam.networkProxy.userName;
                config.net_proxy_password = this.config.netOptionalParam.networkProxy.userPassword;
                // The proxy address is sent as "host:port" together with its scheme and
                // credentials.
                config.net_proxy_address = this.config.netOptionalParam.networkProxy.host + ":" + this.config.netOptionalParam.networkProxy.port;
            }
        }

        config.checkpull = 0;
        if (TextUtils.isEmpty(this.logDir)) {
            config.log_path = "";
        } else {
            config.log_path = this.logDir;
        }

        config.client_name = "nrtc_net";
        // Same rule as the trace filter in the constructor: level 7 only when the app is
        // debuggable and verbose logging is enabled, otherwise 6.
        config.log_level = !AppUtils.isDebuggable(RtcGlobals.context) && !"rel".equals("dev") || !AppUtils.isVerboseLogEnabled(RtcGlobals.context) ? 6 : 7;
        config.video_parameter = this.videoParameter;
        config.video_resolution = this.videoResolution;
        config.audio_parameter = this.audioParameter;
        config.voip_mode = this.config.rtcMode;
        config.encrypt_token = this.config.encryptToken;
        config.encrypt_type = this.config.encrypt_type;
        config.net_type = QosController.getInstance().getNetType();
        config.bandwidth_threshold = QosController.getInstance().getBandwidthThreshold();
        config.packetloss_threshold = QosController.getInstance().getPacketLossThreshold();
        config.codec_rate_max_threshold = QosController.getInstance().getAudioRange().max;
        config.codec_rate_min_threshold = QosController.getInstance().getAudioRange().min;
        config.rate_down_weight = QosController.getInstance().getRateDownWeight();
        config.rate_up_weight = QosController.getInstance().getRateUpWeight();
        config.rtt_max_threshold = QosController.getInstance().getRttMaxThreshold();
        config.rtt_min_threshold = QosController.getInstance().getRttMinThreshold();
        // isp_type stays 255 unless the SIM operator code starts with "460" and the rest is all
        // digits. Example: "46001" gives 1; "310260" keeps 255.
        config.isp_type = 255;
        TelephonyManager mgr = (TelephonyManager) RtcGlobals.context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = null;
        if (mgr != null) {
            code = mgr.getSimOperator();
        }

        if (!TextUtils.isEmpty(code) && code.startsWith("460")) {
            code = code.substring(3);
            if (TextUtils.isDigitsOnly(code)) {
                config.isp_type = Integer.parseInt(code);
            }
        }

        config.os_type = this.osCategory;
        // The screen resolution index is sent only when versionCode() is at least 1011.
        if (versionCode() >= 1011) {
            Display w = ((WindowManager) RtcGlobals.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            config.screen_resolution = ScreenResolution.indexOf(w.getWidth(), w.getHeight());
        }

        config.support_audio_record = this.supportAudioRecord;
        config.support_video_record = this.supportVideoRecord;
        config.multi_user = this.multiMode;
        // A non-empty live URL marks this user as bypass host; RTMP bypass support needs multi
        // mode and live mode together.
        config.bypass_is_host = !TextUtils.isEmpty(this.liveUrl);
        config.support_bypass_rtmp = this.multiMode && this.liveMode;
        config.bypass_rtmp_url = this.liveUrl;
        config.participant_mode = this.pipMode;
        config.support_live_record = this.liveRecord;
        config.audio_high_quality = this.audioHighQuality;
        return config;
    }

    private boolean isLiveMode() {
        return this.multiMode && this.liveMode;
    }

    /**
     * Does nothing for the local uid. A uid of -1 starts receive and playout for each remote user,
     * catching and printing each user's exception so one failure does not stop the rest, then
     * starts native playout. A single uid also starts that uid's channel playout.
     */
    private void startVoicePlayout(long uid) {
        Trace.i("RtcEngineImpl", "startVoicePlayout ->" + uid);
        if (this.config.userId != uid) {
            if (uid == -1L) {
                Iterator userIterator = this.users.keySet().iterator();

                while (userIterator.hasNext()) {
                    Long user = (Long) userIterator.next();
                    if (user.longValue() != this.config.userId) {
                        try {
                            this.voiceEngine.startReceive(user.longValue());
                            this.voiceEngine.startPlayout(user.longValue());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                VoiceEngine voice = this.voiceEngine;
                if (voice.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = voice.nativeEngine;
                    nativeEngine.startPlayout(nativeEngine.nativeHandle);
                }

                voice.nativeEngine.release();
            } else {
                this.voiceEngine.startReceive(uid);
                this.voiceEngine.startPlayout(uid);
                VoiceEngine voice = this.voiceEngine;
                if (voice.nativeEngine.acquire(false)) {
                    voice.nativeEngine.startChannelPlayout(uid);
                }

                voice.nativeEngine.release();
            }
        }

        Trace.i("RtcEngineImpl", "startVoicePlayout done");
    }

    /**
     * Same -1 and local-uid rules as startVoicePlayout; only receiving stops, and channels stay
     * until deleteVoiceChannel.
     */
    private void stopVoiceReceiving(long uid) {
        Trace.i("RtcEngineImpl", "stopVoiceReceiving ->" + uid);
        if (this.config.userId != uid) {
            if (uid == -1L) {
                Iterator userIterator = this.users.keySet().iterator();

                while (userIterator.hasNext()) {
                    Long user = (Long) userIterator.next();
                    if (user.longValue() != this.config.userId) {
                        try {
                            this.voiceEngine.stopReceive(user.longValue());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else {
                this.voiceEngine.stopReceive(uid);
            }
        }

        Trace.i("RtcEngineImpl", "stopVoiceReceiving done");
    }

    /**
     * Receive statistics are fetched before each channel is deleted, because they are read from
     * that channel.
     */
    private void deleteVoiceChannel(long uid) {
        Trace.i("RtcEngineImpl", "deleteVoiceChannel ->" + uid);
        if (this.config.userId != uid) {
            if (uid == -1L) {
                Iterator userIterator = this.users.keySet().iterator();

                while (userIterator.hasNext()) {
                    Long user = (Long) userIterator.next();
                    if (user.longValue() != this.config.userId) {
                        try {
                            this.fetchVoiceReceiveStats(user.longValue());
                            this.voiceEngine.deleteChannel(user);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else {
                this.fetchVoiceReceiveStats(uid);
                this.voiceEngine.deleteChannel(uid);
            }
        }

        Trace.i("RtcEngineImpl", "deleteVoiceChannel done");
    }

    /**
     * -1 stops native playout as a whole and does not walk users; a single uid stops only that
     * user's playout.
     */
    private void stopVoicePlayout(long uid) {
        Trace.i("RtcEngineImpl", "stopVoicePlayout ->" + uid);
        if (this.config.userId != uid) {
            if (uid == -1L) {
                VoiceEngine voice = this.voiceEngine;
                if (voice.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = voice.nativeEngine;
                    nativeEngine.stopPlayout(nativeEngine.nativeHandle);
                }

                voice.nativeEngine.release();
            } else {
                this.voiceEngine.stopPlayout(uid);
            }
        }

        Trace.i("RtcEngineImpl", "stopVoicePlayout done");
    }

    /**
     * Native statistics arrive as gap, out, freeze in that order. On success they replace any
     * earlier entry for the uid; on failure the map is left as it was.
     */
    private void fetchVoiceReceiveStats(long uid) {
        VoiceEngine voice = this.voiceEngine;
        int[] receiveStats = null;
        if (voice.nativeEngine.acquire(false)) {
            int[] stats = new int[3];
            receiveStats = stats;
            VoiceEngineNative nativeEngine = voice.nativeEngine;
            if (!nativeEngine.getReceiveChannelStatistics(nativeEngine.nativeHandle, uid, stats)) {
                receiveStats = null;
            }
        }

        voice.nativeEngine.release();
        if (receiveStats != null) {
            VoiceStatRX voiceStatRX = new VoiceStatRX();
            voiceStatRX.gap = receiveStats[0];
            voiceStatRX.out = receiveStats[1];
            voiceStatRX.freeze = receiveStats[2];
            this.statistic.voiceStatRXMap.put(uid, voiceStatRX);
        }

    }

    /**
     * Builds the send codec from the negotiated audio codec index, the local protocol version and
     * the peer's net type, pushes it to native code, applies local mute, and starts native sending
     * and capture. Returns true only when this call started native sending.
     */
    private boolean startVoiceSend() {
        Trace.i("RtcEngineImpl", "startVoiceSend");
        boolean highQuality = false;
        // High quality needs both the setting and device support reported by native code.
        if (this.audioHighQuality) {
            VoiceEngine voice = this.voiceEngine;
            boolean supported = false;
            if (voice.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voice.nativeEngine;
                supported = nativeEngine.isDeviceHighQualityAudioSupported(nativeEngine.nativeHandle);
            }

            voice.nativeEngine.release();
            highQuality = supported;
        }

        // The local ChannelUser is put into users by onCallEstablished before this runs; it
        // supplies the negotiated protocol version.
        ChannelUser info = (ChannelUser) this.users.get(this.config.userId);
        QosController.getInstance().setAudioCodec(this.audioCodecIndex, highQuality);
        boolean lowVersion = false;
        // Protocol versions below 3 use a fixed packet length and, further down, native manual
        // mode.
        if (info.netVersion < 3) {
            lowVersion = true;
        }

        int codecIndex = this.audioCodecIndex;
        // Live, multi-user and low-version sessions all use the fixed-packet codecs instead of
        // adapting to the peer's net type.
        boolean fixedPacket = lowVersion || this.isLiveMode() || this.multiMode;
        int startBitrate = QosController.getInstance().getAudioRange().initial;
        int peerNetType = QosController.getInstance().getPeerNetType();
        boolean dtx = this.audioDtxEnable;
        CodecInst codec;
        // the packet length follows the peer's network type unless it has to stay fixed
        if (fixedPacket) {
            switch (codecIndex) {
                case 2:
                    // Fixed packets: index 2 uses CodecG711Inst at 60, index 4
                    // CodecOpusInst.createNormal, index 5 CodecILBCInst.createDefault; other
                    // indices leave codec null.
                    codec = new CodecG711Inst(60);
                    break;
                case 4:
                    codec = CodecOpusInst.createNormal(highQuality);
                    break;
                case 5:
                    codec = CodecILBCInst.createDefault();
                    break;
                default:
                    codec = null;
            }
        } else {
            // Peer net types 0, 20, 30, 40 and 50 are the values onCallEstablished produces from
            // other_net_type; any other value leaves codec null.
            switch (peerNetType) {
                case 0:
                    switch (codecIndex) {
                        case 2:
                            codec = CodecG711Inst.createDefault();
                            break;
                        case 4:
                            codec = CodecOpusInst.createCompact(highQuality);
                            break;
                        case 5:
                            codec = CodecILBCInst.createDefault();
                            break;
                        default:
                            codec = null;
                    }
                    break;
                case 20:
                    switch (codecIndex) {
                        case 2:
                            Trace.i("CodecG711Inst_J", "create codec 30ms");
                            codec = new CodecG711Inst(30);
                            break;
                        case 4:
                            Trace.i("CodecOpusInst_J", "create codec 40ms, high quality:" + highQuality);
                            // Sample rate 48000 with high quality, 16000 otherwise; both with
                            // frame size 40.
                            codec = new CodecOpusInst(highQuality ? 48000 : 16000, 40);
                            break;
                        case 5:
                            Trace.i("CodecILBCInst_J", "create codec 30ms");
                            codec = new CodecILBCInst(30);
                            break;
                        default:
                            codec = null;
                    }
                    break;
                case 30:
                    switch (codecIndex) {
                        case 2:
                            codec = CodecG711Inst.createDefault();
                            break;
                        case 4:
                            codec = CodecOpusInst.createNormal(highQuality);
                            break;
                        case 5:
                            codec = CodecILBCInst.createDefault();
                            break;
                        default:
                            codec = null;
                    }
                    break;
                case 40:
                    switch (codecIndex) {
                        case 2:
                            codec = CodecG711Inst.createDefault();
                            break;
                        case 4:
                            codec = CodecOpusInst.createNormal(highQuality);
                            break;
                        case 5:
                            codec = CodecILBCInst.createDefault();
                            break;
                        default:
                            codec = null;
                    }
                    break;
                case 50:
                    switch (codecIndex) {
                        case 2:
                            codec = CodecG711Inst.createDefault();
                            break;
                        case 4:
                            codec = CodecOpusInst.createCompact(highQuality);
                            break;
                        case 5:
                            codec = CodecILBCInst.createDefault();
                            break;
                        default:
                            codec = null;
                    }
                    break;
                default:
                    codec = null;
            }
        }

        // Every unmatched case falls back to the default iLBC codec. Example: codec index 3 uses
        // CodecILBCInst.createDefault whatever the network type.
        if (codec == null) {
            codec = CodecILBCInst.createDefault();
        }

        // Start bitrate comes from the QoS audio range's initial value; onVoiceBitrateChange later
        // adjusts the rate in native code.
        codec.bitrate = startBitrate;
        codec.dtx = dtx;
        VoiceEngine voice = this.voiceEngine;
        if (voice.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voice.nativeEngine;
            nativeEngine.setSendCodec(nativeEngine.nativeHandle, codec.codecType, codec.sampleRate, codec.frameSize, codec.channels, codec.bitrate, codec.dtx);
        }

        voice.nativeEngine.release();
        // Low-version peers also put the native engine in manual mode with the chosen codec type
        // and sample rate.
        if (lowVersion) {
            VoiceEngine manualVoice = this.voiceEngine;
            if (manualVoice.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = manualVoice.nativeEngine;
                nativeEngine.setEngineManualMode(nativeEngine.nativeHandle, codec.codecType, codec.sampleRate);
            }

            manualVoice.nativeEngine.release();
        }

        // Mute is applied before sending starts, so a muted user never sends an unmuted frame.
        this.voiceEngine.setMute(this.localAudioMuted);
        VoiceEngine sendVoice = this.voiceEngine;
        boolean started = false;
        // The sender is created lazily and dropped by stopVoiceSend, so each new send gets a fresh
        // one.
        if (sendVoice.sender == null) {
            sendVoice.sender = sendVoice.new AudioSender();
        }

        // If the sender is already running, native startSend is not called and started stays
        // false, so the method returns false.
        if (!sendVoice.sender.running.get()) {
            if (sendVoice.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = sendVoice.nativeEngine;
                started = nativeEngine.startSend(nativeEngine.nativeHandle) == 0;
            }

            sendVoice.nativeEngine.release();
            if (started) {
                VoiceEngine.AudioSender sender = sendVoice.sender;
                // compareAndSet guards a double start of the capture device. Sample rate and
                // channels come from native code, falling back to 16000 and 1 when acquire fails.
                if (sender.running.compareAndSet(false, true)) {
                    sender.status.set(-1);
                    sender.running.set(true);
                    int sampleRate = 16000;
                    if (sendVoice.nativeEngine.acquire(false)) {
                        VoiceEngineNative nativeEngine = sendVoice.nativeEngine;
                        sampleRate = nativeEngine.inputSampleRate(nativeEngine.nativeHandle);
                    }

                    sendVoice.nativeEngine.release();
                    int channels = 1;
                    if (sendVoice.nativeEngine.acquire(false)) {
                        VoiceEngineNative nativeEngine = sendVoice.nativeEngine;
                        channels = nativeEngine.inputChannels(nativeEngine.nativeHandle);
                    }

                    sendVoice.nativeEngine.release();
                    sender.device.start(sampleRate, channels);
                }
            }
        } else {
            Trace.i("VoiceEngine_J", "sender is already running");
        }

        return Checks.checkResult(started, "RtcEngineImpl", "voe#startSend");
    }

    /**
     * The Java sender is stopped and dropped before native stopSend, which runs even when no
     * sender existed; failures are only logged by checkResult.
     */
    private void stopVoiceSend() {
        boolean ret = false;
        VoiceEngine voice = this.voiceEngine;
        if (voice.sender != null && voice.sender.running.get()) {
            voice.sender.stop();
            voice.sender = null;
        }

        if (voice.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voice.nativeEngine;
            ret = nativeEngine.stopSend(nativeEngine.nativeHandle) == 0;
        }

        voice.nativeEngine.release();
        Checks.checkResult(ret, "RtcEngineImpl", "voe#stopSend");
    }

    /**
     * Video mode only. Sets protocol, crop ratio, codec, live flag and send format from
     * encodeResolution and videoFrameRate, then starts or stops sending according to
     * localVideoMuted. A muted user is fully configured so unmuting only needs startSend.
     */
    private void startVideoSend() {
        Trace.i("RtcEngineImpl", "startVideoSend");
        if (this.config.rtcMode != 2) {
            Trace.e("RtcEngineImpl", "video unsupported！");
        } else {
            ChannelUser info = (ChannelUser) this.users.get(Long.valueOf(this.config.userId));
            // mapProtocolVersion: 12 gives 1, 13 or more gives 2, anything else 0. Example:
            // netVersion 24 gives 2.
            int protocol = mapProtocolVersion(info.netVersion);
            Trace.i("RtcEngineImpl", "local video protocol ver -> " + protocol);
            this.videoEngine.setProtocolVersion(this.config.userId, protocol);
            this.videoEngine.setCropRatio(this.cropRatio);
            this.videoEngine.setCodec(this.config.userId, this.videoCodecIndex);
            VideoEngine video = this.videoEngine;
            boolean live = this.isLiveMode();
            video.localVideo.setLiveMode(live);
            VideoFormat resolution = VideoResolutions.get(this.encodeResolution);
            this.videoEngine.setSendFormat(resolution.width, resolution.height, this.videoFrameRate);
            if (this.localVideoMuted) {
                this.videoEngine.stopSend();
            } else {
                this.videoEngine.startSend();
            }

        }
    }

    /**
     * Always returns true; the result of stopSend is not checked.
     */
    private boolean stopVideoSend() {
        Trace.i("RtcEngineImpl", "stopVideoSend");
        this.videoEngine.stopSend();
        Trace.i("RtcEngineImpl", "stopVideoSend done");
        return true;
    }

    /**
     * For each user, the protocol is mapProtocolVersion of the smaller of Netlib.version() and the
     * user's netVersion, and the channel is created, configured, then receiving and rendering
     * start. The local uid returns false; every other path returns true.
     */
    private boolean startVideoReceive(long uid) {
        Trace.i("RtcEngineImpl", "startVideoReceive ->" + uid);
        boolean ret = false;
        if (this.config.userId != uid) {
            if (uid == -1L) {
                // -1 walks every entry in users.
                Iterator userIterator = this.users.values().iterator();

                while (userIterator.hasNext()) {
                    ChannelUser user = (ChannelUser) userIterator.next();
                    this.videoEngine.createChannel(user.uid, mapProtocolVersion(Math.min(Netlib.version(), user.netVersion)));
                    this.videoEngine.setCodec(user.uid, this.videoCodecIndex);
                    this.videoEngine.setProtocolVersion(user.uid, mapProtocolVersion(Math.min(Netlib.version(), user.netVersion)));
                    this.videoEngine.startReceive(user.uid);
                    this.videoEngine.startRender(user.uid);
                }

                ret = true;
            } else {
                // A uid not in users is skipped silently but the method still reports true.
                ChannelUser user = (ChannelUser) this.users.get(uid);
                if (user != null) {
                    this.videoEngine.createChannel(user.uid, mapProtocolVersion(Math.min(Netlib.version(), user.netVersion)));
                    this.videoEngine.setCodec(user.uid, this.videoCodecIndex);
                    this.videoEngine.setProtocolVersion(user.uid, mapProtocolVersion(Math.min(Netlib.version(), user.netVersion)));
                    this.videoEngine.startReceive(user.uid);
                    this.videoEngine.startRender(user.uid);
                }

                ret = true;
            }
        }

        Trace.i("RtcEngineImpl", "startVideoReceive done");
        return ret;
    }

    private void deleteVideoChannel(long uid) {
        Trace.i("RtcEngineImpl", "deleteVideoChannel ->" + uid);
        Iterator userIterator;
        ChannelUser user;
        // -1 deletes a channel for every entry in users; a single uid is deleted without checking
        // users. stopVideoRendering and stopVideoReceive below follow the same rule.
        if (uid == -1L) {
            userIterator = this.users.values().iterator();

            while (userIterator.hasNext()) {
                user = (ChannelUser) userIterator.next();
                this.videoEngine.deleteChannel(user.uid);
            }
        } else {
            this.videoEngine.deleteChannel(uid);
        }

        Trace.i("RtcEngineImpl", "deleteVideoChannel done");
    }

    private void stopVideoRendering(long uid) {
        Trace.i("RtcEngineImpl", "stopVideoRending(" + uid + ") start");
        Iterator userIterator;
        ChannelUser user;
        if (uid == -1L) {
            userIterator = this.users.values().iterator();

            while (userIterator.hasNext()) {
                user = (ChannelUser) userIterator.next();
                this.videoEngine.stopRender(user.uid);
            }
        } else {
            this.videoEngine.stopRender(uid);
        }

        Trace.i("RtcEngineImpl", "stopVideoRending(" + uid + ") done");
    }

    private void stopVideoReceive(long uid) {
        Trace.i("RtcEngineImpl", "stopVideoReceive(" + uid + ") start");
        Iterator userIterator;
        ChannelUser user;
        if (uid == -1L) {
            userIterator = this.users.values().iterator();

            while (userIterator.hasNext()) {
                user = (ChannelUser) userIterator.next();
                this.videoEngine.stopReceive(user.uid);
            }
        } else {
            this.videoEngine.stopReceive(uid);
        }

        Trace.i("RtcEngineImpl", "stopVideoReceive(" + uid + ") done");
    }

    /**
     * Attaches or replaces the local renderer. A renderer already attached to a session other than
     * config.userId is refused with RuntimeException; before the first join, when config is null,
     * that check is skipped.
     */
    @Override
    public final synchronized boolean setupLocalVideoCanvas(IVideoRender renderer, int mode, boolean zOrderOnTop) {
        Trace.i("RtcEngineImpl", "setupLocalVideoCanvas:" + (renderer == null ? "null" : renderer) + ",render mode:" + mode + ", mirror:" + zOrderOnTop);
        if (renderer != null && renderer.isAttachedToSession() && this.config != null && renderer.attachedSession() != this.config.userId) {
            throw new RuntimeException("the canvas already attached a user, reused need detach.");
        } else {
            return this.videoEngine.localVideo.setupRender(renderer, zOrderOnTop, mode);
        }
    }

    /**
     * Uid 0 is rejected. A renderer already attached to another uid throws RuntimeException until
     * it is detached; one attached to this uid can be reused.
     */
    @Override
    public final synchronized boolean setupRemoteVideoCanvas(IVideoRender renderer, long uid, int mode, boolean zOrderOnTop) {
        Checks.checkArgument(uid != 0L, "uid can not be 0.");
        Trace.i("RtcEngineImpl", "setupRemoteVideoCanvas:" + (renderer == null ? "null" : renderer) + ", uid:" + uid + ",render mode:" + mode + ", mirror:" + zOrderOnTop);
        if (renderer != null && renderer.isAttachedToSession() && renderer.attachedSession() != uid) {
            throw new RuntimeException("the canvas already attached a user, reused need detach.");
        } else {
            return this.videoEngine.receivers.setupRender(uid, renderer, zOrderOnTop, mode);
        }
    }

    @Override
    public final synchronized boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    @Override
    public final synchronized void switchCamera() {
        Trace.i("RtcEngineImpl", "switchCamera");
        this.videoEngine.localVideo.switchCamera();
    }

    /**
     * The uid is compared with the localUid set at join; any other value is treated as a remote
     * receiver.
     */
    @Override
    public final synchronized boolean takeSnapshot(long uid) {
        Trace.i("RtcEngineImpl", "takeSnapshot: " + uid);
        VideoEngine video = this.videoEngine;
        return uid == video.localUid ? video.localVideo.takeSnapshot() : video.receivers.takeSnapshot(uid);
    }

    /**
     * Needs a config and multi mode; an unchanged role returns true at once. Before the call is
     * established only the role is stored, and onCallEstablished applies it. After that, switching
     * to 1 stops recording, mixing, video send, preview and voice send, while any other role
     * starts voice send, preview and video send.
     */
    @Override
    public final synchronized boolean setRole(int role) {
        Trace.i("RtcEngineImpl", "setRole: " + role);
        if (this.config == null) {
            Trace.i("RtcEngineImpl", "setRole config is null");
            return false;
        } else if (!this.multiMode) {
            Trace.i("RtcEngineImpl", "role only supported multi mode");
            return false;
        } else if (role == this.multiRole) {
            return true;
        } else {
            this.multiRole = role;
            if (this.callEstablished) {
                if (this.multiRole == 1) {
                    this.stopAVRecording(0L);
                    this.stopAudioRecording();
                    this.stopAudioMixing();
                    this.stopVideoSend();
                    this.stopVideoPreview();
                    this.stopVoiceSend();
                } else {
                    // A failed voice send is reported to the app as device event 3002 on the main
                    // thread, but the video start still goes ahead.
                    if (!this.startVoiceSend()) {
                        this.mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (eventHandler != null) {
                                    eventHandler.onDeviceEvent(3002, "start voice send error");
                                }

                            }
                        });
                    }

                    this.startVideoPreview();
                    this.startVideoSend();
                }

            }
            return true;
        }
    }

    @Override
    public final synchronized int getRole() {
        return this.multiRole;
    }

    /**
     * Refused in multi mode and for audiences. Otherwise switches config.rtcMode to 2, routes
     * audio to device 0 (what isSpeakerOn treats as speaker), turns proximity off, starts preview,
     * send and receive for all users, and tells the network and the peers.
     */
    @Override
    public final synchronized boolean switchToVideoMode() {
        Trace.i("RtcEngineImpl", "switchToVideoMode");
        if (this.multiMode) {
            Trace.i("RtcEngineImpl", "the channel is multi, unsupported switch mode");
            return false;
        } else if (this.isAudience()) {
            Trace.i("RtcEngineImpl", "audience unsupported switch mode");
            return false;
        } else {
            this.config.rtcMode = 2;
            // Device 0 is the same value setSpeakerOn(true) selects.
            this.audioDeviceManager.selectDevice(0);
            this.audioDeviceManager.setProximityEnabled(false);
            this.startVideoPreview();
            this.startVideoSend();
            this.startVideoReceive(-1L);
            this.netEngine.setRtcMode(this.config.rtcMode);
            // Peers learn the new mode through the sync manager, which does nothing before the
            // call is established.
            this.notifySyncUsers(StatusSyncManager.SyncType.SYNC_MODE, -1L);
            return true;
        }
    }

    /**
     * The reverse of switchToVideoMode: proximity returns to the callProximity setting and video
     * send, preview and receive stop. The audio device is not reselected, so the current route
     * stays.
     */
    @Override
    public final synchronized boolean switchToAudioMode() {
        Trace.i("RtcEngineImpl", "switchToAudioMode");
        if (this.multiMode) {
            Trace.i("RtcEngineImpl", "the channel is multi, unsupported switch mode");
            return false;
        } else if (this.isAudience()) {
            Trace.i("RtcEngineImpl", "audience unsupported switch mode");
            return false;
        } else {
            this.config.rtcMode = 1;
            this.audioDeviceManager.setProximityEnabled(this.callProximity);
            this.stopVideoSend();
            this.stopVideoPreview();
            this.stopVideoReceive(-1L);
            this.netEngine.setRtcMode(this.config.rtcMode);
            this.notifySyncUsers(StatusSyncManager.SyncType.SYNC_MODE, -1L);
            return true;
        }
    }

    @Override
    public final synchronized int getRtcMode() {
        return this.config.rtcMode;
    }

    /**
     * Audiences are refused. The flag is always stored; in an established call sending starts or
     * stops at once and peers are synced, otherwise startVideoSend applies it later.
     */
    @Override
    public final synchronized boolean muteLocalVideoStream(boolean mute) {
        Trace.i("RtcEngineImpl", "muteLocalVideoStream: " + mute);
        if (this.isAudience()) {
            Trace.i("RtcEngineImpl", "audience, unsupported muteLocalVideoStream");
            return false;
        } else {
            this.localVideoMuted = mute;
            if (this.callEstablished) {
                if (mute) {
                    this.videoEngine.stopSend();
                } else {
                    this.videoEngine.startSend();
                }

                this.notifySyncUsers(StatusSyncManager.SyncType.SYNC_VIDEO_CAMERA, -1L);
            }

            return true;
        }
    }

    /**
     * Acts only when the requested state differs from the receiver's current state, and always
     * returns true. Unmuting an unknown uid does nothing, because startVideoReceive skips users
     * not in the map.
     */
    @Override
    public final synchronized boolean muteRemoteVideoStream(long uid, boolean mute) {
        Trace.i("RtcEngineImpl", "muteRemoteVideoStream: " + uid + "#" + mute);
        if (mute) {
            if (!this.remoteVideoStreamMuted(uid)) {
                this.stopVideoReceive(uid);
            }
        } else if (this.remoteVideoStreamMuted(uid)) {
            this.startVideoReceive(uid);
        }

        return true;
    }

    @Override
    public final synchronized boolean localVideoStreamMuted() {
        return this.localVideoMuted;
    }

    /**
     * Muted means the receiver manager reports it is not receiving for this uid.
     */
    @Override
    public final synchronized boolean remoteVideoStreamMuted(long uid) {
        return !this.videoEngine.receivers.isReceiving(uid);
    }

    /**
     * Only after call setup. A uid of zero or below sends to every user except the local one; a
     * positive uid sends to that user alone. The status carries the native mute state, whether
     * local video is sending, and the current mode.
     */
    private void notifySyncUsers(StatusSyncManager.SyncType syncMode, long uid) {
        if (this.syncManager != null && this.callEstablished) {
            StatusSyncManager.LocalStatus localStatus = new StatusSyncManager.LocalStatus(this.localAudioStreamMuted(), this.videoEngine.localVideo.isSending(), this.config.rtcMode);
            List users;
            if (uid <= 0L) {
                users = new ArrayList(this.users.keySet());
                users.remove(Long.valueOf(this.config.userId));
            } else {
                users = new ArrayList();
                users.add(Long.valueOf(uid));
            }

            this.syncManager.sync(syncMode, localStatus, users);
        }

    }

    /**
     * The local uid is passed to the record engine as 0, which is how it addresses local media.
     * The record directory is set up lazily on first use.
     */
    @Override
    public final synchronized boolean startAVRecording(long uid) {
        return this.recEngine != null && this.initLocalRecord() && this.recEngine.startAVRecording(uid == this.config.userId ? 0L : uid);
    }

    @Override
    public final synchronized boolean stopAVRecording(long uid) {
        return this.recEngine != null && this.recEngine.stopAVRecording(uid == this.config.userId ? 0L : uid);
    }

    /**
     * Uses the same lazy record setup as AV recording.
     */
    @Override
    public final synchronized boolean startAudioRecording() {
        return this.recEngine != null && this.initLocalRecord() && this.recEngine.startAudioRecording();
    }

    @Override
    public final synchronized boolean stopAudioRecording() {
        return this.recEngine != null && this.recEngine.stopAudioRecording();
    }

    /**
     * Needs storage permission and an external "record" directory, then makes a subdirectory named
     * with a 14-digit timestamp. Existing entries with that name are deleted first. Success
     * latches localRecordStarted with the result of recEngine.init; every failure returns false
     * and a later call tries again.
     */
    private boolean initLocalRecord() {
        if (this.localRecordStarted) {
            return true;
        } else {
            if (PermissionChecker.hasStoragePermission(RtcGlobals.context)) {
                File dir;
                if (RtcGlobals.context.getExternalFilesDir("record") != null) {
                    dir = RtcGlobals.context.getExternalFilesDir("record");
                    String path = null;
                    if (dir != null) {
                        path = dir.getAbsolutePath();
                    }

                    if (!TextUtils.isEmpty(path)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        String fileName = format.format(new Date());
                        dir = new File(path + "/" + fileName);
                        // File.delete removes a file or an empty directory only, so a non-empty
                        // directory of the same name survives and mkdirs then returns false.
                        if (dir.exists()) {
                            dir.delete();
                        }

                        if (dir.mkdirs()) {
                            // The assignment both latches the flag and returns recEngine.init's
                            // result.
                            return this.localRecordStarted = this.recEngine.init(this, this, dir.getAbsolutePath());
                        }
                    }
                } else {
                    Trace.e("RtcEngineImpl", "init local record error: can not find dir!");
                }
            } else {
                Trace.e("RtcEngineImpl", "init local record error: no permission!");
            }

            return false;
        }
    }

    /**
     * The app is notified on the main thread. Below 10485760 (10 × 1024 × 1024), all recordings
     * are also stopped on the calling thread.
     */
    @Override
    public final void onLowStorageSpaceWarning(final long freeSize) {
        Trace.e("RtcEngineImpl", "onLowStorageSpaceWarning ->" + freeSize);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onLowStorageSpaceWarning(freeSize);
                }

            }
        });
        if (freeSize < 10485760L) {
            this.recEngine.stopAll();
        }

    }

    @Override
    public final void onAVRecordingCompletion(long uid, final String filePath) {
        // The record engine reports the local user as 0; it is mapped back to config.userId before
        // the app sees it.
        final long recordUid = uid == 0L ? this.config.userId : uid;
        Trace.i("RtcEngineImpl", "onAVRecordingCompletion ->" + uid);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onAVRecordingCompletion(recordUid, filePath);
                }

            }
        });
    }

    @Override
    public final void onAudioRecordingCompletion(final String filePath) {
        Trace.i("RtcEngineImpl", "onAudioRecordingCompletion");
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onAudioRecordingCompletion(filePath);
                }

            }
        });
    }

    /**
     * Registers only when videoCodecIndex is 5. Audio is registered in native code, then video on
     * the local capturer for uid 0 or on that uid's receiver. Other codec indices return false.
     */
    @Override
    public final boolean registerAVRecording(long uid, long recorder) {
        boolean registered = false;
        if (this.videoCodecIndex == 5) {
            VoiceEngine voice = this.voiceEngine;
            if (voice.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voice.nativeEngine;
                nativeEngine.registerAVRecording(nativeEngine.nativeHandle, uid, recorder);
            }

            voice.nativeEngine.release();
            VideoEngine video = this.videoEngine;
            if (uid == 0L) {
                video.localVideo.registerRecording(recorder);
            } else {
                video.receivers.registerRecording(uid, recorder);
            }

            registered = true;
        }

        return registered;
    }

    /**
     * Returns false when the native engine cannot be acquired.
     */
    @Override
    public final boolean registerAudioRecording(long recorder) {
        boolean registered = false;
        VoiceEngine voice = this.voiceEngine;
        if (voice.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voice.nativeEngine;
            registered = nativeEngine.registerAudioRecording(nativeEngine.nativeHandle, recorder);
        }

        voice.nativeEngine.release();
        return registered;
    }

    /**
     * Live mode only. With one entry or none in users the configured frame rate is restored; with
     * more, the rate is capped at 15 and only lowered, never raised. Example: 25 fps becomes 15,
     * while 10 fps is left as it is.
     */
    private void adjustLiveFrameRate() {
        if (this.isLiveMode()) {
            VideoFormat resolution = this.videoEngine.localVideo.getSendFormat();
            if (this.users.size() <= 1) {
                this.videoEngine.setSendFormat(resolution.width, resolution.height, this.videoFrameRate);
            } else if (resolution.fps > 15) {
                this.videoEngine.setSendFormat(resolution.width, resolution.height, 15);
            }
        }

    }

    /**
     * Refused while a start is pending. Outside multi mode liveStarting stays false, so the method
     * returns false without asking the network. The outcome arrives later through
     * onStartLiveResult.
     */
    @Override
    public final synchronized boolean startLive() {
        Trace.i("RtcEngineImpl", "start live");
        synchronized (this.liveLock) {
            boolean started;
            if (this.liveStarting) {
                Trace.e("RtcEngineImpl", "Ignoring start live request.");
                started = false;
            } else {
                if (this.multiMode) {
                    this.liveStarting = NetEngine.startLive(this.liveUrl);
                }

                started = this.liveStarting;
            }

            return started;
        }
    }

    /**
     * Refused while a start is pending; the liveLock scope ends before NetEngine.stopLive is
     * called.
     */
    @Override
    public final synchronized boolean stopLive() {
        Trace.i("RtcEngineImpl", "stop live");
        synchronized (this.liveLock) {
            if (this.liveStarting) {
                Trace.e("RtcEngineImpl", "Ignoring stop live request.");
                return false;
            }
        }

        return NetEngine.stopLive();
    }

    /**
     * Refused for audiences, with no voice engine, an empty path, or a path that is not an
     * existing file. The volume is clamped to 0..1 and rounded to one decimal before it is stored
     * and used. Example: 0.34 gives 0.3, 1.26 gives 1.0, and -1 gives 0.0.
     */
    @Override
    public final synchronized boolean startAudioMixing(String filePath, boolean loop, boolean replace, int cycle, float volume) {
        float clamped = 0.0F;
        boolean result = false;
        if (this.isAudience()) {
            Trace.i("RtcEngineImpl", "audience unsupported startAudioMixing");
        } else if (this.voiceEngine == null) {
            Trace.e("RtcEngineImpl", "start audio mixing error, voe is null!");
        } else if (TextUtils.isEmpty(filePath)) {
            Trace.e("RtcEngineImpl", "start audio mixing error, file path is empty!");
        } else {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                if (!(volume < 0.0F)) {
                    clamped = volume;
                }

                this.mixingVolume = Math.round((!(clamped > 1.0F) ? clamped : 1.0F) * 10.0F) / 10.0F;
                Trace.i("RtcEngineImpl", "start audio mixing (file:" + file.getName() + ",loop:" + loop + ",replace:" + replace + ",cycle:" + cycle + ",volume:" + this.mixingVolume + ")");
                VoiceEngine voice = this.voiceEngine;
                float mixVolume = this.mixingVolume;
                int ret = -1;
                if (voice.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = voice.nativeEngine;
                    ret = nativeEngine.startAudioMixing(nativeEngine.nativeHandle, filePath, loop, replace, cycle, mixVolume);
                    if (ret == 0) {
                        // Uid 0, used for the local side elsewhere in this class, gets channel
                        // playout only when native mixing started, so the mix is heard locally.
                        voice.nativeEngine.startChannelPlayout(0L);
                    }
                }

                voice.nativeEngine.release();
                if (ret == 0) {
                    result = true;
                }
            } else {
                Trace.e("RtcEngineImpl", "start audio mixing error, file illegality!");
            }
        }

        return result;
    }

    /**
     * Mirrors startAudioMixing: stops the mix in native code and, on success, channel playout for
     * uid 0.
     */
    @Override
    public final synchronized boolean stopAudioMixing() {
        boolean result = false;
        if (this.isAudience()) {
            Trace.i("RtcEngineImpl", "audience unsupported stopAudioMixing");
        } else if (this.voiceEngine == null) {
            Trace.e("RtcEngineImpl", "stop audio mixing error, voe is null!");
        } else {
            Trace.i("RtcEngineImpl", "stop audio mixing");
            VoiceEngine voice = this.voiceEngine;
            int ret = -1;
            if (voice.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voice.nativeEngine;
                ret = nativeEngine.stopAudioMixing(nativeEngine.nativeHandle);
                if (ret == 0) {
                    voice.nativeEngine.stopChannelPlayout(0L);
                }
            }

            voice.nativeEngine.release();
            if (ret == 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns true whenever a voice engine exists, even if acquire fails; the native result is not
     * checked. pauseAudioMixing below behaves the same way.
     */
    @Override
    public final synchronized boolean resumeAudioMixing() {
        boolean result = false;
        if (this.voiceEngine == null) {
            Trace.e("RtcEngineImpl", "resume audio mixing error, voe is null!");
        } else {
            Trace.i("RtcEngineImpl", "resume audio mixing");
            VoiceEngine voice = this.voiceEngine;
            if (voice.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voice.nativeEngine;
                nativeEngine.resumeAudioMixing(nativeEngine.nativeHandle);
            }

            voice.nativeEngine.release();
            result = true;
        }

        return result;
    }

    @Override
    public final synchronized boolean pauseAudioMixing() {
        boolean result = false;
        if (this.voiceEngine == null) {
            Trace.e("RtcEngineImpl", "pause audio mixing error, voe is null!");
        } else {
            Trace.i("RtcEngineImpl", "pause audio mixing");
            VoiceEngine voice = this.voiceEngine;
            if (voice.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voice.nativeEngine;
                nativeEngine.pauseAudioMixing(nativeEngine.nativeHandle);
            }

            voice.nativeEngine.release();
            result = true;
        }

        return result;
    }

    /**
     * Playout is started or stopped only when it differs from the requested state, as read from
     * native code through remoteAudioStreamMuted.
     */
    @Override
    public final synchronized void muteRemoteAudioStream(long uid, boolean mute) {
        if (mute) {
            if (!this.remoteAudioStreamMuted(uid)) {
                this.stopVoicePlayout(uid);
            }
        } else if (this.remoteAudioStreamMuted(uid)) {
            this.startVoicePlayout(uid);
        }

    }

    /**
     * Audiences are refused. Mute is applied in native code at once, even before a join; the
     * stored flag is what startVoiceSend applies to the next sender.
     */
    @Override
    public final synchronized boolean muteLocalAudioStream(boolean mute) {
        if (this.isAudience()) {
            Trace.i("RtcEngineImpl", "audience unsupported muteLocalAudioStream");
            return false;
        } else {
            this.voiceEngine.setMute(mute);
            this.localAudioMuted = mute;
            if (this.callEstablished) {
                this.notifySyncUsers(StatusSyncManager.SyncType.SYNC_AUDIO_MUTE, -1L);
            }

            return true;
        }
    }

    /**
     * Read from native code rather than the stored flag; false when the native engine cannot be
     * acquired.
     */
    @Override
    public final synchronized boolean localAudioStreamMuted() {
        boolean mute = false;
        VoiceEngine voiceEngine = this.voiceEngine;
        if (voiceEngine.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
            mute = nativeEngine.isMute(nativeEngine.nativeHandle);
        }

        voiceEngine.nativeEngine.release();
        return mute;
    }

    /**
     * Reports muted when native code says the uid is not playing, and also when acquire fails.
     */
    @Override
    public final synchronized boolean remoteAudioStreamMuted(long uid) {
        boolean playing = false;
        VoiceEngine voiceEngine = this.voiceEngine;
        if (voiceEngine.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
            playing = nativeEngine.playing(nativeEngine.nativeHandle, uid);
        }

        voiceEngine.nativeEngine.release();
        return !playing;
    }

    /**
     * Device 0 is the speaker value; ThreadUtils.checkThread enforces its thread rule on callers
     * first.
     */
    @Override
    public final synchronized boolean isSpeakerOn() {
        RtcAudioDeviceManager audioDeviceManager = this.audioDeviceManager;
        ThreadUtils.checkThread();
        return audioDeviceManager.selectedDevice == 0;
    }

    @Override
    public final synchronized void setSpeakerOn(boolean on) {
        // true selects device 0 and false selects device 2, the same values isSpeakerOn and
        // onCallEstablished use.
        this.audioDeviceManager.selectDevice(on ? 0 : 2);
    }

    /**
     * Needs an established call, status 3 and a network engine. Content is sent as UTF-8 bytes;
     * when netEngine.state is not 1 it is dropped without a log line.
     */
    @Override
    public final void sendCommand(String content, long uid) {
        if (this.callEstablished && this.status.get() == 3 && this.netEngine != null) {
            if (this.netEngine.state.get() == 1) {
                byte[] bytes = content.getBytes(Charset.forName("UTF-8"));
                Netlib.sendNotify(bytes, bytes.length, uid);
            }

        } else {
            Trace.i("RtcEngineImpl", "can not send command");
        }
    }

    @Override
    public final void onMuteStatusChange(final long uid, final boolean mute) {
        Trace.i("RtcEngineImpl", "onMuteStatusChange->" + uid + "#" + mute);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onUserMuteAudio(uid, mute);
                }

            }
        });
    }

    /**
     * Reported to the app only in video mode, and the second argument is negated before it is
     * passed as the mute flag.
     */
    @Override
    public final void onCameraStatusChange(final long l, final boolean v) {
        Trace.i("RtcEngineImpl", "onCameraStatusChange->" + l + "#" + v);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null && config.rtcMode == 2) {
                    eventHandler.onUserMuteVideo(l, !v);
                }

            }
        });
    }

    /**
     * Mode 2 is reported as a switch to video; any other mode as a switch to audio.
     */
    @Override
    public final void onRtcModeChange(final long uid, final int rtcMode) {
        Trace.i("RtcEngineImpl", "onRtcModeChange->" + uid + "#" + rtcMode);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    if (rtcMode == 2) {
                        eventHandler.onUserSwitchToVideo(uid);
                    } else {
                        eventHandler.onUserSwitchToAudio(uid);
                    }
                }

            }
        });
    }

    @Override
    public final void onFirstVideoFrameAvailable(final long l) {
        Trace.i("RtcEngineImpl", "onFirstVideoFrameAvailable->" + l);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onFirstVideoFrameAvailable(l);
                }

            }
        });
    }

    /**
     * The engine code is translated by mapVideoDeviceEvent before posting; unmapped codes reach
     * the app as 0.
     */
    @Override
    public final void onVideoDeviceEvent(final long uid, final int code, final String message) {
        Trace.i("RtcEngineImpl", "onVideoDeviceEvent->" + uid + "#" + code + "#" + message);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onDeviceEvent(RtcEngineImpl.mapVideoDeviceEvent(code), message);
                }

            }
        });
    }

    /**
     * Skipped in multi mode. Requests are at least (1 + netQuality) seconds apart. Example:
     * netQuality 2 requires 3000 ms since the last request; an earlier call does nothing and does
     * not update the timestamp.
     */
    @Override
    public final void requestRemoteKeyFrame(long uid) {
        if (!this.multiMode && SystemClock.elapsedRealtime() - this.lastKeyFrameTime > (long) (1 + this.netQuality) * 1000L) {
            this.notifySyncUsers(StatusSyncManager.SyncType.REQ_VIDEO_KEY_FRAME, uid);
            Trace.i("RtcEngineImpl", "request remote key frame!");
            this.lastKeyFrameTime = SystemClock.elapsedRealtime();
        }

    }

    @Override
    public final void onVideoFpsReported(final long uid, final int fps) {
        // Frame rates reach the app only when key_video_fps_reported is enabled.
        if (this.fpsReported) {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (eventHandler != null) {
                        eventHandler.onVideoFpsReported(uid, fps);
                    }

                }
            });
        }

    }

    @Override
    public final void onFirstFrameRendered(final long uid) {
        Trace.i("RtcEngineImpl", "onFirstFrameRendered->" + uid);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onFirstVideoFrameRendered(uid);
                }

            }
        });
    }

    @Override
    public final void onFrameResolutionChanged(final long uid, final int width, final int height, final int rotate) {
        Trace.i("RtcEngineImpl", "onFrameResolutionChanged->" + uid + "#" + width + "x" + height + ":" + rotate);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onVideoFrameResolutionChanged(uid, width, height, rotate);
                }

            }
        });
    }

    @Override
    public final void onSnapshot(final long uid, final boolean success, final String filePath) {
        Trace.i("RtcEngineImpl", "onSnapshot->" + uid + "#" + success);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onTakeSnapshotResult(uid, success, filePath);
                }

            }
        });
    }

    @Override
    public final void onVideoCapturerStarted(final boolean main) {
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onVideoCapturerStarted(main);
                }

            }
        });
    }

    @Override
    public final void onVideoCapturerStopped() {
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onVideoCapturerStopped();
                }

            }
        });
    }

    /**
     * With no handler, frames pass through unchanged (true).
     */
    @Override
    public final boolean onVideoFrameFilter(VideoFrame videoFrame) {
        return this.eventHandler != null ? this.eventHandler.onVideoFrameFilter(videoFrame) : true;
    }

    /**
     * Only after call setup. The new QoS audio, RTT and video thresholds reach Netlib only when
     * netEngine.state is 4 or 1. videoQuality is overwritten with the controller's value, so
     * getParameterValue later reports the QoS choice.
     */
    @Override
    public final void onBitrateChanged(boolean all, boolean audio, boolean video) {
        if (this.callEstablished) {
            QosRange videoParams = QosController.getInstance().getVideoRange();
            QosRange audioParams = QosController.getInstance().getAudioRange();
            NetEngine net = this.netEngine;
            int audioMax = audioParams.max;
            int audioMin = audioParams.min;
            int rttMax = QosController.getInstance().getRttMaxThreshold();
            int rttMin = QosController.getInstance().getRttMinThreshold();
            int videoMax = videoParams.max;
            int videoMin = videoParams.min;
            int videoInitial = videoParams.initial;
            if (net.state.get() == 4 || net.state.get() == 1) {
                Netlib.setAudioRateAndRttThreshold(audioMax, audioMin, rttMax, rttMin);
                Netlib.setVideoRateThreshold(videoInitial, videoMax, videoMin);
            }

            this.videoQuality = QosController.getInstance().getVideoQuality();
            NetEngine qualityNet = this.netEngine;
            int quality = this.videoQuality;
            if (qualityNet.state.get() == 4 || qualityNet.state.get() == 1) {
                Netlib.setVideoQuality(quality);
            }

            // The flags only choose what is logged; every threshold above is pushed regardless.
            if (all || video) {
                Trace.i("RtcEngineImpl", "video bitrate -> " + videoParams.toString());
            }

            if (all || audio) {
                Trace.i("RtcEngineImpl", "audio bitrate -> " + audioParams.toString());
            }
        }

    }

    /**
     * Stores the quality used for key-frame throttling and calls the handler directly on the
     * calling thread, not through mainHandler.
     */
    @Override
    public final void onNetChange(long uid, int quality) {
        Trace.i("RtcEngineImpl", "onNetChange->" + quality);
        if (this.status.get() != 3) {
            Trace.i("RtcEngineImpl", "status not running");
        } else {
            this.netQuality = quality;
            if (this.eventHandler != null) {
                this.eventHandler.onNetworkQuality(uid, quality);
            }
        }

    }

    /**
     * Packets are dropped unless netEngine.state is 1; sendVideo below follows the same rule.
     */
    @Override
    public final void sendAudio(byte[] data, int offset, int length) {
        if (this.netEngine != null && this.netEngine.state.get() == 1) {
            Netlib.sendAudio(data, offset, length);
        }

    }

    @Override
    public final void sendVideo(byte[] data, int offset, int length) {
        if (this.netEngine != null && this.netEngine.state.get() == 1) {
            Netlib.sendVideo(data, offset, length);
        }

    }

    /**
     * Both flags are cleared without short-circuiting, and the result is handled only when one of
     * them was set, so a duplicate or late result is ignored. On a plain join every result is
     * reported; on a reconnect only a failure is. In multi mode a 200 result leads straight to
     * onCallEstablished with parameters built here.
     */
    @Override
    public final void onConnectedServer(auth_result result) {
        boolean joined = this.joining.compareAndSet(true, false);
        boolean reconnected = this.reconnecting.compareAndSet(true, false);
        if (joined || reconnected) {
            Trace.i("RtcEngineImpl", "onConnectedServer->" + result.toString());
            if (this.status.get() != 3) {
                Trace.i("RtcEngineImpl", "status not running");
            } else {
                // High-quality audio stays on only when both the local setting and the server's
                // result allow it.
                this.audioHighQuality = this.audioHighQuality && result.audioQualityLegal;

                if (this.eventHandler != null && (!reconnected || result.code != 200)) {
                    this.eventHandler.onJoinedChannel(result.code, result.videoFileName, result.audioFileName);
                }

                if (this.multiMode && result.code == 200) {
                    rtc_parameter param = new rtc_parameter();
                    param.audio_parameter = AudioParameters.codecFor(this.multiMode);
                    param.video_parameter = 5;
                    param.video_resolution = VideoSettings.maxResolution(this.multiMode);
                    // Both protocol versions are this side's own Netlib.version(), so the
                    // negotiated version equals it.
                    param.my_protocal_version = Netlib.version();
                    param.other_protocal_version = Netlib.version();
                    param.other_screen_resolution = 0;
                    // The other_net_type value has no effect here, because onCallEstablished skips
                    // the net type mapping in multi mode.
                    param.other_net_type = 2;
                    this.onCallEstablished(param);
                }
            }

        }
    }

    /**
     * Acts once per join: a second call while established only logs. Records the local user with
     * the lower protocol version, the negotiated codecs and the capped encode resolution, tells
     * the app, starts the audio device manager, maps the peer's net type for QoS, starts sending
     * unless audience, and replays queued users.
     */
    @Override
    public final synchronized void onCallEstablished(rtc_parameter par) {
        Trace.i("RtcEngineImpl", "onCallEstablished");
        Trace.i("RtcEngineImpl", par.toString());
        if (this.status.get() != 3) {
            Trace.i("RtcEngineImpl", "status not running");
        } else if (this.callEstablished) {
            Trace.i("RtcEngineImpl", "reConnecting");
        } else {
            this.callEstablished = true;
            // The lower of both versions governs the whole call. Example: 24 and 20 give 20, which
            // below also turns high-quality audio off.
            int version = Math.min(par.my_protocal_version, par.other_protocal_version);
            Trace.i("RtcEngineImpl", "my protocol version -> " + par.my_protocal_version);
            Trace.i("RtcEngineImpl", "remote protocol version -> " + par.other_protocal_version);
            ChannelUser info = new ChannelUser();
            info.uid = this.config.userId;
            info.netVersion = version;
            // The local entry must exist before startVoiceSend and startVideoSend, which read its
            // netVersion.
            this.users.put(Long.valueOf(this.config.userId), info);
            this.audioCodecIndex = par.audio_parameter;
            Trace.i("RtcEngineImpl", "audio codec index -> " + this.audioCodecIndex);
            this.videoCodecIndex = par.video_parameter;
            Trace.i("RtcEngineImpl", "video codec index -> " + this.videoCodecIndex);
            Trace.i("RtcEngineImpl", "video other decode resolution index -> " + par.video_resolution);
            this.remoteResolution = par.video_resolution;
            // The encode resolution index never exceeds what the peer decodes. Example: encode 12
            // and remote 11 give 11.
            this.encodeResolution = Math.min(this.encodeResolution, this.remoteResolution);
            Trace.i("RtcEngineImpl", "video encode resolution index -> " + this.encodeResolution);
            if (version < 24) {
                Trace.i("RtcEngineImpl", "disable audio high quality");
                this.audioHighQuality = false;
            }

            // Called directly on the calling thread, not through mainHandler.
            if (this.eventHandler != null) {
                this.eventHandler.onCallEstablished();
            }

            // start routing audio: earpiece for audio calls, speaker for video calls
            final RtcAudioDeviceManager deviceManager = this.audioDeviceManager;
            int defaultDevice;
            if (this.config.rtcMode != 2) {
                defaultDevice = 2;
            } else {
                defaultDevice = 0;
            }

            Checks.checkNotNull(Integer.valueOf(defaultDevice), "RtcAudioDeviceManager start error, default audio device is null");
            Checks.checkNotNull(this, "RtcAudioDeviceManager start error, event callback is null");
            Trace.i("RtcAudioDeviceManager", "start");
            ThreadUtils.checkThread();
            // A manager that is already running keeps its current state; the rest of call setup
            // continues either way.
            if (deviceManager.state == RtcAudioDeviceManager.State.RUNNING) {
                Trace.e("RtcAudioDeviceManager", "AudioManager is already active");
            } else {
                Trace.d("RtcAudioDeviceManager", "AudioManager starts...");
                deviceManager.callback = this;
                deviceManager.state = RtcAudioDeviceManager.State.RUNNING;
                // The system audio mode, speakerphone and microphone mute are saved before being
                // changed below.
                deviceManager.savedAudioMode = deviceManager.audioManager.getMode();
                deviceManager.savedSpeakerphoneOn = deviceManager.audioManager.isSpeakerphoneOn();
                deviceManager.savedMicrophoneMute = deviceManager.audioManager.isMicrophoneMute();
                Trace.i("RtcAudioDeviceManager", "save system audio state[audio mode:" + RtcAudioDeviceManager.audioModeToString(deviceManager.savedAudioMode) + ", microphone mute:" + deviceManager.savedMicrophoneMute + ", speakerphone on:" + deviceManager.savedSpeakerphoneOn + "]");
                deviceManager.hasWiredHeadset = deviceManager.audioManager.isWiredHeadsetOn();
                deviceManager.audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        Trace.i("RtcAudioDeviceManager", "onAudioFocusChange: " + focusChange);
                    }
                };
                // Stream 0 and duration hint 2 are AudioManager.STREAM_VOICE_CALL and
                // AUDIOFOCUS_GAIN_TRANSIENT, and 1 is AUDIOFOCUS_REQUEST_GRANTED. A refused
                // request is only logged.
                if (deviceManager.audioManager.requestAudioFocus(deviceManager.audioFocusListener, 0, 2) == 1) {
                    Trace.i("RtcAudioDeviceManager", "Audio focus request granted for VOICE_CALL streams");
                } else {
                    Trace.e("RtcAudioDeviceManager", "Audio focus request failed");
                }

                Trace.i("RtcAudioDeviceManager", "set audio mode: " + RtcAudioDeviceManager.audioModeToString(deviceManager.deviceConfig.audioMode));
                deviceManager.audioManager.setMode(deviceManager.deviceConfig.audioMode);
                deviceManager.setMicrophoneMute(false);
                // Both selections reset to -1 so updateAudioDeviceState chooses afresh.
                // defaultDevice is written only while unset (-1), so the first call's value stays
                // for later calls.
                deviceManager.userSelectedDevice = -1;
                deviceManager.selectedDevice = -1;
                if (deviceManager.defaultDevice == -1) {
                    deviceManager.defaultDevice = defaultDevice;
                }

                deviceManager.availableDevices.clear();
                RtcBluetoothManager bluetoothManager = deviceManager.bluetoothManager;
                ThreadUtils.checkThread();
                Trace.d("BluetoothManager", "start");
                // Bluetooth setup needs the permission, SCO available off call and the
                // UNINITIALIZED state; failing any of these only logs, and wired and built-in
                // routing still start.
                if (!PermissionChecker.hasBluetoothPermission(bluetoothManager.context)) {
                    Trace.e("BluetoothManager", "Missing permission android.permission.BLUETOOTH");
                } else if (!bluetoothManager.audioManager.isBluetoothScoAvailableOffCall()) {
                    Trace.e("BluetoothManager", "Bluetooth is not available off call");
                } else if (bluetoothManager.state != RtcBluetoothManager.State.UNINITIALIZED) {
                    Trace.e("BluetoothManager", "Invalid BT state");
                } else {
                    bluetoothManager.bluetoothHeadset = null;
                    bluetoothManager.bluetoothDevice = null;
                    bluetoothManager.scoConnectionAttempts = 0;
                    bluetoothManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothManager.bluetoothAdapter == null) {
                        Trace.e("BluetoothManager", "Bluetooth is not supported  on this hardware platform");
                    } else {
                        RtcBluetoothManager.logBluetoothAdapterInfo(bluetoothManager.bluetoothAdapter);
                        // Profile 1 is BluetoothProfile.HEADSET. Receivers for headset connection,
                        // audio and SCO state are registered only after the proxy request
                        // succeeds.
                        if (!bluetoothManager.bluetoothAdapter.getProfileProxy(bluetoothManager.context, bluetoothManager.serviceListener, 1)) {
                            Trace.e("BluetoothManager", "BluetoothAdapter.getProfileProxy(HEADSET) failed");
                        } else {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                            filter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
                            filter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
                            BroadcastHelper.registerReceiver(bluetoothManager.context, bluetoothManager.bluetoothReceiver, filter);
                            Trace.d("BluetoothManager", "HEADSET profile state: " + RtcBluetoothManager.stateToString(bluetoothManager.bluetoothAdapter.getProfileConnectionState(1)));
                            Trace.d("BluetoothManager", "Bluetooth proxy for headset profile has started");
                            bluetoothManager.state = RtcBluetoothManager.State.HEADSET_UNAVAILABLE;
                            Trace.d("BluetoothManager", "start done: BT state=" + bluetoothManager.state);
                        }
                    }
                }

                // Runs after the Bluetooth and wired headset state is known, so the first route
                // choice sees both.
                deviceManager.updateAudioDeviceState();
                BroadcastHelper.registerReceiver(deviceManager.context, deviceManager.wiredHeadsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
                CallProximityManager proximityManager = deviceManager.proximityManager;
                Trace.i("CallProximityManager", "start tracking");
                // Delay 3 is SensorManager.SENSOR_DELAY_NORMAL. The sensorRegistered flag keeps
                // the listener registered at most once, and waitingFirstEvent marks that no
                // reading has arrived yet.
                if (proximityManager.proximitySensor != null && !proximityManager.sensorRegistered) {
                    proximityManager.waitingFirstEvent = true;
                    Log.d("CallProximityManager", "Register sensor");
                    proximityManager.sensorManager.registerListener(proximityManager, proximityManager.proximitySensor, 3);
                    proximityManager.sensorRegistered = true;
                }

                if (!proximityManager.screenMonitorEnabled) {
                    proximityManager.screenMonitor.setEnabled(true);
                    proximityManager.screenMonitorEnabled = true;
                }

                if (proximityManager.displayListener != null) {
                    CallProximityManager.DisplayStateListener displayListener = proximityManager.displayListener;
                    displayListener.displayManager.registerDisplayListener(displayListener, null);
                }

                Trace.d("RtcAudioDeviceManager", "AudioManager started");
            }

            // Proximity control applies only in audio mode and only when callProximity is set.
            this.audioDeviceManager.setProximityEnabled(this.config.rtcMode != 2 && this.callProximity);
            int netType = 0;
            QosController qos = QosController.getInstance();
            // Peer net type mapping for one-to-one calls: 1 gives 40, 2 gives 20, 11 gives 50, 12
            // gives 30; other values and multi mode give 0. startVoiceSend chooses codec frame
            // sizes from these values.
            if (!this.multiMode) {
                switch (par.other_net_type) {
                    case 1:
                        netType = 40;
                        break;
                    case 2:
                        netType = 20;
                        break;
                    case 11:
                        netType = 50;
                        break;
                    case 12:
                        netType = 30;
                }
            }

            qos.setPeerNetType(netType);
            // Audiences send neither audio nor video; setRole starts both later if the role
            // changes.
            if (this.isAudience()) {
                Trace.i("RtcEngineImpl", "role is audience");
            } else {
                if (!this.startVoiceSend()) {
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (eventHandler != null) {
                                eventHandler.onDeviceEvent(3002, "start voice send error");
                            }

                        }
                    });
                }

                this.startVideoSend();
            }

            // onUserJoin is synchronized on this same object, so these reentrant calls run now.
            // With callEstablished already true they add users instead of queueing, so
            // pendingUsers is not changed while it is iterated.
            Iterator pendingIterator = this.pendingUsers.keySet().iterator();

            while (pendingIterator.hasNext()) {
                Long pendingUid = (Long) pendingIterator.next();
                this.onUserJoin(pendingUid.longValue(), (user_info) this.pendingUsers.get(pendingUid));
            }

            this.pendingUsers.clear();
        }
    }

    @Override
    public final void onP2PState(int state) {
        Trace.i("RtcEngineImpl", "onP2PState->" + state);
    }

    /**
     * Before call setup the user is only queued; onCallEstablished replays it. A known uid has its
     * voice, video and sync state torn down and rebuilt but keeps its original ChannelUser entry.
     * Then voice playout and video receive start, the live frame rate is adjusted, the app is told
     * directly, and the full local status is synced to that user.
     */
    @Override
    public final synchronized void onUserJoin(long uid, user_info si) {
        Trace.i("RtcEngineImpl", "onUserJoin->" + uid + ", " + si.toString());
        if (!this.callEstablished) {
            this.pendingUsers.put(uid, si);
            Trace.i("RtcEngineImpl", "pending user");
        } else if (this.status.get() != 3) {
            Trace.i("RtcEngineImpl", "status not running");
        } else {
            // The existing entry's netVersion and joinType are not updated from si.
            if (this.users.containsKey(uid)) {
                this.videoEngine.stopRender(uid);
                this.videoEngine.stopReceive(uid);
                this.videoEngine.deleteChannel(uid);
                this.voiceEngine.stopPlayout(uid);
                this.voiceEngine.stopReceive(uid);
                this.voiceEngine.deleteChannel(uid);
                if (this.syncManager != null) {
                    this.syncManager.removeUser(uid);
                }
            } else {
                ChannelUser info = new ChannelUser();
                info.uid = uid;
                info.netVersion = si.net_version;
                info.joinType = si.join_type;
                this.users.put(uid, info);
            }

            this.startVoicePlayout(uid);
            this.startVideoReceive(uid);
            // A second entry in users drops the live send rate to 15 fps or less.
            this.adjustLiveFrameRate();
            if (this.eventHandler != null) {
                this.eventHandler.onUserJoined(uid);
            }

            this.notifySyncUsers(StatusSyncManager.SyncType.SYNC_ALL_STATUS, uid);
        }
    }

    /**
     * Voice teardown runs before video, and the entry is removed from users only after every
     * per-user stop, so the stop calls can still look it up.
     */
    @Override
    public final synchronized void onUserLeave(long uid, int reason) {
        Trace.i("RtcEngineImpl", "onUserLeave->" + uid + " #" + reason);
        if (this.status.get() != 3) {
            Trace.i("RtcEngineImpl", "status not running");
        } else {
            this.stopVoicePlayout(uid);
            this.stopVoiceReceiving(uid);
            this.deleteVoiceChannel(uid);
            this.stopVideoRendering(uid);
            this.stopVideoReceive(uid);
            this.deleteVideoChannel(uid);
            this.users.remove(Long.valueOf(uid));
            this.syncManager.removeUser(uid);
            // Once the last remote user leaves, the live frame rate returns to the configured
            // value.
            this.adjustLiveFrameRate();
            Trace.i("RtcEngineImpl", "user remained->" + this.users.size());
            if (this.eventHandler != null) {
                this.eventHandler.onUserLeave(uid, reason);
            }
        }

    }

    /**
     * Frames are routed by ts, which is looked up as the receiver key; unknown keys and frames
     * before call setup are dropped. The read lock keeps dispose from clearing receivers
     * mid-frame.
     */
    @Override
    public final void onReceiveVideo(byte[] data, long ts, int framerate, int codecId) {
        if (this.callEstablished) {
            ReceiverManager um = this.videoEngine.receivers;

            try {
                um.lock.readLock().lock();
                ReceiverBase re = (ReceiverBase) um.receivers.get(ts);
                if (re != null) {
                    re.inputFrame(framerate, data, codecId);
                }
            } finally {
                um.lock.readLock().unlock();
            }

        }
    }

    /**
     * Dropped before call setup; framerate is widened to long for the native call.
     */
    @Override
    public final void onReceiveAudio(byte[] data, long ts, int framerate, int codecId) {
        if (this.callEstablished) {
            VoiceEngine voice = this.voiceEngine;
            long framerateValue = framerate;
            if (voice.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voice.nativeEngine;
                nativeEngine.receivePacket(nativeEngine.nativeHandle, ts, data, 0, codecId, framerateValue);
            }

            voice.nativeEngine.release();
        }

    }

    @Override
    public final void onDisconnectServer() {
        Trace.i("RtcEngineImpl", "onDisconnectServer");
        if (this.status.get() != 3) {
            Trace.i("RtcEngineImpl", "status not running");
        } else if (this.eventHandler != null) {
            this.eventHandler.onDisconnectServer();
        }
    }

    /**
     * Forwarded without a status check, so it reaches the app in any state while a handler is set.
     */
    @Override
    public final void onSelfLeave() {
        Trace.i("RtcEngineImpl", "onSelfLeave");
        if (this.eventHandler != null) {
            this.eventHandler.onLeaveChannel();
        }

    }

    @Override
    public final void onPeerDisconnected() {
        Trace.i("RtcEngineImpl", "onPeerDisconnected");
    }

    /**
     * The status mismatch is only logged; the new rate still goes to native code when a voice
     * engine exists. Always returns 0.
     */
    @Override
    public final int onVoiceBitrateChange(int value) {
        Trace.i("RtcEngineImpl", "Voice bitrate->" + value);
        if (this.status.get() != 3) {
            Trace.i("RtcEngineImpl", "status not running");
        }

        if (this.voiceEngine != null) {
            VoiceEngine voiceEngine = this.voiceEngine;
            long rate = value;
            if (voiceEngine.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                nativeEngine.setSendCodecRate(nativeEngine.nativeHandle, rate);
            }

            voiceEngine.nativeEngine.release();
        }

        return 0;
    }

    /**
     * The value goes to QoS as it arrives, without the mapping onCallEstablished applies to
     * other_net_type.
     */
    @Override
    public final void onPeerNetTypeChange(int netType) {
        Trace.i("RtcEngineImpl", "onPeerNetTypeChange->" + netType);
        if (this.status.get() != 3) {
            Trace.i("RtcEngineImpl", "status not running");
        } else {
            QosController.getInstance().setPeerNetType(netType);
        }
    }

    @Override
    public final void onProtocolIncompatible(int errorCode) {
        Trace.i("RtcEngineImpl", "onProtocolIncompatible->" + errorCode);
        if (this.status.get() != 3) {
            Trace.i("RtcEngineImpl", "status not running");
        } else {
            if (this.eventHandler != null) {
                this.eventHandler.onProtocolIncompatible(errorCode);
            }

        }
    }

    /**
     * Returns -1 outside a call, in live mode or in multi mode. A negative argument requests a
     * smaller packet and anything else a larger one; native code's result is returned.
     */
    @Override
    public final int onVoicePacketSizeChange(int rtt) {
        Trace.i("RtcEngineImpl", "voice packet size->" + rtt);
        if (this.status.get() != 3) {
            Trace.i("RtcEngineImpl", "status not running");
            return -1;
        } else if (!this.isLiveMode() && !this.multiMode) {
            VoiceEngine voiceEngine = this.voiceEngine;
            boolean decrease = rtt < 0;
            int result = 0;
            if (voiceEngine.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                result = nativeEngine.adjustPacketSize(nativeEngine.nativeHandle, decrease);
            }

            voiceEngine.nativeEngine.release();
            return result;
        } else {
            Trace.i("RtcEngineImpl", "adjest packet size unsupported in live mode");
            return -1;
        }
    }

    /**
     * The bitrate is applied only while local video is sending; -1 outside a call, otherwise 0.
     */
    @Override
    public final int onVideoBitrateChange(int value) {
        Trace.i("RtcEngineImpl", "Video bitrate->" + value);
        if (this.status.get() != 3) {
            Trace.i("RtcEngineImpl", "status not running");
            return -1;
        } else {
            if (this.videoEngine.localVideo.isSending()) {
                this.videoEngine.localVideo.setBitrate(value);
            }

            return 0;
        }
    }

    /**
     * Commands are passed to the sync manager only from uids in users, with the bytes decoded
     * using the platform default charset.
     */
    @Override
    public final void onReceiveCommand(byte[] data, long from) {
        if (data != null && this.syncManager != null && this.users.containsKey(from)) {
            String text = new String(data);
            this.syncManager.handleCommand(text, from);
        }

    }

    /**
     * Codes 200 and 201 both count as success: liveMode becomes true and the app sees 200. Any
     * other code reaches the app as it is, and liveMode is left unchanged.
     */
    @Override
    public final void onStartLiveResult(int code) {
        synchronized (this.liveLock) {
            this.liveStarting = false;
            if (code == 200 || code == 201) {
                this.liveMode = true;
                code = 200;
            }
        }

        if (this.eventHandler != null) {
            this.eventHandler.onStartLiveResult(code);
        }

    }

    /**
     * Codes 200 and 250 both count as success: liveMode becomes false and the app sees 200. Any
     * other code leaves liveMode unchanged.
     */
    @Override
    public final void onStopLiveResult(int code) {
        synchronized (this.liveLock) {
            this.liveStarting = false;
            if (code == 200 || code == 250) {
                this.liveMode = false;
                code = 200;
            }
        }

        if (this.eventHandler != null) {
            this.eventHandler.onStopLiveResult(code);
        }

    }

    @Override
    public final void onRequestKeyFrame(long uid) {
        Trace.i("RtcEngineImpl", "onRequestKeyFrame->" + uid);
        this.videoEngine.localVideo.requestKeyFrame();
    }

    /**
     * Each type is reported to the app. Every type except 70 also triggers a reconnect attempt,
     * delayed by 1000 ms when config.userType is 2.
     */
    @Override
    public final void onConnectionTypeChanged(final int connectionType) {
        Trace.i("RtcEngineImpl", "onConnectionTypeChanged (" + connectionType + ")");
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onConnectionTypeChanged(connectionType);
                }

            }
        });
        if (connectionType != 70) {
            if (this.config.userType == 2) {
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        RtcEngineImpl.this.updateReconnecting();
                    }
                }, 1000L);
            } else {
                this.updateReconnecting();
            }
        }

    }

    /**
     * The engine code is translated by mapAudioDeviceEvent; unmapped codes reach the app as 0.
     */
    @Override
    public final void onAudioDeviceEvent(final int type, final String content) {
        Trace.i("RtcEngineImpl", "onAudioDeviceEvent->" + type + "#" + content);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onDeviceEvent(mapAudioDeviceEvent(type), content);
                }

            }
        });
    }

    @Override
    public final boolean onAudioFrameFilter(AudioFrame audioFrame) {
        return this.eventHandler != null ? this.eventHandler.onAudioFrameFilter(audioFrame) : true;
    }

    @Override
    public final void onReportSpeaker(final int count, long[] uids, int[] volumes, final int totalVolume) {
        // The buffers grow only when needed. The posted runnable gets its own copies, so a later
        // report cannot overwrite values before the app reads them.
        if (this.speakerUids == null || this.speakerVolumes == null || this.speakerUids.length < count) {
            // Both arrays are reallocated together, sized to exactly count, when the uid array is
            // too short.
            this.speakerUids = new long[count];
            this.speakerVolumes = new int[count];
        }

        for (int i = 0; i < count; ++i) {
            long uId = uids[i];
            int volume = volumes[i];
            // Native code reports the local speaker as uid 0, which is replaced by config.userId.
            long realUid = uId == 0L ? this.config.userId : uId;
            this.speakerUids[i] = realUid;
            this.speakerVolumes[i] = volume;
        }

        // The whole buffers are cloned, so they can be longer than count and hold entries from
        // earlier larger reports past that index. Example: a report of 3 after one of 5 sends
        // arrays of length 5 with count 3.
        final long[] reportUids = this.speakerUids.clone();
        final int[] reportVolumes = this.speakerVolumes.clone();
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onReportSpeaker(count, reportUids, reportVolumes, totalVolume);
                }

            }
        });
    }

    /**
     * The event is translated by mapAudioMixingEvent before posting.
     */
    @Override
    public final void onAudioMixingEvent(final int event) {
        Trace.i("RtcEngineImpl", "onAudioMixingEvent->" + event);
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (eventHandler != null) {
                    eventHandler.onAudioMixingEvent(mapAudioMixingEvent(event));
                }

            }
        });
    }

    /**
     * Example: 12 gives 1, 13 and 24 give 2, and 11 gives 0.
     */
    private static int mapProtocolVersion(int version) {
        return version == 12 ? 1 : (version >= 13 ? 2 : 0);
    }

    /**
     * Engine codes 1 to 5 map to 1001 to 1005, 10 to 1110 and 11 to 1111; any other code gives 0.
     */
    private static int mapVideoDeviceEvent(int event) {
        int ret = 0;
        switch (event) {
            case 1:
                ret = 1001;
                break;
            case 2:
                ret = 1002;
                break;
            case 3:
                ret = 1003;
                break;
            case 4:
                ret = 1004;
                break;
            case 5:
                ret = 1005;
                break;
            case 10:
                ret = 1110;
                break;
            case 11:
                ret = 1111;
        }

        return ret;
    }

    /**
     * Engine codes 1 to 5 map to 3001 to 3005; any other code gives 0.
     */
    private static int mapAudioDeviceEvent(int event) {
        int ret = 0;
        switch (event) {
            case 1:
                ret = 3001;
                break;
            case 2:
                ret = 3002;
                break;
            case 3:
                ret = 3003;
                break;
            case 4:
                ret = 3004;
                break;
            case 5:
                ret = 3005;
        }

        return ret;
    }

    /**
     * Only 1, 2 and 4 are mapped, to 3101, 3102 and 3104; 3 and any other code give 0.
     */
    private static int mapAudioMixingEvent(int event) {
        int ret = 0;
        switch (event) {
            case 1:
                ret = 3101;
                break;
            case 2:
                ret = 3102;
                break;
            case 4:
                ret = 3104;
        }

        return ret;
    }

    /**
     * Native code learns the new route first, then the app is called directly on the calling
     * thread with the current device and the available set.
     */
    @Override
    public final void onAudioDeviceChanged(int currentDevice, Set devices) {
        if (this.voiceEngine != null) {
            VoiceEngine voiceEngine = this.voiceEngine;
            if (voiceEngine.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                nativeEngine.notifyAudioRouter(nativeEngine.nativeHandle, currentDevice);
            }

            voiceEngine.nativeEngine.release();
        }

        if (this.eventHandler != null) {
            this.eventHandler.onAudioDeviceChanged(currentDevice, devices);
        }

    }

}
