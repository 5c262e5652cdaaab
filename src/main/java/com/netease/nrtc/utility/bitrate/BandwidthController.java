/*
 * Keeps one process-wide bitrate policy: RTT and loss thresholds, audio bitrate limits and video
 * codec bitrates, all chosen by network level. configure fills the three helper objects from
 * optional config and the current network, then registers with NetworkMonitor, so
 * NetworkMonitor.instance must be assigned before it runs. Level changes, a forced level, bitrate
 * mode, codec level, video max and resolution changes update the helpers. They then post one
 * notification to a snapshot of listeners on the main thread, flagged net, audio or video. Setters
 * and getters serialize on the object monitor, while the listener set has its own lock.
 */
package com.netease.nrtc.utility.bitrate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nrtc.base.Checks;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.utility.network.NetworkListener;
import com.netease.nrtc.utility.network.NetworkMonitor;
import com.netease.nrtc.utility.network.NetworkTypes;
import com.netease.nrtc.video.resolution.ResolutionLevels;

import java.util.HashSet;
import java.util.Set;

public class BandwidthController implements NetworkListener {
    /**
     * Double-checked locking over the volatile field; after release() clears it, the next call
     * builds a fresh controller with default helper state.
     */
    public static BandwidthController getInstance() {
        if (BandwidthController.instance == null) {
            synchronized (BandwidthController.class) {
                if (BandwidthController.instance == null) {
                    BandwidthController.instance = new BandwidthController();
                }
            }
        }
        return BandwidthController.instance;
    }

    private BandwidthController() {
        // Zero means no forced level; refresh only applies non-zero values.
        this.forcedLevel = 0;
        this.listeners = new HashSet();
        this.lock = new Object();
        // Bound to the main looper so listener callbacks run on the main thread whichever thread
        // changed the policy.
        this.handler = new Handler(Looper.getMainLooper());
        this.rttThresholds = new RttThresholds();
        this.bitrateLimits = new BitrateLimits();
        this.codecBitrates = new CodecBitrates();
    }

    /**
     * Any of the three params may be null, which leaves that helper's earlier values; the network
     * level is always re-read from the context and pushed to all helpers, without the forced level
     * and without notifying listeners.
     */
    public final synchronized void configure(final Context context, final RtcConfig.NetOptionalParam netParam, final RtcConfig.AudioOptionalParam audioParam, final RtcConfig.VideoOptionalParam videoParam) {
        if (netParam != null) {
            // setThresholds takes bandwidth, packet loss, then RTT maxima for 2G, 3G, 4G and
            // Wi-Fi, then minima in the same order; a null range takes both of its defaults.
            final RtcConfig.NetOptionalParam.OtherThreshold threshold = netParam.threshold;
            final RtcConfig.NetOptionalParam.RttRange rtt2G = netParam.rtt2G;
            final RtcConfig.NetOptionalParam.RttRange rtt3G = netParam.rtt3G;
            final RtcConfig.NetOptionalParam.RttRange rtt4G = netParam.rtt4G;
            final RtcConfig.NetOptionalParam.RttRange rttWifi = netParam.rttWifi;
            // Missing parts fall back to the default thresholds
            this.rttThresholds.setThresholds(threshold == null ? 27000 : threshold.bandwidthThreshold,
                    threshold == null ? 6 : threshold.packetLossThreshold, rtt2G == null ? 900 : rtt2G.max,
                    rtt3G == null ? 800 : rtt3G.max, rtt4G == null ? 800 : rtt4G.max,
                    rttWifi == null ? 700 : rttWifi.max, rtt2G == null ? 400 : rtt2G.min,
                    rtt3G == null ? 300 : rtt3G.min, rtt4G == null ? 300 : rtt4G.min,
                    rttWifi == null ? 300 : rttWifi.min);
        }
        if (audioParam != null) {
            final RtcConfig.AudioOptionalParam.BitrateWeight weight = audioParam.weight;
            // A null weight gives 10 for both; each class maximum is its default passed through
            // applyBitrateOverride, e.g. bitrate3G with operation 1 and value 16000 gives
            // min(20000, 16000) = 16000. The selected min and max are only refreshed by
            // setNetworkType below.
            this.bitrateLimits.setBitrateLimits(weight == null ? 10 : weight.down, weight == null ? 10 : weight.up,
                    BitrateLimits.applyBitrateOverride(14000, audioParam.bitrate2G),
                    BitrateLimits.applyBitrateOverride(20000, audioParam.bitrate3G),
                    BitrateLimits.applyBitrateOverride(20000, audioParam.bitrate4G),
                    BitrateLimits.applyBitrateOverride(26000, audioParam.bitrateWifi));
        }
        if (videoParam != null) {
            // The overrides are only stored here; getBitrateRange applies the one matching the
            // current network class, and a null field means no override.
            this.codecBitrates.bitrateCellular = videoParam.bitrateCellular;
            this.codecBitrates.bitrateEthernet = videoParam.bitrateEthernet;
            this.codecBitrates.bitrateWifi = videoParam.bitrateWifi;
        }
        this.networkLevel = NetworkTypes.getNetworkType(context);
        this.rttThresholds.setNetworkType(this.networkLevel);
        this.bitrateLimits.setNetworkType(this.networkLevel);
        this.codecBitrates.setNetworkType(this.networkLevel);
        // Dereferences NetworkMonitor.instance, so the monitor must exist; later level changes
        // reach onLevelChanged.
        NetworkMonitor.addListener(this);
    }

    @Override
    public final synchronized void onLevelChanged(final int networkLevel) {
        // Called from NetworkMonitor's observer callback, on whatever thread delivers the change;
        // the raw level is kept so a forced level can later be cleared.
        this.networkLevel = networkLevel;
        this.refresh();
    }

    /**
     * A non-zero mode makes refresh use the larger code, and larger codes are slower links:
     * forcing 50 on Wi-Fi (20) gives 2G limits, while forcing 30 on 2G (50) stays at 50. Passing 0
     * returns to the real level.
     */
    public final synchronized void setForcedLevel(final int nrtcNetworkMode) {
        this.forcedLevel = nrtcNetworkMode;
        this.refresh();
    }

    /**
     * Runs inside a synchronized caller; all three helpers get the same effective level.
     */
    private void refresh() {
        int level = this.networkLevel;
        if (this.forcedLevel != 0) {
            level = Math.max(this.forcedLevel, level);
        }
        this.rttThresholds.setNetworkType(level);
        this.bitrateLimits.setNetworkType(level);
        this.codecBitrates.setNetworkType(level);
        // Only the net flag is set, even though the audio limits were reselected too.
        this.notifyChange(true, false, false);
    }

    /**
     * Reselects the audio pair for the current level with the same mapping as
     * BitrateLimits.setNetworkType, so a previous policy-4 reduction is not applied twice.
     */
    public final synchronized void setBitrateMode(final int codecBitratePolicy, final boolean lowBitrateFlag) {
        final BitrateLimits limits = this.bitrateLimits;
        switch (limits.networkType) {
            case 10:
            case 20: {
                limits.maxBitrate = limits.maxBitrateWifi;
                limits.minBitrate = limits.minBitrateWifi;
                break;
            }
            case 30: {
                limits.maxBitrate = limits.maxBitrate4G;
                limits.minBitrate = limits.minBitrate4G;
                break;
            }
            case 40:
            case 60: {
                limits.maxBitrate = limits.maxBitrate3G;
                limits.minBitrate = limits.minBitrate3G;
                break;
            }
            case 50: {
                limits.maxBitrate = limits.maxBitrate2G;
                limits.minBitrate = limits.minBitrate2G;
                break;
            }
            default: {
                limits.maxBitrate = limits.maxBitrate2G;
                limits.minBitrate = limits.minBitrate2G;
                break;
            }
        }
        limits.lowBitrateFlag = lowBitrateFlag;
        // Example with Wi-Fi defaults: policy 4 gives min 10000 - 2000 = 8000, and with
        // lowBitrateFlag max becomes 32000; on 2G max stays 14000. The stored weightMode makes
        // later level changes repeat the 2000 reduction, but not the 32000 ceiling.
        if (codecBitratePolicy == 4) {
            limits.minBitrate -= 2000;
            // Outside 2G the low bitrate flag raises the audio ceiling
            if (limits.networkType != 50 && limits.lowBitrateFlag) {
                limits.maxBitrate = 32000;
            }
        }
        limits.weightMode = codecBitratePolicy;
        this.notifyChange(false, true, false);
    }

    /**
     * Modes 1 to 3 give 40% minimum and 80% initial, mode 4 gives 60% and 90%, other values keep
     * the current percents but still notify video listeners.
     */
    public final synchronized void setCodecLevel(final int videoBitrateMode) {
        switch (videoBitrateMode) {
            case 1:
            case 2:
            case 3: {
                this.codecBitrates.minPercent = 40;
                this.codecBitrates.initPercent = 80;
                break;
            }
            case 4: {
                this.codecBitrates.minPercent = 60;
                this.codecBitrates.initPercent = 90;
                break;
            }
        }
        this.notifyChange(false, false, true);
    }

    /**
     * Clamps into 102400..5242880; since the result is positive, getBitrateRange uses it in place
     * of the resolution-based value from then on.
     */
    public final synchronized void setVideoMaxBitrate(int maxBitrate) {
        Trace.info("Controller_J", "update video max bitrate : " + maxBitrate);
        if (maxBitrate > 5242880) {
            maxBitrate = 5242880;
            Trace.info("Controller_J", "Too large, limit video max bitrate to default");
        }
        if (maxBitrate < 102400) {
            maxBitrate = 102400;
            Trace.info("Controller_J", "Too small, limit video max bitrate to default");
        }
        this.codecBitrates.maxBitrate = maxBitrate;
        this.notifyChange(false, false, true);
    }

    /**
     * The codec level is read before the resize so listeners are told only when it changes; the
     * area must be positive for Checks.check to pass.
     */
    public final synchronized void setVideoResolution(final int width, final int height) {
        final int codecLevel = this.codecBitrates.getCodecLevel();
        Checks.check(width * height > 0);
        this.codecBitrates.width = width;
        this.codecBitrates.height = height;
        if (codecLevel != this.codecBitrates.getCodecLevel()) {
            this.notifyChange(false, false, true);
        }
    }

    /**
     * Uses the separate lock rather than the monitor; adding a listener already present or
     * removing an absent one changes nothing.
     */
    public final void registerListener(final BandwidthListener listener, final boolean register) {
        synchronized (this.lock) {
            if (register) {
                this.listeners.add(listener);
            } else {
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * The set is copied under the lock and the copy is iterated on the main thread, so a listener
     * removed after the post still gets this call and one added later does not. Nothing is posted
     * when there are no listeners, but the Trace line is still written.
     */
    private void notifyChange(final boolean bitrateNet, final boolean bitrateAudio, final boolean bitrateVideo) {
        Trace.info("Controller_J", "notifyChange [net:" + bitrateNet + ", audio:" + bitrateAudio + ", video:" + bitrateVideo + "]");
        synchronized (this.lock) {
            final Set<BandwidthListener> mSet = new HashSet<>(this.listeners);
            if (!mSet.isEmpty()) {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        for (final BandwidthListener bandwidthListener : mSet) {
                            bandwidthListener.onBitrateChanged(bitrateNet, bitrateAudio, bitrateVideo);
                        }
                    }
                });
            }
        }
    }

    /**
     * Video range: a base value from the resolution level is scaled by network class (1 to 80%, 2
     * to 90%, others 100%), replaced by a positive explicit max, then adjusted by the class
     * override. Example: level 3 on class 1 gives 550000 * 80 / 100 = 440000, and with 40%/80% the
     * range is min 176000, init 352000, max 440000.
     */
    public final synchronized BitrateRange getBitrateRange() {
        final CodecBitrates codecBitrates = this.codecBitrates;
        // Base bitrate by resolution level
        int levelBitrate;
        switch (ResolutionLevels.fromSize(codecBitrates.width, codecBitrates.height)) {
            case 1: {
                levelBitrate = 200000;
                break;
            }
            case 2: {
                levelBitrate = 350000;
                break;
            }
            case 3: {
                levelBitrate = 550000;
                break;
            }
            case 4: {
                levelBitrate = 800000;
                break;
            }
            case 5: {
                levelBitrate = 1500000;
                break;
            }
            default: {
                levelBitrate = 1500000;
                break;
            }
        }
        Checks.check(levelBitrate > 0);
        int maxBitrate;
        // Class 1 pairs with the cellular override and class 2 with Wi-Fi below; class 3
        // (Ethernet) and any other value are left unscaled.
        if (codecBitrates.networkClass == 1) {
            maxBitrate = levelBitrate * 80 / 100;
        } else if (codecBitrates.networkClass == 2) {
            maxBitrate = levelBitrate * 90 / 100;
        } else {
            maxBitrate = levelBitrate * 100 / 100;
        }
        if (codecBitrates.maxBitrate > 0) {
            maxBitrate = codecBitrates.maxBitrate;
        }
        RtcConfig.CodecBitrate override = null;
        switch (codecBitrates.networkClass) {
            case 1: {
                override = codecBitrates.bitrateCellular;
                break;
            }
            case 2: {
                override = codecBitrates.bitrateWifi;
                break;
            }
            case 3: {
                override = codecBitrates.bitrateEthernet;
                break;
            }
        }
        if (override != null) {
            // Operation 0 replaces the maximum, 1 caps it, 2 raises it to at least the value; any
            // other operation is ignored.
            switch (override.operation) {
                case 0: {
                    maxBitrate = override.value;
                    break;
                }
                case 1: {
                    maxBitrate = Math.min(maxBitrate, override.value);
                    break;
                }
                case 2: {
                    maxBitrate = Math.max(maxBitrate, override.value);
                    break;
                }
            }
        }
        final int initBitrate = codecBitrates.initPercent * maxBitrate / 100;
        final int minBitrate = codecBitrates.minPercent * maxBitrate / 100;
        // Initial falls below minimum only when initPercent is below minPercent; it is then raised
        // to the minimum, keeping the three-argument BitrateRange check satisfied.
        final int initial = initBitrate < minBitrate ? minBitrate : initBitrate;
        return new BitrateRange(minBitrate, initial, maxBitrate);
    }

    public final synchronized BitrateRange getAudioBitrateRange() {
        // Before any setNetworkType call both limits are still zero; otherwise the two-argument
        // constructor sets init to 80% of max, e.g. Wi-Fi defaults give min 8000, init 20800, max
        // 26000.
        return new BitrateRange(this.bitrateLimits.minBitrate, this.bitrateLimits.maxBitrate);
    }

    public final synchronized int getCodecLevel() {
        return this.codecBitrates.getCodecLevel();
    }

    public final synchronized int getDownWeight() {
        return this.bitrateLimits.downWeight;
    }

    public final synchronized int getUpWeight() {
        return this.bitrateLimits.upWeight;
    }

    public final synchronized int getBandwidthThreshold() {
        return this.rttThresholds.bandwidthThreshold;
    }

    public final synchronized int getPacketLossThreshold() {
        return this.rttThresholds.packetLossThreshold;
    }

    public final synchronized int getRtt3GMax() {
        return this.rttThresholds.rtt3GMax;
    }

    public final synchronized int getRtt2GMax() {
        return this.rttThresholds.rtt2GMax;
    }

    public final synchronized int getRtt4GMax() {
        return this.rttThresholds.rtt4GMax;
    }

    public final synchronized int getRttWifiMax() {
        return this.rttThresholds.rttWifiMax;
    }

    /**
     * Drops the listeners and the NetworkMonitor registration, then clears the singleton;
     * notifications already posted still run with their own snapshot.
     */
    public final synchronized void release() {
        this.listeners.clear();
        NetworkMonitor.removeListener(this);
        BandwidthController.instance = null;
    }

    private static volatile BandwidthController instance;
    /**
     * Zero or a level code from NetworkTypes; see setForcedLevel.
     */
    private int forcedLevel;
    /**
     * Guarded by lock, not by the object monitor.
     */
    private Set listeners;
    private final Object lock;
    /**
     * Last level read in configure or reported by NetworkMonitor, before any forced level is
     * applied.
     */
    private int networkLevel;
    private Handler handler;
    private RttThresholds rttThresholds;
    private BitrateLimits bitrateLimits;
    private CodecBitrates codecBitrates;

    public interface BandwidthListener {
        /**
         * Flags arrive in the order notifyChange passes them: net, audio, video.
         */
        void onBitrateChanged(final boolean p0, final boolean p1, final boolean p2);
    }
}
