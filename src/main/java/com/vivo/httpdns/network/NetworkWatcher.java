/*
 * Watches connectivity changes and, on each one, refreshes the network type in NetworkStateHelper
 * before calling listener.getDnsCache(). On API 23 and above it uses a
 * ConnectivityManager.NetworkCallback; below that, it uses a BroadcastReceiver. registerListener
 * returns true only when registration completes. It returns false if registration throws, or if a
 * callback or receiver already exists, so a second call never registers twice.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.util.NetworkStateHelper;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NetworkWatcher {
    private static final String TAG = null;
    /**
     * Used for system services and registration; the receiver path reads the context it is handed
     * instead.
     */
    public Context context;
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver networkReceiver;

    public NetworkWatcher(Context context) {
        this.context = context;
    }

    public boolean registerListener(final NetworkChangeListener listener) {
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager connectivityManager;
            // If registration below throws, this field stays set, so later calls return false
            // without retrying.
            if (this.networkCallback == null) {
                try {
                    this.networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // Gaining and losing a network are handled the same way: refresh the
                            // type, then notify the listener.
                            NetworkStateHelper.updateNetworkType(NetworkWatcher.this.context);
                            listener.getDnsCache();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkStateHelper.updateNetworkType(NetworkWatcher.this.context);
                            listener.getDnsCache();
                        }
                    };
                    // Refreshes the type once at registration so the state is current before the
                    // first callback arrives.
                    NetworkStateHelper.updateNetworkType(this.context);
                    connectivityManager = (ConnectivityManager) this.context.getSystemService(StringDecoder.decryptString(new byte[]{}, 146));
                    // API 24+ can follow the default network directly
                    if (Build.VERSION.SDK_INT >= 24) {
                        // Follows only the system default network, so switching between networks
                        // produces one stream of events.
                        connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
                        return true;
                    } else {
                        // On API 23 the callback follows every network matching a default request,
                        // so it can fire for networks other than the default one.
                        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), this.networkCallback);
                        return true;
                    }
                } catch (Throwable th) {
                    if (FileLogger.selfLogEnabled) {
                        FileLogger.error(StringDecoder.decryptString(new byte[]{}, 39), StringDecoder.decryptString(new byte[]{}, 55), th);
                    }
                    // Runs only on this API 23+ failure path; the receiver path below leaves the
                    // network state unchanged when it fails.
                    NetworkStateHelper.markOther();
                }
            }
        } else if (this.networkReceiver == null) {
            try {
                this.networkReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Uses the context supplied with the broadcast rather than the watcher's
                        // field.
                        NetworkStateHelper.updateNetworkType(context);
                        listener.getDnsCache();
                    }
                };
                NetworkStateHelper.updateNetworkType(this.context);
                // Registers on the watcher's context; the receiver then fires for each broadcast
                // matching the filter, including any delivered at registration.
                this.context.registerReceiver(this.networkReceiver, new IntentFilter(StringDecoder.decryptString(new byte[]{}, 123)));
                return true;
            } catch (Throwable th2) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder.decryptString(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 152), th2);
                }
            }
        }
        return false;
    }
}
