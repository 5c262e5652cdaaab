/*
 * Wraps ConnectivityManager to describe the active network as a NetworkState. That state holds
 * connected, type and subtype, with -1 for both numbers when nothing is connected or the service
 * is unavailable. Callback unregistering is limited to API 21 and later, and link properties are
 * turned into NetworkAddress arrays of raw address bytes.
 */
package com.netease.nrtc.utility.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;

import com.netease.nrtc.base.Compat;

final class NetworkInfoProvider {
    NetworkInfoProvider(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    final NetworkState getActiveNetwork() {
        // A missing connectivity service is reported the same as having no connection.
        return this.connectivityManager == null ? new NetworkState(false, -1, -1)
                : toNetworkState(this.connectivityManager.getActiveNetworkInfo());
    }

    static NetworkState toNetworkState(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnected()
                ? new NetworkState(true, networkInfo.getType(), networkInfo.getSubtype())
                : new NetworkState(false, -1, -1);
    }

    /**
     * Network callbacks need API 21 and a connectivity service, so both must hold.
     */
    final boolean isCallbackSupported() {
        return Compat.isAtLeast(21) && this.connectivityManager != null;
    }

    @SuppressLint("NewApi")
    final void unregisterCallback(final ConnectivityManager.NetworkCallback networkCallback) {
        // Any exception, such as for a callback that was never registered, is swallowed, so
        // repeated unregistering is harmless.
        if (this.isCallbackSupported()) {
            try {
                this.connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception ex) {
            }
        }
    }

    @SuppressLint("NewApi")
    static NetworkAddress[] toAddresses(LinkProperties linkProperties) {
        // Sized from the link address list, with one entry per address holding its raw bytes: 4
        // for IPv4, 16 for IPv6.
        final NetworkAddress[] array = new NetworkAddress[linkProperties.getLinkAddresses().size()];
        int n = 0;
        for (final LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            array[n] = new NetworkAddress(linkAddress.getAddress().getAddress());
            ++n;
        }
        return array;
    }

    final ConnectivityManager connectivityManager;
}
