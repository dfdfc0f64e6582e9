/*
 * Process-wide entry point that binds to a remote wireless service and forwards two of its
 * queries. connect stores the listener and starts an asynchronous bind. WirelessServiceConnection
 * then fills in service and notifies the listener; until that happens, getVersion and getConfig
 * return -4.
 */
package com.telmemex.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

public class WirelessManager {
    public interface ServiceListener {
        void onConnected();
        void onDisconnected();
    }
    /**
     * Replaced on every getInstance call with the application context of the context given, so
     * connect binds with it.
     */
    private static Context context;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WirelessManager instance;
    /**
     * True only when the last bindService call reported success; connect uses it to unbind before
     * rebinding.
     */
    private boolean bound;

    ServiceListener listener;
    ServiceConnection connection = new WirelessServiceConnection(this);
    IWirelessService service;

    public static WirelessManager getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        if (instance != null) return instance;
        instance = new WirelessManager();
        return instance;
    }

    /**
     * Returns -4 both when not connected and when the remote call throws, so callers cannot tell
     * these cases apart from the value alone.
     */
    public int getVersion() {
        if (service != null) {
            try {
                return service.getVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -4;
    }

    public int getConfig(String cfg) {
        if (service != null) {
            try {
                return service.getConfig(cfg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -4;
    }

    public void connect(ServiceListener listener) {
        this.listener = listener;
        // Releases the earlier binding before making a new one. Clearing service makes calls
        // return -4 until the new connection arrives.
        if (bound) {
            context.unbindService(connection);
            bound = false;
            service = null;
        }
        Intent intent = new Intent();
        intent.setAction("com.supoin.wireless.WirelessService");
        intent.setPackage("com.supoin.wireless");
        // bindService returns at once; the connection callbacks arrive later on the main thread.
        bound = context.bindService(intent, connection, context.BIND_AUTO_CREATE);
    }
}
