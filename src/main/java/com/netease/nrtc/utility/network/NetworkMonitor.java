/*
 * Relays system network level changes to registered NetworkListeners. The static add and remove
 * methods go through NetworkMonitor.instance, so that field must be assigned before any listener
 * registers. setEnabled(true) creates a NetworkObserver whose callback records the level and
 * passes it to every listener. setEnabled(false) undoes whichever callbacks and receiver the
 * observer registered and discards it. Connect and disconnect events are only logged.
 */
package com.netease.nrtc.utility.network;

import android.content.Context;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.utility.ReceiverUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NetworkMonitor {
    public NetworkMonitor(final Context context) {
        this.networkLevel = 0;
        // The application context is used when available, so the long-lived monitor holds no
        // shorter-lived context.
        this.context = ((context.getApplicationContext() != null) ? context.getApplicationContext() : context);
        this.listeners = new CopyOnWriteArraySet<NetworkListener>();
    }

    public static void addListener(final NetworkListener networkListener) {
        NetworkMonitor.instance.listeners.add(networkListener);
    }

    public static void removeListener(final NetworkListener networkListener) {
        NetworkMonitor.instance.listeners.remove(networkListener);
    }

    /**
     * Enabling while an observer exists, or disabling when none does, changes nothing.
     */
    public final void setEnabled(final boolean enabled) {
        if (!enabled) {
            if (this.monitor != null) {
                final NetworkObserver observer = this.monitor;
                if (observer.requestCallback != null) {
                    observer.infoProvider.unregisterCallback(observer.requestCallback);
                }
                if (observer.networkCallback != null) {
                    observer.infoProvider.unregisterCallback(observer.networkCallback);
                }
                // The flag is cleared first so this receiver is unregistered only once.
                if (observer.receiverRegistered) {
                    observer.receiverRegistered = false;
                    ReceiverUtils.unregister(observer.context, observer);
                }
                this.monitor = null;
            }
            return;
        }
        if (this.monitor == null) {
            this.monitor = new NetworkObserver(new NetworkObserver.Callback() {
                @Override
                public final void onLevelChanged(final int networkLevel) {
                    NetworkMonitor.this.networkLevel = networkLevel;
                    // The set is copy-on-write, so listeners may be added or removed during
                    // this loop without disturbing it.
                    for (final NetworkListener networkListener : (Set<NetworkListener>) NetworkMonitor.this.listeners) {
                        networkListener.onLevelChanged(networkLevel);
                    }
                }

                @Override
                public final void onNetworkConnect(NetworkConnection networkConnection) {
                    Trace.info("NetworkMonitor_J", "onNetworkConnect: " + networkConnection.toString());
                }

                @Override
                public final void onNetworkDisconnect(long l) {
                    Trace.info("NetworkMonitor_J", "onNetworkDisconnect: " + l);
                }
            }, this.context);
        }
    }

    /**
     * Assigned outside this class; addListener and removeListener fail while it is null.
     */
    public static NetworkMonitor instance;
    private final Context context;
    private NetworkObserver monitor;
    final Set listeners;
    /**
     * Last level delivered by the observer, zero until the first change.
     */
    int networkLevel;
}
