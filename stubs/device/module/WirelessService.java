package module;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telmemex.client.IWirelessService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the handheld's device service (action com.supoin.wireless.WirelessService in package
 * com.supoin.wireless): binds an IWirelessService that answers from the device state a test sets.
 * getConfig answers -1 for a key the device does not have.
 */
public class WirelessService extends Service {
    public int version, serialNumber, batteryLevel, state;
    public final Map<String, Integer> config = new HashMap<>();

    private final IWirelessService.Stub binder = new IWirelessService.Stub() {
        public IBinder asBinder() { return this; }
        public int getVersion() { return version; }
        public int getSerialNumber() { return serialNumber; }
        public int getBatteryLevel() { return batteryLevel; }
        public int getState() { return state; }
        public int getConfig(String key) { return config.getOrDefault(key, -1); }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
