/*
 * Bridges binding callbacks to WirelessManager by writing its package-private service field and
 * calling the listener that connect stored.
 */
package com.telmemex.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class WirelessServiceConnection implements ServiceConnection {
    final WirelessManager manager;

    WirelessServiceConnection(WirelessManager manager) {
        this.manager = manager;
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("WirelessManager", "onServiceDisconnected");
        // Cleared before notifying, so a listener that queries from onDisconnected gets -4.
        this.manager.service = null;
        this.manager.listener.onDisconnected();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("WirelessManager", "onServiceConnected");
        // Wrapped through asInterface, so service is already set when onConnected fires.
        this.manager.service = IWirelessService.Stub.asInterface(service);
        this.manager.listener.onConnected();
    }
}
