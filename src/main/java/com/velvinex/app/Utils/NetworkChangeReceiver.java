/*
 * Turns each connectivity broadcast into one boolean for the listener passed at construction. It
 * asks ConnectivityManager for the active network and reports connected only when that network
 * exists and says it is connected.
 */
package com.velvinex.app.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener whether the device is connected each time the connectivity changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChanged(boolean isConnected);
    }

    private final NetworkChangeListener listener;

    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service and an absent active network both end as false, not as an
        // exception.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        listener.onNetworkChanged(activeNetwork != null && activeNetwork.isConnected());
    }
}
